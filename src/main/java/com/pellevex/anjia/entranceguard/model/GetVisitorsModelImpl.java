/*
 * Fetches guest records and blacklisted guests from the access-control server through asynchronous
 * xUtils POST requests. Each method builds its request parameters from a BaseVo with
 * HttpUtil.convertVo2Params, adds any extra body fields, and posts. The caller gets its result
 * only through the listener it passes in. A non-empty reply is parsed with fastjson into BaseDto,
 * and only code 200 counts as success. Any other code, an empty body or a transport error leads to
 * a failure callback carrying a message string. No state is kept between calls.
 */
package com.pellevex.anjia.entranceguard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetVisitorsModelImpl implements GetVisitorsModel {
    @Override
    public void getVisitors(int pageNo, int pageSize, String status, BaseVo baseVo, final OnGetVisitorsListener onGetVisitorsListener) {
        // The common request fields come from baseVo; the paging and status fields below are
        // appended to the same request body.
        RequestParams params = HttpUtil.convertVo2Params(baseVo,"https://api.doorservice.example/intelligent/access/guest/getGuestRecords.jhtml");
        params.addBodyParameter("status",status);
        // pageSize and pageNo are sent as decimal strings, e.g. pageNo 2 becomes "2"; status is
        // passed through as given.
        params.addBodyParameter("pageSize",pageSize+"");
        params.addBodyParameter("pageNo",pageNo+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body is reported as a failure without any parsing.
                if(TextUtils.isEmpty(result)){
                    onGetVisitorsListener.getVisitorsFailuer("获取访客信息失败");
                }else{
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    int code = baseDto.getCode();
                    // Code 200 hands the whole BaseDto to the listener; any other code forwards
                    // the server's own message text instead.
                    switch(code){
                        case 200:
                            onGetVisitorsListener.getVisitorsSuccess(baseDto);
                            break;
                        default:
                            onGetVisitorsListener.getVisitorsFailuer(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets a distinct try-again-later message, and every other error gets
                // the generic failure text; both print the stack trace.
                if(ex instanceof SocketTimeoutException) {
                    onGetVisitorsListener.getVisitorsFailuer("连接服务器失败，请稍候再试");
                }else{
                    onGetVisitorsListener.getVisitorsFailuer("获取访客信息失败");
                }
                ex.printStackTrace();
            }

            // Cancellation and completion are not handled, so a cancelled request produces no
            // listener callback at all.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取我的拉黑访客记录
     * @param baseVo
     * @param onGetBlacklistGuestsListener
     */
    @Override
    public void getBlacklistGuest(BaseVo baseVo, final OnGetBlacklistGuestsListener onGetBlacklistGuestsListener) {
        // Follows the same flow as getVisitors but adds no body fields, and its fixed failure
        // texts name the blacklist request.
        RequestParams params = HttpUtil.convertVo2Params(baseVo,"https://api.doorservice.example/intelligent/access/guest/getMyBlacklistGuest.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    onGetBlacklistGuestsListener.getBlacklistGuestFailuer("获取我的拉黑访客记录失败");
                }else{
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    int code = baseDto.getCode();
                    switch(code){
                        case 200:
                            onGetBlacklistGuestsListener.getBlacklistGuestSuccess(baseDto);
                            break;
                        default:
                            onGetBlacklistGuestsListener.getBlacklistGuestFailuer(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike getVisitors, only the non-timeout branch logs the exception here, and it
                // logs through LogUtil rather than printing a stack trace.
                if(ex instanceof SocketTimeoutException) {
                    onGetBlacklistGuestsListener.getBlacklistGuestFailuer("连接服务器失败，请稍候再试");
                }else{
                    onGetBlacklistGuestsListener.getBlacklistGuestFailuer("获取我的拉黑访客记录失败");
                    LogUtil.e(ex+"");
                }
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
