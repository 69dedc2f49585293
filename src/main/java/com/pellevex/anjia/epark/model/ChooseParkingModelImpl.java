/*
 * Posts the request object to the parking real-status endpoint through xUtils and turns the JSON
 * reply into a list of ReqParkingRealStatusRecord for the listener. The reply is read as a
 * BaseDto. On code 200 the list is taken from the "list" field of its extra data, and each record
 * is stamped with the server's current time when one is present. Non-200 codes, empty bodies and
 * network errors all end in onFailure with a message. A Throwable is passed only for network
 * errors.
 */
package com.pellevex.anjia.epark.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChooseParkingModelImpl implements ChooseParkingModel {
    @Override
    public void loadingParkingInfo(final OnLoadParkingListListener listener, BaseVo eParkingVo) {
        RequestParams requestParams = HttpUtil.convertVo2Params(eParkingVo, "https://admin.parking.example/eparking/reqParkingRealStatus.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (StringUtils.hasText(s)) {
                    BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                    if (baseDto.getCode() == 200) {
                        // The extra data is read as a plain JSON object first because the records
                        // sit under its "list" key, not at the top level.
                        List<ReqParkingRealStatusRecord> recordList = JSON.parseArray(baseDto.getExtrDatas(JSONObject.class).getString("list"), ReqParkingRealStatusRecord.class);
                        // When the reply carries no current time, the stamping loop is skipped and
                        // the records are passed on as parsed.
                        if (StringUtils.hasLength(baseDto.getServerCurrentTime())) {
                            for (ReqParkingRealStatusRecord record : recordList) {
                                record.setServerTime(baseDto.getServerCurrentTime());
                            }
                        }
                        listener.onSuccess(recordList);
                    } else {
                        listener.onFailure(baseDto.getMsg(), null);
                    }
                } else {
                    listener.onFailure("获取停车场信息失败,请稍后重试", null);
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // Timeouts and unknown hosts get their own messages. Every other error falls back
                // to the same generic load-failure text used for empty replies.
                if(throwable instanceof SocketTimeoutException){
                    listener.onFailure("连接服务器超时，请稍后再试...",throwable);
                }else if(throwable instanceof UnknownHostException){
                    listener.onFailure("网络异常,请稍候再试...",throwable);
                }else{
                    listener.onFailure("获取停车场信息失败,请稍后重试",throwable);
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

    public interface OnLoadParkingListListener {
        void onSuccess(List<ReqParkingRealStatusRecord> records);

        void onFailure(String msg, Throwable e);
    }
}
