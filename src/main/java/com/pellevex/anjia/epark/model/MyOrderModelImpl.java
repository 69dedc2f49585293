/*
 * Wraps three xUtils POST calls: listing orders, listing stop records and cancelling an order.
 * Each call parses the JSON reply, treats code 200 as success and routes the outcome to its own
 * pair of methods on the shared GetMyOrderListListener, so one listener can serve all three. Empty
 * bodies and network errors become fixed messages. Stop-record replies also update the global
 * Constant.SERVICE_CURRENT_TIME from the server's clock.
 */
package com.pellevex.anjia.epark.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyOrderListRecord;
import com.pellevex.anjia.dto.ReqMyOrderListDto;
import com.pellevex.anjia.epark.vo.StopRecordVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.MyOrderListVo;

import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderModelImpl implements MyOrderModel {
    /**
     * Implementers must provide all six methods even if they use only one request: onSuccess and
     * onFail belong to getMyOrderList, the record pair to getMyStopRecords, and the cancel pair to
     * cancelOrder.
     */
    public interface GetMyOrderListListener {
        void onSuccess(List<MyOrderListRecord> recordList);

        void onFail(String msg);

        void onGetRecordSuccess(BaseDto baseDto);

        void onGetRecordFail(String msg);

        void cancelOrderFail(String msg);
        void cancelOrderSuccess(String msg);


    }

    @Override
    public void getMyOrderList(MyOrderListVo myOrderListVo, final GetMyOrderListListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(myOrderListVo, "https://admin.parking.example/eparking/myOrderList.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A body without text counts as failure before any JSON parsing is attempted.
                if (!StringUtils.hasText(s)) {
                    listener.onFail("获取订单信息失败");
                } else {
                    ReqMyOrderListDto reqMyOrderListDto = JSON.parseObject(s, ReqMyOrderListDto.class);
                    if (reqMyOrderListDto.getCode() == 200) {
                        // Only the lists field of the typed extra data reaches the listener; the
                        // rest of the reply is dropped.
                        listener.onSuccess(reqMyOrderListDto.getExtrDatas().getLists());
                    } else {
                        listener.onFail(reqMyOrderListDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Timeouts get a connect-failure message; every other error gets the generic
                // order-failure text.
                if (throwable instanceof SocketTimeoutException) {
                    listener.onFail("连接服务器失败，请稍后再试");
                } else {
                    listener.onFail("获取订单信息失败");
                }
                // Here the trace is printed for every error, including timeouts, unlike the other
                // two requests, which print only for non-timeout errors.
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void getMyStopRecords(StopRecordVo stopRecordVo, final GetMyOrderListListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(stopRecordVo, "https://admin.parking.example/eparking/myStopRecords.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!StringUtils.hasText(s)) {
                    listener.onGetRecordFail("获取订单信息失败");
                } else {
                    BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                    // The server clock is saved globally before the code check, so replies with a
                    // non-200 code still update it. The Date(String) constructor is used, which
                    // throws IllegalArgumentException if the text cannot be parsed.
                    if(StringUtils.hasLength(baseDto.getServerCurrentTime())){
                        Constant.SERVICE_CURRENT_TIME = new Date(baseDto.getServerCurrentTime());
                    }
                    if (baseDto.getCode() == 200) {
                        // The whole BaseDto goes to the listener, so the caller extracts the stop
                        // records from it.
                        listener.onGetRecordSuccess(baseDto);
                    } else {
                        listener.onGetRecordFail(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof SocketTimeoutException) {
                    listener.onGetRecordFail("连接服务器失败，请稍后再试");
                } else {
                    listener.onGetRecordFail("获取订单信息失败");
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

    @Override
    public void cancelOrder(String orderSn, final GetMyOrderListListener listener) {
        // Starts from an empty BaseVo converted for the cancel endpoint, then adds ver and orderSn
        // as body fields by hand.
        RequestParams params = HttpUtil.convertVo2Params(new BaseVo(), "https://admin.parking.example/eparking/orderCancel.jhtml");
        params.addBodyParameter("ver","1");
        params.addBodyParameter("orderSn",orderSn);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!StringUtils.hasText(s)) {
                    listener.cancelOrderFail("取消订单失败");
                } else {
                    BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                    if (baseDto.getCode() == 200) {
                        // On success the server's message is passed on as the confirmation text.
                        listener.cancelOrderSuccess(baseDto.getMsg());
                    } else {
                        listener.cancelOrderFail(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof SocketTimeoutException) {
                    listener.cancelOrderFail("连接服务器失败，请稍后再试");
                } else {
                    listener.cancelOrderFail("取消订单失败");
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
