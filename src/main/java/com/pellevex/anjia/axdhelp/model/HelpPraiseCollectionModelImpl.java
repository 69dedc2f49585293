/*
 * Sends a like, unlike, collect or uncollect request by posting the vo to the praiseCollection
 * endpoint. The vo alone decides which action is taken. A BaseDto reply with code 200 forwards the
 * server's message to helpPraiseCollectionSuccess, and any other code sends it to
 * helpPraiseCollectionFailure. Timeouts and other transport errors map to fixed messages, while
 * cancellation and completion are ignored.
 */
package com.pellevex.anjia.axdhelp.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.axdhelp.vo.HelpPraiseCollectionVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 点赞,取消点赞,收藏,取消收藏
 */
public class HelpPraiseCollectionModelImpl implements HelpPraiseCollectionModel {
    /**
     * Result callback; HelpTaoFragment implements the same method pair through its view interface.
     */
    public interface HelpPraiseCollectionListener{
        void helpPraiseCollectionSuccess(String msg);
        void helpPraiseCollectionFailure(String msg);
    }
    @Override
    public void helpPraiseCollection(HelpPraiseCollectionVo vo, final HelpPraiseCollectionListener listener) {
        // HttpUtil turns the vo into request parameters for this endpoint URL.
        RequestParams requestParams= HttpUtil.convertVo2Params(vo,"https://admin.example/relievedAssist/praiseCollection.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto= JSON.parseObject(result,BaseDto.class);
                // Only code 200 counts as success; the server's message is passed through on both
                // paths.
                if(dto.getCode()==200){
                    listener.helpPraiseCollectionSuccess(dto.getMsg());
                }else{
                    listener.helpPraiseCollectionFailure(dto.getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(ex instanceof SocketTimeoutException){
                    listener.helpPraiseCollectionFailure("连接服务器超时,请稍后再试");
                }else{
                    listener.helpPraiseCollectionFailure("未获取到相关数据，请稍后再试");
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
