/*
 * Loads the detailed violation list for a car and hands it to a listener. On code 200 it reads
 * invoiceFreight, serviceAmount and the violationDetails array from the reply's extra data. It
 * then copies both amounts onto every ViolationItem, which is where SubmitOrderAdapter reads the
 * service amount for each group. Codes 1001 and 1002 get fixed messages, other codes pass the
 * server message through, and transport errors get timeout or generic text.
 */
package com.pellevex.anjia.illegal.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.illegal.dto.ViolationItem;
import com.pellevex.anjia.illegal.vo.IllegalDetailsVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IllegalDetailsModelImpl implements IllegalDetailsModel {
    @Override
    public void getIllegalDetails(IllegalDetailsVo illegalDetailsVo, final IllegalDetailsListListener listListener) {

        RequestParams requestParams = HttpUtil.convertVo2Params(illegalDetailsVo, "https://api.service.example/trafficViolation/user/getLicenseViolationDetails.jhtml");
        // Connect timeout of 25000 ms (25 s); a timeout is reported through onError with its own
        // message.
        requestParams.setConnectTimeout(25000);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);

                if (baseDto.getCode() == 200){//查询成功

                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    // Both amounts come as strings and are parsed with Double.valueOf for each
                    // item. For example, serviceAmount "20" becomes 20.0 on each of three items.
                    String invoiceFreight = jsonObject.getString("invoiceFreight");
                    String serviceAmount = jsonObject.getString("serviceAmount");
                    List<ViolationItem> list = JSON.parseArray(jsonObject.getString("violationDetails"), ViolationItem.class);
                    // Copying the charges onto each item lets a row read them from its own record,
                    // without access to the whole reply.
                    for (ViolationItem dto : list) {
                        dto.setInvoiceFreight(Double.valueOf(invoiceFreight));
                        dto.setServiceAmount(Double.valueOf(serviceAmount));
                    }
                    listListener.getIllegalDetailsSuccsee(list);

                }else if (baseDto.getCode() == 1001){
                    listListener.getIllegalDetailsFailure("用户还没有绑定车牌");
                }else if(baseDto.getCode() == 1002){
                    listListener.getIllegalDetailsFailure("发动机号或者车架号与车牌不匹配");
                }else {
                    listListener.getIllegalDetailsFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listListener.getIllegalDetailsFailure("服务器响应超时，请稍后再试......");
                } else {
                    listListener.getIllegalDetailsFailure("未获取到相关数据，请稍后再试......");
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

    //详情列表的回调接口
    public interface IllegalDetailsListListener {
        /**
         * Receives the list with invoiceFreight and serviceAmount already set on every item.
         */
        void getIllegalDetailsSuccsee(List<ViolationItem> illegalDetailsDtoList);

        void getIllegalDetailsFailure(String errorMessage);
    }
}
