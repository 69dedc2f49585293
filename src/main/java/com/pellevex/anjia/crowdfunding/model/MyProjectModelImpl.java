/*
 * Runs the two queries behind "my projects" and "project partners". Each builds request parameters
 * from a MyProjectVo and posts them through one shared helper. The helper turns the JSON reply
 * into success or failure. Success passes the extrDatas field on as raw JSON text, and the
 * listener parses it.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.MyProjectVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的众筹项目和项目合伙人的查询，成功时把 extrDatas 原样（JSON 文字）交给监听者
 */
public class MyProjectModelImpl implements MyProjectModel {

    @Override
    public void selectMyProject(MyProjectVo myProjectVo, final SelectProjectListener listener) {
        // Both queries post the same MyProjectVo and differ only in URL and listener.
        String url = "https://server.example/crowdfund/selectMyProject.jhtml";
        post(HttpUtil.convertVo2Params(myProjectVo, url), new Result() {
            @Override
            public void success(String extrDatas) {
                listener.projectSuccess(extrDatas);
            }

            @Override
            public void failure(String msg) {
                listener.projectFailure(msg);
            }
        });
    }

    @Override
    public void selectPartner(MyProjectVo myProjectVo, final SelectPartnerListener partnerlistener) {
        String url = "https://server.example/crowdfund/selectPartner.jhtml";
        post(HttpUtil.convertVo2Params(myProjectVo, url), new Result() {
            @Override
            public void success(String extrDatas) {
                partnerlistener.partnerSuccess(extrDatas);
            }

            @Override
            public void failure(String msg) {
                partnerlistener.partnerFailure(msg);
            }
        });
    }

    /**
     * Success needs a body that parses to an object and has code 0. With fastjson's getIntValue, a
     * reply without a code field reads as 0 and also counts as success. extrDatas is then passed
     * as text, and is null when the field is absent.
     */
    private void post(RequestParams params, final Result result) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject == null || jsonObject.getIntValue("code") != 0) {
                    // Null from parseObject means an empty body. Otherwise the server's own msg is
                    // shown, which may itself be null.
                    result.failure(jsonObject == null ? "服务器未返回数据" : jsonObject.getString("msg"));
                } else {
                    result.success(jsonObject.getString("extrDatas"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("onError: " + ex);
                result.failure("连接服务器出错");
            }

            // A cancelled request calls neither success nor failure, so the listener is never
            // told.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Internal two-way callback that lets both public queries share post and map to their own
     * listener methods.
     */
    private interface Result {
        void success(String extrDatas);

        void failure(String msg);
    }

    /**
     * Receives the raw extrDatas JSON text, and turning it into objects is up to the implementer.
     */
    public interface SelectProjectListener {
        void projectSuccess(String json);

        void projectFailure(String msg);
    }

    /**
     * Same contract as SelectProjectListener, for the partner list.
     */
    public interface SelectPartnerListener {
        void partnerSuccess(String json);

        void partnerFailure(String msg);
    }
}
