/*
 * Looks up nearby service points with one asynchronous POST to the searchBusiness endpoint, built
 * from the caller's BaseVo. The response is not unpacked here. On code 200 the whole BaseDto goes
 * to the listener, which must read the results itself, and every other outcome becomes a failure
 * message.
 */
package com.pellevex.anjia.illegal.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectServiceModelImpl implements SelectServiceModel{

    @Override
    public void getNearService(BaseVo baseVo, final GetNearServiceListener getNearServiceListener) {
        RequestParams params= HttpUtil.convertVo2Params(baseVo, "https://api.service.example/trafficViolation/user/searchBusiness.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)){
                    getNearServiceListener.onGetNearServiceFailure("获取附近服务点失败");
                }else {
                    // The try catches a malformed body here instead of letting it reach onError.
                    // It also catches anything thrown by onGetNearServicesuccess, and in that case
                    // the listener then receives a failure call as well.
                    try{
                        BaseDto baseDto= JSON.parseObject(result,BaseDto.class);
                        if (baseDto.getCode()==200){
                            getNearServiceListener.onGetNearServicesuccess(baseDto);
                        }else {
                            getNearServiceListener.onGetNearServiceFailure(baseDto.getMsg());
                        }
                    }catch (Exception ex){
                        getNearServiceListener.onGetNearServiceFailure("获取附近服务点失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An empty body, a parse failure and any error other than a timeout all share one
                // failure text; only a timeout gets the connection message.
                if(ex instanceof SocketTimeoutException){
                    getNearServiceListener.onGetNearServiceFailure("连接服务器失败，请稍候再试");
                }else {
                    getNearServiceListener.onGetNearServiceFailure("获取附近服务点失败");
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
