/*
 * Posts a comment by sending the vo's fields to the postComment endpoint. The reply is parsed as a
 * BaseDto: code 200 passes the server's message to helpPostCommentSuccess, and any other code
 * passes it to helpPostCommentFailure. A timeout and other transport errors map to two fixed
 * messages. Cancellation and completion call nothing.
 */
package com.pellevex.anjia.axdhelp.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.axdhelp.vo.HelpPostCommentVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发表评论
 */
public class HelpPostCommentModelImpl implements HelpPostCommentModel {
    /**
     * Result callback for a comment post; both methods receive text meant to be shown to the user.
     */
    public interface HelpPostCommentListener{
        void helpPostCommentSuccess(String msg);
        void helpPostCommentFailure(String msg);
    }
    @Override
    public void helpPostComment(HelpPostCommentVo vo, final HelpPostCommentListener listener) {
        // HttpUtil turns the vo into request parameters for this endpoint URL.
        RequestParams requestParams= HttpUtil.convertVo2Params(vo, "https://admin.example/relievedAssist/postComment.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto= JSON.parseObject(result,BaseDto.class);
                // Only code 200 counts as success; the success path forwards the server's message
                // rather than a fixed text.
                if(dto.getCode()==200){
                    listener.helpPostCommentSuccess(dto.getMsg());
                }else{
                    listener.helpPostCommentFailure(dto.getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(ex instanceof SocketTimeoutException){
                    listener.helpPostCommentFailure("连接服务器超时,请稍后再试");
                }else{
                    listener.helpPostCommentFailure("未获取到相关数据，请稍后再试");
                }
                ex.printStackTrace();
            }
            // A cancelled request calls neither listener method.
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
}
