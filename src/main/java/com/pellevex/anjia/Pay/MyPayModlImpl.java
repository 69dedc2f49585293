/*
 * Posts a wallet payment to the server and turns the reply into a listener call. HttpUtil converts
 * the value object into request parameters, and xUtils sends the POST asynchronously. A completed
 * reply or error calls one of the two listener methods. A cancelled request calls neither.
 */
package com.pellevex.anjia.Pay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPayModlImpl implements MyPayModel{

    @Override
    public void walletPay(BaseVo vo, final PayListener payListener) {
        RequestParams params = HttpUtil.convertVo2Params(vo, "https://admin.pay-gateway.example/paymentCallbackGateway/walletAccountCallback.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body counts as a failure with a fixed message and is not
                // parsed.
                if(TextUtils.isEmpty(result)){
                    payListener.walletPayFailuer("余额支付失败");
                }else{
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    // Only code 200 counts as paid. Any other code passes the server's own message
                    // to the failure callback.
                    if(baseDto.getCode() == 200){
                        payListener.walletPaySuccess(baseDto.getMsg());
                    }else{
                        payListener.walletPayFailuer(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get a distinct retry message. Every other error uses the generic
                // failure text.
                if(ex instanceof SocketTimeoutException){
                    payListener.walletPayFailuer("连接服务器失败，请稍候再试");
                }else{
                    payListener.walletPayFailuer("余额支付失败");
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
