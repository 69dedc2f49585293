/*
 * Fetches one notice's details and reports them through FindNoticeDetailListener. HttpUtil turns
 * the vo into request parameters, and an empty body counts as failure before any parsing. A parsed
 * BaseDto with code 200 yields a FindNoticeDetailDto. Failure texts come from the application's
 * string resources, with transport errors split into timeout, unknown host and everything else.
 */
package com.pellevex.anjia.lifepayment.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDetailDto;
import com.pellevex.anjia.lifepayment.vo.FindNoticeDetailVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindNoticeDetailModelImpl implements FindNoticeDetailModel {

    @Override
    public void findNoticeDetails(FindNoticeDetailVo findNoticeDetailVo, final FindNoticeDetailListener findNoticeDetailListener) {
        String url = "http://203.0.113.10:5050/arf-property//api/notice/findNoticeDetails.do";

        RequestParams params = HttpUtil.convertVo2Params(findNoticeDetailVo, url);
        // Resources are taken once from the application instance, not from an Activity. They are
        // captured as final so the callback can read the message strings.
        final Resources res= AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // TextUtils.isEmpty is true for both null and an empty string, so neither reaches
                // JSON parsing; both report req_failure.
                if(TextUtils.isEmpty(result)){
                    findNoticeDetailListener.findNoticeDetailFailure(res.getString(R.string.req_failure));
                }else {
                    BaseDto baseDto= JSON.parseObject(result,BaseDto.class);
                    // Only 200 is success. Every other code sends the server's msg to the failure
                    // callback.
                    switch (baseDto.getCode()){
                        case 200:
                            FindNoticeDetailDto dtos=baseDto.getExtrDatas(FindNoticeDetailDto.class);
                            findNoticeDetailListener.findNoticeDetailSuccess(dtos);
                            break;
                        default:
                            findNoticeDetailListener.findNoticeDetailFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    findNoticeDetailListener.findNoticeDetailFailure(res.getString(R.string.req_socket_timeout));
                } else if(ex instanceof UnknownHostException){
                    findNoticeDetailListener.findNoticeDetailFailure(res.getString(R.string.req_no_net));
                }else{
                    findNoticeDetailListener.findNoticeDetailFailure(res.getString(R.string.req_failure));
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
