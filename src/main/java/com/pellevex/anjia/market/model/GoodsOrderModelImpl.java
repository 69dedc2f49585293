/*
 * Performs the three order requests as xUtils HTTP POSTs and routes each reply to the matching
 * pair of OnOrdersListener callbacks. Each request starts from a new BaseVo converted to
 * parameters for its endpoint, then adds its own body fields. A non-empty reply is parsed into a
 * BaseDto. Code 200 calls the success callback, and any other code passes the server message to
 * the failure callback. An empty body or an error sends a fixed message to the failure callback.
 */
package com.pellevex.anjia.market.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description：订单的业务层实现
 */
public class GoodsOrderModelImpl implements GoodsOrderModel {
    @Override
    public void getOrdersList(int pageNum, int pageSize,  final OnOrdersListener
            onOrdersListener) {

        // A fresh BaseVo supplies whatever base parameters the converter adds. The list fields are
        // then appended by hand as body parameters.
        RequestParams rp = HttpUtil.convertVo2Params(new BaseVo(),"https://shop.example/ws/order/general/orderlist.jhtml");
        // Status, type and openId are always sent as empty strings, so only the two page fields
        // vary between calls.
        rp.addBodyParameter("status","");
        rp.addBodyParameter("type","");
        // Page values are sent as decimal strings, e.g. pageNum 2 and pageSize 10 become "2" and
        // "10".
        rp.addBodyParameter("pageNumber",pageNum+"");
        rp.addBodyParameter("pageSize",pageSize+"");
        rp.addBodyParameter("openId","");
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty body goes straight to the failure callback with a fixed message. A
                // non-empty body is parsed and judged by its code.
                if (StringUtils.hasLength(s)){
                    BaseDto baseDto = JSON.parseObject(s,BaseDto.class);
                    if (baseDto.getCode()==200){
                        onOrdersListener.getOrdersListSuccess(baseDto);
                    }else{
                        onOrdersListener.getOrdersListFailuer(baseDto.getMsg());
                    }
                }else{
                    onOrdersListener.getOrdersListFailuer("获取订单信息失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A socket timeout gets its own fixed message asking the user to retry later.
                // Every other error gets the generic list failure message and has its stack trace
                // printed.
                if(throwable instanceof SocketTimeoutException)
                    onOrdersListener.getOrdersListFailuer("连接服务器失败，请稍候再试");
                else{
                    onOrdersListener.getOrdersListFailuer("获取订单信息失败");
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
//    取消订单
    @Override
    public void cancelOrder(String orderSN, final OnOrdersListener onOrdersListener) {
        RequestParams rp = HttpUtil.convertVo2Params(new BaseVo(),"https://shop.example/ws/order/general/orderCancel.jhtml");
        // The order number, sent as sn, is the only field this request adds to the base
        // parameters.
        rp.addBodyParameter("sn",orderSN);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (StringUtils.hasLength(s)){
                    BaseDto baseDto = JSON.parseObject(s,BaseDto.class);
                    if (baseDto.getCode()==200){
                        onOrdersListener.cancelOrderSuccess(baseDto);
                    }else{
                        onOrdersListener.cancelOrderFailuer(baseDto.getMsg());
                    }
                }else{
                    onOrdersListener.cancelOrderFailuer("取消订单失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors are split the same way as in the list request, with a timeout message and
                // a cancel-specific message for everything else.
                if(throwable instanceof SocketTimeoutException)
                    onOrdersListener.cancelOrderFailuer("连接服务器失败，请稍候再试");
                else{
                    onOrdersListener.cancelOrderFailuer("取消订单失败");
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    // 确认收货
    @Override
    public void conrfirmOrder(String orderSN, final OnOrdersListener onOrdersListener) {
        RequestParams rp = HttpUtil.convertVo2Params(new BaseVo(),"https://shop.example/ws/order/general/orderReceive.jhtml");
        // Confirming receipt sends the same sn field and handles the reply the same way as
        // cancelling. Only the endpoint and the listener callbacks differ.
        rp.addBodyParameter("sn",orderSN);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (StringUtils.hasLength(s)){
                    BaseDto baseDto = JSON.parseObject(s,BaseDto.class);
                    if (baseDto.getCode()==200){
                        onOrdersListener.conrfirmOrderSuccess(baseDto);
                    }else{
                        onOrdersListener.conrfirmOrderFailuer(baseDto.getMsg());
                    }
                }else{
                    onOrdersListener.conrfirmOrderFailuer("确认收货失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if(throwable instanceof SocketTimeoutException)
                    onOrdersListener.conrfirmOrderFailuer("连接服务器失败，请稍候再试");
                else{
                    onOrdersListener.conrfirmOrderFailuer("确认收货失败");
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
