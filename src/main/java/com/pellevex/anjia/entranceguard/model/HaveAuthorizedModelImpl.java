/*
 * Implements HaveAuthorizedModel by posting BaseVo-derived parameters to one endpoint for the
 * authorization list and to another for deletion. Both methods share one listener type. The get
 * path calls only the onGet pair and the delete path only the onDelete pair, so one listener can
 * tell which request finished. A reply is parsed into BaseDto: code 200 passes the DTO on, other
 * codes pass the server message, and an empty body or a network error passes a fixed text.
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

public class HaveAuthorizedModelImpl implements HaveAuthorizedModel{
    @Override
    public void getHaveAuthorized(BaseVo baseVo, final GetHaveAuthorizedListener getHaveAuthorizedListener) {
        RequestParams params = HttpUtil.convertVo2Params(baseVo,
                "https://api.doorservice.example/intelligent/access/reqAccessAuthorizeList.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body counts as failure before any parsing is tried.
                if(TextUtils.isEmpty(result)){
                    getHaveAuthorizedListener.onGetHaveAuthorizedFailuer("获取授权用户信息失败");
                }else{
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    int code = baseDto.getCode();
                    // The default branch comes last, so leaving out its break does not change the
                    // flow.
                    switch (code){
                        case 200:
                            getHaveAuthorizedListener.onGetHaveAuthorizedSuccess(baseDto);
                            break;
                        default:
                            getHaveAuthorizedListener.onGetHaveAuthorizedFailuer(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets the connect-failed message; any other error gets the
                // list-specific failure text, and both print the stack trace.
                if(ex instanceof SocketTimeoutException) {
                    getHaveAuthorizedListener.onGetHaveAuthorizedFailuer("连接服务器失败，请稍候再试");
                }else{
                    getHaveAuthorizedListener.onGetHaveAuthorizedFailuer("获取授权用户信息失败");
                }
                ex.printStackTrace();
            }

            // Cancellation does not call the listener, so a cancelled request reports nothing.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 删除临时密码
     * @param baseVo
     * @param getHaveAuthorizedListener
     */
    @Override
    public void deleteHaveAuthorized(BaseVo baseVo, final GetHaveAuthorizedListener getHaveAuthorizedListener) {
        // No body fields are added here, so whatever identifies the item to remove has to be
        // carried by baseVo.
        RequestParams params = HttpUtil.convertVo2Params(baseVo,
                "https://api.doorservice.example/intelligent/access/temporaryPwdRecovery.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    getHaveAuthorizedListener.onDeleteHaveAuthorizedFailuer("删除失败");
                }else{
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    int code = baseDto.getCode();
                    switch (code){
                        case 200:
                            getHaveAuthorizedListener.onDeleteHaveAuthorizedSuccess(baseDto);
                            break;
                        default:
                            getHaveAuthorizedListener.onDeleteHaveAuthorizedFailuer(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the non-timeout branch logs, via LogUtil; the get path instead prints a
                // stack trace for every error.
                if(ex instanceof SocketTimeoutException) {
                    getHaveAuthorizedListener.onDeleteHaveAuthorizedFailuer("连接服务器失败，请稍候再试");
                }else{
                    getHaveAuthorizedListener.onDeleteHaveAuthorizedFailuer("删除失败");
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
