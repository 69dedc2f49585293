/*
 * Creates an installment order on the server and returns its trade number and total fee in a
 * GenInstallmentOrderDto. HttpUtil converts the value object into POST parameters. The
 * asynchronous reply is checked for an empty body, parsed as a BaseDto, and routed to the listener
 * by its code. Timeouts and other errors each map to a fixed message.
 */
package com.pellevex.anjia.lock.installment.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lock.installment.dto.GenInstallmentOrderDto;
import com.pellevex.anjia.lock.installment.vo.GenInstallmentOrderVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.x;

public class GenInstallmentOrderModelImpl implements GenInstallmentOrderModel{
    @Override
    public void genInstallmentOrder(GenInstallmentOrderVo genInstallmentOrderVo, final GenInstallmentOrderListener listener) {
        x.http().post(HttpUtil.convertVo2Params(genInstallmentOrderVo,
                "https://service.example/installment/smartlock/genInstallmentOrder.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body is reported as a failure before any parsing is attempted.
                if(TextUtils.isEmpty(result)){
                    listener.genInstallmentOrderFailure("获取失败，请稍候再试");
                }else{
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    switch (baseDto.getCode()) {
                        case 200:
                            JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                            // Only outTradeNo and totalFee are copied from extrDatas, both as
                            // strings. The DTO is built here rather than parsed whole from the
                            // reply.
                            GenInstallmentOrderDto genInstallmentOrderDto = new GenInstallmentOrderDto();
                            genInstallmentOrderDto.setOutTradeNo(jsonObject.getString("outTradeNo"));
                            genInstallmentOrderDto.setTotalFee(jsonObject.getString("totalFee"));
                            listener.genInstallmentOrderSuccess(genInstallmentOrderDto);
                            break;

                        default:
                            // Every code other than 200 passes the server's msg to the failure
                            // callback.
                            listener.genInstallmentOrderFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors other than a timeout are all reported as a network problem.
                if (ex instanceof SocketTimeoutException){
                    listener.genInstallmentOrderFailure("连接服务器失败，请稍候再试");
                }else {
                    listener.genInstallmentOrderFailure("网络异常，请稍候再试");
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
