/*
 * Submits a content report by posting the given value object as multipart form data, then turns
 * the server's reply into one success or failure call on the listener. The request runs
 * asynchronously through xUtils, so the listener is called later from the request callback and not
 * before reportPost returns.
 */
package com.pellevex.anjia.axdhelp.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReportModelImpl implements ReportModel {
    @Override
    public void reportPost(BaseVo baseVo, final OnReportListener listener) {
        String url = "https://server.example/relievedAssist/contentReport.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(baseVo,url);
        // The multipart flag is set on the params after the value object's fields have been added
        // to them, so the body goes out as multipart form data.
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override

            public void onSuccess(String s) {
                BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                // Code 200 passes the server's message to the success callback. Codes 10000, 10001
                // and 10002 each map to a fixed local message, and any other code forwards the
                // server's own message as the failure text.
                if (baseDto.getCode() == 200){
                    listener.onReportSuccess(baseDto.getMsg());
                } else if(baseDto.getCode() == 10000){
                    listener.onReportFailure("您已经提交了举报信息");
                } else if(baseDto.getCode() == 10001){
                    listener.onReportFailure("安心帮帮帖子不存在或已被删除");
                } else if(baseDto.getCode() == 10002){
                    listener.onReportFailure("安心帮帮帖子回复不存在或已被删除");
                } else {
                    listener.onReportFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A timeout gets its own fixed message, and every other error gets a generic one.
                // The stack trace is printed in both cases.
                if(throwable instanceof SocketTimeoutException){
                    listener.onReportFailure("连接服务器失败,请稍候再试");
                }else {
                    listener.onReportFailure("未获取到相关信息，请稍后再试");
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
