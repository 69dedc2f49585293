/*
 * Carries out the laundry order actions as xUtils POSTs, each built by converting a
 * WashClothesOrderVo to parameters and posting it to its own backend endpoint. Each reply is
 * parsed as BaseDto. Code 200 goes to the listener's success method and any other code to its
 * failure method, both with the server message. Listing is the only action that extracts data,
 * mapping extrDatas.orders to WashClothesOrderDto. Network errors pass a fixed "network error,
 * please check the network" text, and the cancel and finish callbacks do nothing.
 */
package com.pellevex.anjia.washclothes.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.WashClothesOrderVo;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WashClothesOrderModelImpl implements WashClothesOrderModel {
    @Override
    public void getWashClothesOrder(WashClothesOrderVo vo, final WashClothesOrderListListener listListener) {
        String url = "https://admin.home-service.example/laundry/user/getOrders.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo,url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {

                    // extrDatas is read through BaseDto as a JSONObject and its orders array is
                    // mapped to DTOs; for example an orders array of two entries yields a two-item
                    // list.
                    List<WashClothesOrderDto> myPackages = JSON.parseArray(baseDto.getExtrDatas(JSONObject.class).getString("orders"), WashClothesOrderDto.class);
                    listListener.onSuccess(myPackages);
                }else {
                    // On failure the listener receives the server message and no list.
                    listListener.onFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                listListener.onFailure("网络异常，请检查网络");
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
    public void cancelWashClothesOrder(WashClothesOrderVo vo, final CancelOrderListListener listListener) {
        // Any code other than 200 counts as a failed cancel, and the server message is passed on.
        String url = "https://admin.home-service.example/laundry/user/cancelOrder.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo,url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                if (baseDto.getCode()==200){
                    listListener.onCancelSuccess(baseDto.getMsg());
                }else{
                    listListener.onCancelFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the other actions, the cancel error is reported without printing its
                // stack trace.
                listListener.onCancelFailure("网络异常，请检查网络");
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
    public void reminderWashClothesOrder(WashClothesOrderVo vo, final ReminderListListener listListener) {
        String url = "https://admin.home-service.example/laundry/user/promptOrder.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo,url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                if (baseDto.getCode()==200){
                    listListener.onReminderSuccsee(baseDto.getMsg());
                }else{
                    listListener.onReminderFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The listener is told first, and the stack trace is printed after.
                listListener.onReminderFailure("网络异常，请检查网络");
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
    public void recevivedOrder(WashClothesOrderVo vo, final ReceiveOrderListListener listListener) {
        // Same request and reply handling as cancel and remind; only the endpoint and listener
        // differ.
        String url = "https://admin.home-service.example/laundry/user/receivedOrder.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo,url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                if (baseDto.getCode()==200){
                    listListener.onReceiveSuccess(baseDto.getMsg());
                }else{
                    listListener.onReceiveFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listListener.onReceiveFailure("网络异常，请检查网络");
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

    /**
     * onSuccess receives the parsed order list; onFailure receives the server message or the fixed
     * network text.
     */
    public interface WashClothesOrderListListener{
        void onSuccess(List<WashClothesOrderDto> washClothesOrderDtos);
        void onFailure(String failureType);
    }
    /**
     * Both methods receive text: the server message, or the fixed network text on transport
     * errors.
     */
    public interface CancelOrderListListener{
        void onCancelSuccess (String s);
        void onCancelFailure (String failureType);
    }
    /**
     * Same text rules as the cancel listener, for the remind action.
     */
    public interface ReminderListListener{
        void onReminderSuccsee (String s);
        void onReminderFailure (String failureType);
    }
    /**
     * Same text rules as the cancel listener, for the received action.
     */
    public interface ReceiveOrderListListener{
        void onReceiveSuccess (String s);
        void onReceiveFailure (String failureType);
    }
}
