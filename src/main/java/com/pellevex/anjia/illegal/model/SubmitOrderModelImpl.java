/*
 * Creates a violation order and pays for it from the wallet balance, each as an asynchronous POST
 * built from the caller's BaseVo and sent to its own endpoint. Both calls report to the same
 * SubmitOrderListener but through separate method pairs, so one listener object can serve both
 * steps. submitOrder hands over the whole BaseDto on success, while walletPay passes on only the
 * server's msg. The order of the two calls is left to the caller.
 */
package com.pellevex.anjia.illegal.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubmitOrderModelImpl implements SubmitOrderModel{

    @Override
    public void submitOrder(BaseVo baseVo, final SubmitOrderListener submitOrderListener) {
        RequestParams params= HttpUtil.convertVo2Params(baseVo, "https://api.service.example/trafficViolation/user/genViolationOrder.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body and any error other than a timeout produce the same order-creation
                // failure text, so the listener cannot tell them apart.
                if (TextUtils.isEmpty(result)){
                    submitOrderListener.onsubmitOrderFailure("生成订单失败");
                }else {

                    // Unlike in walletPay, this parse has no try, so a malformed body throws into
                    // xUtils. xUtils passes it to onError with isOnCallback true, which gives the
                    // generic failure text.
                    BaseDto baseDto= JSON.parseObject(result,BaseDto.class);
                    if (baseDto.getCode()==200){
                        // The full BaseDto is passed on so the caller can read the created order's
                        // details; this method extracts nothing from it.
                        submitOrderListener.onsubmitOrderSuccess(baseDto);
                    }else {
                        submitOrderListener.onsubmitOrderFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(ex instanceof SocketTimeoutException){
                    submitOrderListener.onsubmitOrderFailure("连接服务器失败，请稍候再试");
                }else {
                    submitOrderListener.onsubmitOrderFailure("生成订单失败");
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

    @Override
    public void walletPay(BaseVo baseVo, final  SubmitOrderListener submitOrderListener) {
        // This request goes to a payment-callback gateway path instead of the
        // trafficViolation/user paths used elsewhere, but it is built and sent the same way.
        RequestParams params= HttpUtil.convertVo2Params(baseVo, "https://api.service.example/paymentCallbackGateway/walletAccountCallback.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)){
                    submitOrderListener.walletPayFailuer("余额支付失败");
                }else {
                    // On code 200 the server's msg is forwarded as the success text. A parse
                    // failure, or an exception thrown by the listener's callbacks, lands in the
                    // catch and yields the balance-payment failure text.
                    try{
                        BaseDto baseDto= JSON.parseObject(result,BaseDto.class);
                        if (baseDto.getCode()==200){
                            submitOrderListener.walletPaySuccess(baseDto.getMsg());
                        }else {
                            submitOrderListener.walletPayFailuer(baseDto.getMsg());
                        }
                    }catch (Exception ex){
                        submitOrderListener.walletPayFailuer("余额支付失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors other than a timeout are logged through LogUtil as the throwable's string
                // form; a timeout is reported to the listener but not logged.
                if(ex instanceof SocketTimeoutException){
                    submitOrderListener.walletPayFailuer("连接服务器失败，请稍候再试");
                }else {
                    submitOrderListener.walletPayFailuer("余额支付失败");
                    LogUtil.e(ex+"");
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
