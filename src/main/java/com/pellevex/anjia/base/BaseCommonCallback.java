/*
 * Adapts an xUtils request callback to a BaseModelListener. A NewBaseDto result with code 200
 * passes its extrDatas on. Any other code passes the server's msg. Null results, results of other
 * types and request errors all become failure messages, and a socket timeout gets its own text.
 */
package com.pellevex.anjia.base;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;

@Deprecated
public class BaseCommonCallback<T> implements Callback.CommonCallback<T> {

    /**
     * Must not be null, because every success and error path calls it.
     */
    private BaseModelListener listener;
    private String errorHint;

    public BaseCommonCallback(BaseModelListener listener, String errorHint) {
        this.listener = listener;
        this.errorHint = errorHint;
    }

    @Override
    public void onSuccess(T result) {
        if (result == null) {
            listener.onFailure("服务端没有返回数据");
        } else if (result instanceof NewBaseDto) {
            NewBaseDto baseDto = (NewBaseDto) result;
            // getCode may send the logout broadcast when the code is 201.
            if (baseDto.getCode() == 200) {
                listener.onSuccess(baseDto.getExtrDatas());
            } else {
                listener.onFailure(baseDto.getMsg());
            }
        } else {
            listener.onFailure(errorHint);
        }

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (ex != null && ex instanceof SocketTimeoutException) {
            listener.onFailure("连接服务器超时,请稍候再试");
        } else {
            listener.onFailure(errorHint);
        }
    }

    /**
     * Cancellation and completion are ignored, so a cancelled request never reaches the listener.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
