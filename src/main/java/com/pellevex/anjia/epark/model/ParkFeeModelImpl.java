/*
 * Posts a ReqParkingFeeVo to the park-fee endpoint via xUtils and hands the parsed
 * ReqParkingFeeDto to the listener. The reply is read as a BaseDto, and on code 200 its extra data
 * is converted to the fee type. Empty bodies and non-200 codes both yield the same fixed fee-query
 * failure message, so the server's own message is never shown.
 */
package com.pellevex.anjia.epark.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.ReqParkingFeeDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.ReqParkingFeeVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ParkFeeModelImpl implements ParkFeeModel {
    @Override
    public void parkFee(ReqParkingFeeVo vo, final ParkFeeListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(vo, "https://admin.parking.example/eparking/parkFee.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (vo != null) {
                }
                // TextUtils.isEmpty treats null and zero-length bodies alike, and the early return
                // keeps parsing from running on them.
                if (TextUtils.isEmpty(s)) {
                    listener.parkFeeFailure("查询费率失败，请稍后再试");
                    return;
                }
                BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    ReqParkingFeeDto reqParkingFeeDto = baseDto.getExtrDatas(ReqParkingFeeDto.class);
                    listener.parkFeeSuccess(reqParkingFeeDto);
                } else {
                    listener.parkFeeFailure("查询费率失败，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Timeouts and unknown hosts get specific messages, and any other error gets the
                // generic fee-failure text. The stack trace is printed in every case.
                if (throwable instanceof SocketTimeoutException) {
                    listener.parkFeeFailure("连接服务器超时，请稍后再试...");
                } else if (throwable instanceof UnknownHostException) {
                    listener.parkFeeFailure("网络异常,请稍候再试...");
                } else {
                    listener.parkFeeFailure("查询费率失败，请稍后再试");
                }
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

}
