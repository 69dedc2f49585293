/*
 * Reports one home-button click to the server as a fire-and-forget POST that carries only the base
 * value object's fields. The response and any error are only logged, so callers get nothing back.
 */
package com.pellevex.anjia.home.model.main;

import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * 记录一次首页按钮（安心点）的点击；结果只记日志。
 */
public class SaveClickTimesModelImpl implements SaveClickTimesModel {

    @Override
    public void saveClickTimes() {
        String url = "https://admin.app.example/carbrighter/advertisements/saveClickTimes.jhtml";
        // No listener is involved, so neither success nor failure reaches the UI.
        x.http().post(HttpUtil.convertVo2Params(new BaseVo(), url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("saveClickTimes: " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("saveClickTimes failed: " + ex);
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
