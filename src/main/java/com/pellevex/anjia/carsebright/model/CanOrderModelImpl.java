/*
 * Posts a CanOrderVo to the useVoucher endpoint with xUtils. The JSON reply is turned into a
 * single success or failure string for the listener. A reply code of 200 passes the server message
 * to success. Any other code passes that message to failure. Transport errors become fixed failure
 * texts. Cancellation and finish are ignored.
 */
package com.pellevex.anjia.carsebright.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.carsebright.vo.CanOrderVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CanOrderModelImpl implements CanOrderModel {
    @Override
    public void CanOrders(CanOrderVo canOrderVo,final GetCanOrderListListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(canOrderVo, "https://admin.backend.example/carbrighter/order/useVoucher.jhtml");
        x.http().post(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Only code 200 counts as success. Either way the listener gets the server's msg
                // text, not any payload data.
                if(baseDto.getCode()==200){
                    listener.success(baseDto.getMsg());
                }else {
                    listener.failure(baseDto.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
               // A timeout gets its own retry message, and every other error shares one generic
               // message. The listener is told first, then the stack trace is printed.
               if (ex instanceof SocketTimeoutException) {
                listener.failure("服务器响应超时，请稍后再试......");
                } else {
                listener.failure("未获取到相关数据，请稍后再试......");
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
    public interface GetCanOrderListListener{
        /**
         * Receives the server's message text, not parsed data.
         */
        void success(String successScuess);
        void failure(String failureMsg);
    }

}
