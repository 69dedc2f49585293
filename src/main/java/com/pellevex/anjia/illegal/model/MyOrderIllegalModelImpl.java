/*
 * Fetches the violation order list with one asynchronous POST built from the caller's
 * MyOrderIllegalVo. It then pulls the orderList array out of the response's extra data and parses
 * it into MyOrderIllegalDto objects. Results go to GetMyOrderIllegalListener: the list on success,
 * a failure message otherwise. Code 1001 is also shown to the user as a toast.
 */
package com.pellevex.anjia.illegal.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.illegal.dto.MyOrderIllegalDto;
import com.pellevex.anjia.illegal.vo.MyOrderIllegalVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.ToastUtils;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderIllegalModelImpl implements MyOrderIllegalModel{

    @Override
    public void getMyOrderIllegal(MyOrderIllegalVo myOrderIllegalVo,final GetMyOrderIllegalListener getMyOrderIllegalListener) {
        RequestParams params = HttpUtil.convertVo2Params(myOrderIllegalVo,"https://api.service.example/trafficViolation/user/findOrders.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // TextUtils.isEmpty treats null and "" alike, and both get the same no-data
                // failure used when the order list is missing.
                if (TextUtils.isEmpty(result)) {
                    getMyOrderIllegalListener.getMyOrderIllegalFailure("没有数据");
                } else {
                    BaseDto baseDto= JSON.parseObject(result,BaseDto.class);
                    if (baseDto.getCode()==200){
                        // The extra data is read as a JSONObject, and orderList is taken out as
                        // raw text so the next step can parse it as a typed array.
                        JSONObject jsonObject=baseDto.getExtrDatas(JSONObject.class);
                        String orderList=jsonObject.getString("orderList");
                        List<MyOrderIllegalDto> lists=JSON.parseArray(orderList,MyOrderIllegalDto.class);
                        // fastjson's parseArray returns null for null text, so a missing orderList
                        // key reads as no data. An empty array "[]" instead gives an empty list
                        // and goes down the success path.
                        if (lists==null){
                            getMyOrderIllegalListener.getMyOrderIllegalFailure("没有数据");
                        }else{
                            getMyOrderIllegalListener.getMyOrderIllegalSuccess(lists);
                        }
                    }else if(baseDto.getCode()==1001){
                        getMyOrderIllegalListener.getMyOrderIllegalFailure("没有数据");
                        ToastUtils.showToast(baseDto.getMsg());
                    } else {
                        getMyOrderIllegalListener.getMyOrderIllegalFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets the connection text; every other error gets a text that invites
                // the user to tap to reload.
                if(ex instanceof SocketTimeoutException){
                    getMyOrderIllegalListener.getMyOrderIllegalFailure("连接服务器失败，请稍候再试");
                }else {
                    getMyOrderIllegalListener.getMyOrderIllegalFailure("获取订单信息失败，点击重新加载");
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
