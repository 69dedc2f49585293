/*
 * Sends three actions on an existing order for the traffic-violation flow: confirmAdditionService,
 * cancelOrder and complaintOrder. Each one is an asynchronous xUtils POST to its own endpoint,
 * carrying orderNo, and complaintOrder also carries content. Each method reports through its own
 * listener. It calls success only when the response code is 200; otherwise it sends a failure
 * message, either the server's msg or a fixed local text. The methods share no state, and one call
 * never depends on another.
 */
package com.pellevex.anjia.illegal.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IllegalOrderModelImpl implements IllegalOrderModel{

    @Override
    public void confirmAdditionService(String orderNo, final ConfirmAdditionServiceListener listener) {
        BaseVo vo=new BaseVo();
        // The BaseVo is freshly constructed with no setters called, so the orderNo added next is
        // the only request-specific value this method supplies.
        RequestParams params= HttpUtil.convertVo2Params(vo,"https://api.service.example/trafficViolation/user/confirmAdditionService.jhtml");
        params.addBodyParameter("orderNo", orderNo);
        // post returns at once and the listener is called later from one of the callbacks below,
        // so the caller has no result when this method returns.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body counts as a failure before any parsing, because there is no
                // code to read from it.
                if (!StringUtils.hasLength(result)) {
                    listener.confirmAdditionServiceFailure("服务端未返回信息");
                } else {
                    // If parsing throws here, xUtils passes the exception to onError with
                    // isOnCallback true, so the listener gets the generic error text instead.
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // Only code 200 is success. Any other code, such as 500 with msg set, passes
                    // the server's msg straight to the failure callback.
                    if(baseDto.getCode()==200){
                        listener.confirmAdditionServiceSuccess();
                    }else {
                        listener.confirmAdditionServiceFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets the connection message. Every other throwable, including a parse
                // failure raised in onSuccess, gets the message specific to this action.
                if(ex instanceof SocketTimeoutException){
                    listener.confirmAdditionServiceFailure("连接服务器出错,请稍后再试");
                }else {
                    listener.confirmAdditionServiceFailure("申请附加服务出错,请稍后再试");
                }
                ex.printStackTrace();
            }

            // Cancellation calls neither listener method, so a caller waiting for a result gets
            // nothing if the request is cancelled.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void cancelOrder(String orderNo, final CancelOrderListener listener) {
        BaseVo vo=new BaseVo();
        RequestParams params= HttpUtil.convertVo2Params(vo,"https://api.service.example/trafficViolation/user/cancelOrder.jhtml");
        params.addBodyParameter("orderNo", orderNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)) {
                    listener.cancelOrderFailure("服务端未返回信息");
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if(baseDto.getCode()== 200){
                        listener.cancelOrderSuccess();
                    }else {
                        listener.cancelOrderFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(ex instanceof SocketTimeoutException){
                    listener.cancelOrderFailure("连接服务器出错,请稍后再试");
                }else {
                    listener.cancelOrderFailure("取消违章处理订单出错,请稍后再试");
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
    public void complaintOrder(String orderNo, String content, final ComplaintOrderListener listener) {
        BaseVo vo=new BaseVo();
        RequestParams params= HttpUtil.convertVo2Params(vo,"https://api.service.example/trafficViolation/user/complaintOrder.jhtml");
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("content", content);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)) {
                    listener.complaintOrderFailure("服务端未返回信息");
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if(baseDto.getCode()==200){
                        listener.complaintOrderSuccess();
                    }else {
                        listener.complaintOrderFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(ex instanceof SocketTimeoutException){
                    listener.complaintOrderFailure("连接服务器出错,请稍后再试");
                }else {
                    listener.complaintOrderFailure("违章处理用户投诉出错,请稍后再试");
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
