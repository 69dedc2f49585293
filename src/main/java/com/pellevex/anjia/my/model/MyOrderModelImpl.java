/*
 * Loads the user's orders with one xUtils POST and hands the parsed MyOrderDto list and its total
 * count to the listener. A body that fails StringUtils.hasText, a non-200 code and a transport
 * error each become an onFail message. On code 200 the extra data holds the orders under data and
 * the count under totalNum.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.MyOrderVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderModelImpl implements MyOrderModel {
    @Override
    public void getOrderInfos(MyOrderVo myOrderVo, final GetOrderInfosListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(myOrderVo, "https://admin.backend.example/carbrighter/order/findMyOrders.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a body that passes StringUtils.hasText is parsed; any other body gets the
                // no-reply message.
                if (StringUtils.hasText(result)) {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if (baseDto.getCode()==200){
                        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        List<MyOrderDto> orders= JSON.parseArray(jsonObject.getString("data"),MyOrderDto.class);
                        // fastjson's getIntValue yields 0 when totalNum is absent, so such a reply
                        // reports a total of 0.
                        listener.onSuccess(orders,jsonObject.getIntValue("totalNum"));

                    }else {
                        listener.onFail(baseDto.getMsg());
                    }
                } else {
                    listener.onFail("服务器未返回信息,请稍后再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get the connection message; other errors get the order-specific one.
                if(ex instanceof SocketTimeoutException){
                    listener.onFail("连接服务器失败,请稍后再试");
                }else {
                    listener.onFail("获取点滴洗订单失败,请稍后再试");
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
