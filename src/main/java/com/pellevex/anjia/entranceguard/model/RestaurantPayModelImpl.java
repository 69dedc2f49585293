/*
 * Posts the caller's BaseVo to the merchant scan-code endpoint and passes the result to the
 * listener. A parsed body with code 200 hands the whole BaseDto to the success callback. Other
 * codes, an empty body and network errors all go to the failure callback.
 */
package com.pellevex.anjia.entranceguard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RestaurantPayModelImpl implements RestaurantPayModel {
    @Override
    public void toPayParkingRecord(BaseVo baseVo, final PayParkingRecordListener payParkingRecordListener) {
        // All request data comes from baseVo through convertVo2Params, since no body parameters
        // are added here.
        RequestParams params = HttpUtil.convertVo2Params(baseVo, "https://server.example/carbrighter/merchant/scanCode.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    if(baseDto.getCode()==200){
                        payParkingRecordListener.toPayParkingRecordSuccess(baseDto);
                    }else {
                        // For a non-200 code such as 400, the server's msg is forwarded unchanged.
                        payParkingRecordListener.toPayParkingRecordFailuer(baseDto.getMsg());
                    }

                } else {
                    payParkingRecordListener.toPayParkingRecordFailuer("生成订单失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout and other errors differ only in the message, and both use the failure
                // callback.
                if (ex instanceof SocketTimeoutException) {
                    payParkingRecordListener.toPayParkingRecordFailuer("连接服务器失败，请稍候再试");
                } else {
                    payParkingRecordListener.toPayParkingRecordFailuer("生成订单失败");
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
