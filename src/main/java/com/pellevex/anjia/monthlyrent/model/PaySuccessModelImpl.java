/*
 * Asks the server for the result of a payment identified by outTradeNo and reports it to a
 * listener. The value object's fields and the trade number are posted together. A non-empty
 * code-200 response is handed over whole. Empty bodies, other codes and transport errors become
 * failure messages.
 */
package com.pellevex.anjia.monthlyrent.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PaySuccessModelImpl implements PaySuccessModel {

    @Override
    public void getPaySuccessResult(BaseVo baseVo, String outTradeNo,
                                    final GetPaySuccessResultListener getPaySuccessResultListener) {
        RequestParams params = HttpUtil.convertVo2Params(baseVo, "https://admin.service.example/paymentCallbackGateway/queryPaidResult.jhtml");
        // The trade number is passed separately from the value object, so it is added to the same
        // POST body after conversion.
        params.addBodyParameter("outTradeNo",outTradeNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Checked before parsing, so an empty body becomes a failure message instead of
                // reaching JSON.parseObject.
                if(TextUtils.isEmpty(result)){
                    getPaySuccessResultListener.getPaySuccessResultNo("获取支付结果失败");
                }else{
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if(baseDto.getCode() == 200){
                        // The whole BaseDto goes to the caller, which must read the payment
                        // details from it.
                        getPaySuccessResultListener.getPaySuccessResultOK(baseDto);
                    }else{
                        getPaySuccessResultListener.getPaySuccessResultNo(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A timeout gets a connection message; all other errors share the same text as an
                // empty body.
                if(ex instanceof SocketTimeoutException){
                    getPaySuccessResultListener.getPaySuccessResultNo("连接服务器失败，请稍候再试");
                }else{
                    getPaySuccessResultListener.getPaySuccessResultNo("获取支付结果失败");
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
