/*
 * Sends a refund application to the server and turns the outcome into listener calls. HttpUtil
 * converts the value object into request parameters, and the POST runs asynchronously through
 * xUtils. A reply with code 200 yields the serial number from extrDatas. Any other code yields the
 * server's msg. A transport error yields a fixed message chosen by exception type.
 */
package com.pellevex.anjia.lock.installment.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lock.installment.vo.ApplyRefundVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.x;

public class ApplyRefundModelImpl implements ApplyRefundModel {
    @Override
    public void applyRefund(ApplyRefundVo applyRefundVo, final ApplyRefundListener listener) {
        x.http().post(HttpUtil.convertVo2Params(applyRefundVo,
                "https://service.example/installment/smartlock/applyRefund.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                // Only code 200 counts as success. Every other code, including other 2xx values,
                // goes to the failure callback with the server's msg text.
                switch (baseDto.getCode()) {
                    case 200:
                        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        String serialNumber = jsonObject.getString("serialNumber");
                        listener.applyRefundSuccess(serialNumber);
                        break;

                    default:
                        listener.applyRefundFailure(baseDto.getMsg());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and unresolved hosts get separate messages, so the user can tell a slow
                // server from a missing network. Any other exception gets the generic
                // refund-failed message.
                if (ex instanceof SocketTimeoutException) {
                    listener.applyRefundFailure("连接服务器超时，请稍后再试...");
                }else if(ex instanceof UnknownHostException){
                    listener.applyRefundFailure("网络异常,请稍候再试...");
                }else {
                    listener.applyRefundFailure("申请退款失败，请稍后再试");
                }
                ex.printStackTrace();
            }

            // Cancellation calls neither listener method, so a caller waiting on the listener gets
            // no reply in that case.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
