/*
 * Posts the request object to the hot-articles endpoint through xUtils and reports one outcome to
 * the listener. The anonymous callback keeps the latest non-empty response text, from cache or
 * network, plus a flag recording whether onError already told the listener anything. onFinished
 * makes the final decision, so a cached copy can stand in when the network fails.
 */
package com.pellevex.anjia.home.model.HotArticle;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HotArticlesModelImpl implements HotArticlesModel{
    @Override
    public void getHotArticles(BaseVo vo, final HotArticlesListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(vo,
                "https://admin.service.example/anxinshop/user/getHotArticles.jhtml");
        x.http().post(params, new Callback.CacheCallback<String>() {
            private String result;
            // Set only when onError has already reported, so that onFinished does not send a
            // second outcome.
            private boolean failureReported;

            @Override
            public boolean onCache(String result) {
                if (EmptyUtils.isNotEmpty(result)) {
                    this.result = result;
                }
                LogUtil.e("onCache" + result);
                // Returning false lets the network request continue after a cache hit, so
                // onSuccess may later replace the cached text.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Empty replies are ignored so they never overwrite text that came from the cache.
                if (EmptyUtils.isNotEmpty(result)) {
                    this.result = result;
                }
                LogUtil.e("onSuccess" + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A usable cached copy suppresses the error; onFinished will parse and deliver
                // that copy instead.
                if (EmptyUtils.isNotEmpty(result)) {
                    return;
                }
                failureReported = true;
                if (ex instanceof java.net.SocketTimeoutException) {
                    listener.getHotArticlesFailuer("连接服务器超时，请稍候再试");
                } else {
                    listener.getHotArticlesFailuer("获取热点失败");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (failureReported) {
                    return;
                }
                // Example: the cache gave text and the network timed out, so onError returned
                // early and the flag stayed false. This branch then parses the cached text. The
                // dto's code is not checked here.
                if (TextUtils.isEmpty(result)){
                    listener.getHotArticlesFailuer("获取热点失败");
                }else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    listener.getHotArticlesSuccess(baseDto);
                }
            }
        });
    }
}
