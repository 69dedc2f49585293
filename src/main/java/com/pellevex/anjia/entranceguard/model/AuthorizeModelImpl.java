/*
 * Sends an authorization request to the access-control server and reports the result through a
 * listener. getAuthorizes turns the value object into POST parameters with HttpUtil and hands them
 * to xUtils, which runs the request asynchronously. The anonymous callback then maps the reply: a
 * parsed code of 200 calls the success method, and any other code or a transport error calls the
 * failure method with a message.
 */
package com.pellevex.anjia.entranceguard.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.vo.AuthorizeVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuthorizeModelImpl implements AuthorizeModel {
    @Override
    public void getAuthorizes(AuthorizeVo vo, final getAuthorizeListListener listener) {
        // Fixed endpoint; the fields of vo become the request body.
        String url = "https://portal.example/intelligent/access/authorizeAccess.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
               BaseDto baseDto =  JSON.parseObject(result, BaseDto.class);
                // Only code 200 counts as success, and the server's msg is forwarded in both
                // branches so the caller can show it.
                if (baseDto.getCode() == 200){
                    listener.getAuthorizeSuccess(baseDto.getMsg());
                }else {
                    listener.getAuthorizeFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets its own connection message; every other error shares one generic
                // text.
                if (ex instanceof SocketTimeoutException) {
                    listener.getAuthorizeFailure("连接服务器失败，请稍后再试");
                }else{
                    listener.getAuthorizeFailure("操作失败，请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Listener pair for the caller. A cancelled request notifies neither method, because
     * onCancelled below is empty.
     */
    public interface getAuthorizeListListener{
        void getAuthorizeSuccess(String msg);
        void getAuthorizeFailure(String meg);
    }
}
