/*
 * Posts the query value object for monthly-rent recharge records. On code 200 it unpacks the total
 * count and the list of MonthlyRentDto from the response's extra data, then calls the success
 * callback with both. A non-200 code passes the server message to the failure callback. A
 * transport error passes one of two fixed messages instead.
 */
package com.pellevex.anjia.monthlyrent.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.monthlyrent.dto.MonthlyRentDto;
import com.pellevex.anjia.monthlyrent.vo.MonthlyRecordVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description: 获取月租车充值记录
 */

public class MonthlyRecordModelImpl implements MonthlyRecordModel {
    @Override
    public void getMonthlyRecord(MonthlyRecordVo monthlyRecordVo, final getMonthlyRecordListListener getMonthlyRecordListListener) {
        RequestParams paramsUser = HttpUtil.convertVo2Params(monthlyRecordVo, "https://admin.service.example/Backstage/parkRate/reqParkRateOrderRecord.jhtml");
        x.http().post(paramsUser, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    // totalNum arrives as a string and is converted here. A missing or non-numeric
                    // value makes Integer.valueOf throw NumberFormatException before the listener
                    // is called.
                    int totalNum = Integer.valueOf(jsonObject.getString("totalNum"));
                    // The record list is parsed separately from totalNum, so its size need not
                    // match that count.
                    List<MonthlyRentDto> list = JSON.parseArray(jsonObject.getString("parkRateList"), MonthlyRentDto.class);
                    getMonthlyRecordListListener.getMonthlyRecordSuccess(totalNum,list);
                } else {
                    getMonthlyRecordListListener.getgetMonthlyRecordFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets a connection message; all other errors share a generic no-data
                // message.
                if (ex instanceof SocketTimeoutException) {
                    getMonthlyRecordListListener.getgetMonthlyRecordFailure("连接服务器失败，请稍后再试......");
                } else {
                    getMonthlyRecordListListener.getgetMonthlyRecordFailure("未获取到相关数据，请稍后再试......");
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
     * Success carries the total count and the parsed records; failure carries a display message.
     */
    public interface getMonthlyRecordListListener {
        void getMonthlyRecordSuccess(int totalNum, List<MonthlyRentDto> list);
        void getgetMonthlyRecordFailure(String errorMsg);
    }
}
