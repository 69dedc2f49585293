/*
 * Sends an unbind-tenement request as an asynchronous xUtils POST and reports the outcome to an
 * UnBindTenementListener.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.UnBindTenementVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UnBindTenementModelImpl implements UnBindTenementModel {

    /**
     * Code 200 passes the server's msg to unBindTenementSuccess. Any other code passes the same
     * msg field to unBindTenementFailure, so the caller sees the server's own text either way.
     */
    @Override
    public void unBindTenement(UnBindTenementVo unBindTenementVo, final UnBindTenementListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(unBindTenementVo, "https://service.example/propertyMgr/roomMgr/unbindTenement.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if(baseDto.getCode()==200){
                    listener.unBindTenementSuccess(baseDto.getMsg());
                }else{
                    listener.unBindTenementFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets its own connection message, and every other error, including one
                // raised inside onSuccess, gets the generic failure text. The stack trace is
                // printed only after the listener has been told.
                if(ex instanceof SocketTimeoutException){
                    listener.unBindTenementFailure("连接服务器失败，请稍后再试");
                }else {
                    listener.unBindTenementFailure("操作失败，请稍后再试");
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

    public interface UnBindTenementListener {
        void unBindTenementSuccess(String msg);
        void unBindTenementFailure(String msg);
    }
}
