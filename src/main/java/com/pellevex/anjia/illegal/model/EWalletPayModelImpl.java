/*
 * Posts a wallet deduction for an order and reports the server's answer. Reply code 200 means
 * success, and any other code passes the server's message to the failure callback. Timeouts and
 * other transport errors get separate fixed messages, and the stack trace is printed.
 */
package com.pellevex.anjia.illegal.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EWalletPayModelImpl implements EWalletPayModel {
    @Override
    public void deductMoney(String orderNumber,String trade_no,final DeductMoneyListener listener) {

        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(),"https://api.service.example/paymentCallbackGateway/walletAccountCallback.jhtml");
        // Both order values are added as body parameters, on top of what convertVo2Params builds
        // from the empty BaseVo.
        requestParams.addBodyParameter("outTradeNo",orderNumber);
        requestParams.addBodyParameter("totalFee",trade_no);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                // Any code other than 200 goes to deductMoneyFailure together with the server's
                // msg.
                if (baseDto.getCode() == 200){
                    listener.deductMoneySuccess();
                }else {
                    listener.deductMoneyFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get a connection message; other errors get a deduction-failed message.
                if (ex instanceof SocketTimeoutException) {
                    listener.deductMoneyFailure("连接服务器出错,请稍后再试");
                } else {
                    listener.deductMoneyFailure("扣除用户余额出错,请稍后再试");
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
