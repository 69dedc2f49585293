/*
 * Fetches the home button style configured on the server and downloads button voice files, using
 * asynchronous xUtils HTTP calls whose callbacks report to the listeners passed in. loadCloudStyle
 * posts the value object as request parameters, unwraps the BaseDto envelope and hands the nested
 * cloudStyle JSON to the listener as a LoadCloudStyleDto. downloadCloudVoice saves the file into
 * the app cache and passes back its absolute path.
 */
package com.pellevex.anjia.home.model.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.Vo.LoadCloudStyleVo;
import com.pellevex.anjia.home.dto.LoadCloudStyleDto;
import com.pellevex.anjia.util.HttpUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.net.SocketTimeoutException;

/**
 * 云端配置的首页按钮样式（图片、语音），以及按钮语音文件的下载。
 */
public class LoadCloudStyleModelImpl implements LoadCloudStyleModel {

    @Override
    public void loadCloudStyle(LoadCloudStyleVo loadCloudStyleVo, final LoadCloudStyleListener listener) {
        String url = "https://admin.app.example/carbrighter/advertisements/loadCloudStyle.jhtml";
        x.http().post(HttpUtil.convertVo2Params(loadCloudStyleVo, url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Any code other than 200 leaves data null, so the failure branch runs and reports
                // the server's msg.
                JSONObject data = baseDto.getCode() == 200 ? baseDto.getExtrDatas(JSONObject.class) : null;
                // 没有配置时按失败处理，按钮用默认样式
                if (data != null && data.containsKey("cloudStyle")) {
                    // cloudStyle is read out as a string and parsed a second time into the style
                    // object.
                    listener.loadCloudStyleSuccess(JSON.parseObject(data.getString("cloudStyle"), LoadCloudStyleDto.class));
                } else {
                    listener.loadCloudStyleFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Timeouts get a connection message; every other error gets the generic message.
                listener.loadCloudStyleFailure(ex instanceof SocketTimeoutException ? "连接服务器失败,请稍后再试" : "未获取到相关信息，请稍后再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void downloadCloudVoice(String url, final DownloadListener listener) {
        // A relative path gets the gateway base prepended; anything starting with http, https
        // included, is used as given.
        String fullUrl = url.startsWith("http") ? url : Constant.Gateway.FirlUrl + url;
        RequestParams params = new RequestParams(fullUrl);
        // The file is named by the URL's hash and auto-rename is off, so the same URL always maps
        // to the same cache file and a repeat download overwrites it.
        params.setSaveFilePath(new File(x.app().getCacheDir(), "cloud_voice_" + fullUrl.hashCode()).getPath());
        params.setAutoRename(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                listener.downloadSuccess(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the listener is not called at all; only the stack trace is printed.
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
}
