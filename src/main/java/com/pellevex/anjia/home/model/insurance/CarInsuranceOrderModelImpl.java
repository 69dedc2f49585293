/*
 * Posts an order query built from a CarInsuranceOrderVo and turns the asynchronous reply into one
 * of two listener calls: a list of CarInsuranceOrderDto, or a failure message. An empty body, a
 * non-200 code and a transport error all end in insuranceOrderFailuer. A timeout gets its own
 * message. The cancel and finish hooks are empty, so onCancelled reports nothing.
 */
package com.pellevex.anjia.home.model.insurance;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.CarInsuranceOrderVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取保险订单信息model
 */
public class CarInsuranceOrderModelImpl implements CarInsuranceOrderModel {

    @Override
    public void getInsuranceOrder(CarInsuranceOrderVo vo, final InsuranceOrderListener listener) {
        final String url = "https://admin.service.example/carinsurance/order/findOrder.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body counts as a failure before any parsing is tried.
                if (!TextUtils.isEmpty(result)) {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // Only code 200 is success. The insuranceList value in the extra data is
                    // itself a JSON array string, and it is parsed a second time into DTOs. Any
                    // other code forwards the server message.
                    if (baseDto.getCode() == 200) {
                        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        String insuranceList = jsonObject.getString("insuranceList");
                        List<CarInsuranceOrderDto> carInsuranceOrderDtoList = JSON.parseArray(insuranceList,CarInsuranceOrderDto.class);
                        listener.insuranceOrderSuccess(carInsuranceOrderDtoList);
                    }else {
                        listener.insuranceOrderFailuer(baseDto.getMsg());
                    }
                }else {
                    listener.insuranceOrderFailuer("获取订单信息失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets a retry-later text. Every other error gets the generic failure
                // text.
                if (ex instanceof SocketTimeoutException){
                    listener.insuranceOrderFailuer("连接服务器失败，请稍候再试");
                }else {
                    listener.insuranceOrderFailuer("获取订单信息失败");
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

    /**
     * Callback pair given to getInsuranceOrder. One of its methods runs for each success or error
     * reply.
     */
    public interface InsuranceOrderListener {
        void insuranceOrderSuccess(List<CarInsuranceOrderDto> carInsuranceOrderDtoList);
        void insuranceOrderFailuer(String msg);
    }
}
