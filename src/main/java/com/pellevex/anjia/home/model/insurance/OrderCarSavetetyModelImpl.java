/*
 * Posts a cancel request built from the given value object and reports the outcome to the
 * listener. The result counts as success only when the parsed reply has code 200; otherwise the
 * server's message is passed on. Network errors yield one of two fixed messages, depending on
 * whether the failure was a socket timeout. Cancel and finish events do nothing.
 */
package com.pellevex.anjia.home.model.insurance;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.net.SocketTimeoutException;

/**
 * 取消车险订单（订单号 orderNo）。
 */
public class OrderCarSavetetyModelImpl implements OrderCarSavetetyModel {

    @Override
    public void operatorOrder(BaseVo vo, final OnoperatorOrderListener listener) {
        final String url = "https://admin.service.example/carinsurance/order/cancelOrder.jhtml";
        // HttpUtil turns the value object's fields into request parameters for this URL.
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Only code 200 counts as success; any other code passes the server's msg text to
                // the failure callback.
                if (baseDto.getCode() == 200) {
                    listener.operatorOrderSuccess(baseDto);
                } else {
                    listener.operatorOrderFailuer(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A socket timeout gets the text about failing to reach the server; every other
                // error gets the generic network text.
                if (ex instanceof SocketTimeoutException) {
                    listener.operatorOrderFailuer("连接服务器失败,请稍后再试");
                } else {
                    listener.operatorOrderFailuer("网络异常,请稍后再试......");
                }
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
