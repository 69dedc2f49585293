/*
 * Posts a license-review-result query built from the value object and turns the reply into either
 * a non-empty list of review records or a failure message for the listener. The call returns at
 * once, and the outcome reaches the caller only through the listener. Messages for empty replies,
 * empty data and network errors come from the application's string resources, which are fetched
 * once before the request is sent.
 */
package com.pellevex.anjia.refuel.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.dto.ReqLicenseReviewResultDto;
import com.pellevex.anjia.refuel.vo.ReqLicenseReviewResultVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReqLicenseReviewResultModelImpl implements ReqLicenseReviewResultModel {
    @Override
    public void reqLicenseReviewResult(ReqLicenseReviewResultVo reqLicenseReviewResultVo,
                                       final ReqLicenseReviewResultListener listener) {
        // HttpUtil turns the value object into request parameters aimed at the fixed endpoint.
        RequestParams requestParams = HttpUtil.convertVo2Params(reqLicenseReviewResultVo,
                "https://admin.gas-service.example/gas/user/reqLicenseReviewResult.jhtml");
        // Resources come from the application instance rather than any screen, and are captured
        // here so the anonymous callback can build messages later.
        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body is reported as a failed request and is never parsed.
                if (TextUtils.isEmpty(result)) {
                    listener.reqLicenseReviewResultFailure(res.getString(R.string.req_failure));
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // Only code 200 counts as success; any other code forwards the server's own
                    // message text unchanged.
                    switch (baseDto.getCode()) {
                        case 200://执行成功
                            // The review records sit as a JSON array string under "data" inside
                            // the extra-data object.
                            JSONObject json = baseDto.getExtrDatas(JSONObject.class);
                            String jsonStr = json.getString("data");
                            List<ReqLicenseReviewResultDto> dataList = JSON.parseArray(jsonStr,
                                    ReqLicenseReviewResultDto.class);
                            // A 200 reply with no records still goes to the failure callback with
                            // the no-data message, so the success callback always receives at
                            // least one item.
                            if (dataList == null || dataList.size() == 0) {
                                listener.reqLicenseReviewResultFailure(res.getString(R.string.req_no_data));
                            } else {
                                listener.reqLicenseReviewResultSuccess(dataList);
                            }
                            break;
                        default:
                            listener.reqLicenseReviewResultFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and unresolved hosts each get their own message; every other error
                // falls back to the generic failure message.
                if (ex instanceof SocketTimeoutException) {
                    listener.reqLicenseReviewResultFailure(res.getString(R.string.req_socket_timeout));
                } else if (ex instanceof UnknownHostException) {
                    listener.reqLicenseReviewResultFailure(res.getString(R.string.req_no_net));
                } else {
                    listener.reqLicenseReviewResultFailure(res.getString(R.string.req_failure));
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
