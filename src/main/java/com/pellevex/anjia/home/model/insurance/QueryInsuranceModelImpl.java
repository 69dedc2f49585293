/*
 * Posts an order query built from a QueryInsuranceVo and turns the reply into either a list of
 * CarInsuranceOrderDto or a failure message for InsuranceOrderListener. The flow matches
 * CarInsuranceOrderModelImpl, with two differences: the list is read from the order key, and the
 * body is parsed without first checking it for emptiness. Every transport error yields one network
 * message.
 */
package com.pellevex.anjia.home.model.insurance;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.QueryInsuranceVo;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 查询爱车保险订单信息model
 */
public class QueryInsuranceModelImpl implements QueryInsuranceModel {

    @Override
    public void getInsuranceOrder(QueryInsuranceVo vo, final QueryInsuranceModelImpl.InsuranceOrderListener listener) {
        final String url = "https://admin.service.example/carinsurance/order/customerOrders.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Only code 200 is success. The order value is a JSON array string that is parsed
                // into DTOs. Any other code forwards the server message.
                if (baseDto.getCode() == 200) {
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    String order = jsonObject.getString("order");
                    List<CarInsuranceOrderDto> carInsuranceOrderDtoList = JSON.parseArray(order,CarInsuranceOrderDto.class);
                    listener.insuranceOrderSuccess(carInsuranceOrderDtoList);
                }else {
                    listener.insuranceOrderFailuer(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                listener.insuranceOrderFailuer("网络异常,请稍后再试......");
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
     * This is separate from the same-named listener in CarInsuranceOrderModelImpl, and callers of
     * this model must implement this one.
     */
    public interface InsuranceOrderListener {
        void insuranceOrderSuccess(List<CarInsuranceOrderDto> carInsuranceOrderDtoList);
        void insuranceOrderFailuer(String msg);
    }
}
