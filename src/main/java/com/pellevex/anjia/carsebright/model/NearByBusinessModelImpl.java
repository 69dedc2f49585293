/*
 * Posts a BaseVo to the nearby-business endpoint with xUtils and passes the parsed BaseDto to the
 * listener only when its code is 200. Every other path reaches onGetNearBusinesFailure. That
 * covers an empty body, a parse exception, a non-200 code (with the server's msg) and a transport
 * error. A timeout gets its own message. Cancellation and finish are ignored.
 */
package com.pellevex.anjia.carsebright.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NearByBusinessModelImpl  implements NearByBusinessModel {
    @Override
    public void  getNearBusiness(BaseVo baseVo ,final GetNearBusinessListener getNearBusinessListener) {
            RequestParams params= HttpUtil.convertVo2Params(baseVo, "https://admin.backend.example/carbrighter/order/reqNearbyBusiness.jhtml");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty body gets the same message as a parse failure, so the two look the
                    // same to the listener.
                    if(TextUtils.isEmpty(result)){
                        getNearBusinessListener.onGetNearBusinesFailure("获取附近服务点失败");
                    }else {
                        // The try block covers the success call too, so an exception thrown by
                        // onGetNearBusinesuccess triggers onGetNearBusinesFailure as well.
                        try {
                            BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                            if(baseDto.getCode()==200){
                                getNearBusinessListener.onGetNearBusinesuccess(baseDto);
                            }else {
                                getNearBusinessListener.onGetNearBusinesFailure(baseDto.getMsg());
                            }

                        } catch (Exception e) {
                            getNearBusinessListener.onGetNearBusinesFailure("获取附近服务点失败");
                        }

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A timeout gets a connection message, and other errors get the generic one.
                    // The stack trace is printed after the listener is told.
                    if (ex instanceof SocketTimeoutException) {
                        //timeout
                        getNearBusinessListener.onGetNearBusinesFailure("连接服务器失败，请稍候再试");
                    }else {
                        getNearBusinessListener.onGetNearBusinesFailure("获取附近服务点失败");
                    }
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

    }

}
