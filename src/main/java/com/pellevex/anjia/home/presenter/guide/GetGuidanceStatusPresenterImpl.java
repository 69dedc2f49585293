/*
 * Loads or saves the home-screen guidance state through the model and keeps the app-wide
 * TempConstant copy and a per-user shared-preferences entry in step with it. Each call gets its
 * own wrapper listener, which records the call's operation type in the guidanceOptype field and
 * then hands the result to one shared listener. That shared listener branches on the field: a
 * SELECT result is stored and its refresh flag cleared, and any other type persists the current
 * JSON and clears the save flag. A failure sets the matching flag back to true so the work can be
 * retried later.
 */
package com.pellevex.anjia.home.presenter.guide;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.base.BaseModelListener;
import com.pellevex.anjia.home.model.guide.GetGuidanceStatusModel;
import com.pellevex.anjia.home.model.guide.GetGuidanceStatusModelImpl;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

/**
 * P层获取首页操作引导状态数据
 */

public class GetGuidanceStatusPresenterImpl implements GetGuidanceStatusPresenter {
    /**
     * Set just before each call into the shared listener so it knows which operation its result
     * belongs to.
     */
    private String guidanceOptype;
    /**
     * Read once when the presenter is built, so the preference key suffix stays fixed for this
     * instance.
     */
    private String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
    private GetGuidanceStatusModel guideModel = new GetGuidanceStatusModelImpl();
    private BaseModelListener<JSONObject> listener = new BaseModelListener<JSONObject>() {
        @Override
        public void onSuccess(JSONObject object) {
            switch (guidanceOptype) {
                case "SELECT":
                    // A null result is stored as an empty object, so later reads and writes never
                    // see null.
                    TempConstant.getInstance().setGuidanceJSONString(object == null ? new JSONObject() : object);
                    SharedPreferencesUtil.write("AXD", "guidanceJSONString" + userName,
                            TempConstant.getInstance().getGuidanceJSONString());
                    TempConstant.getInstance().setGuideIsNeedRefresh(false);
                    break;
                default:
                    // Saves the JSON already held in TempConstant, not the object the model
                    // returned.
                    SharedPreferencesUtil.write("AXD", "guidanceJSONString" + userName,
                            TempConstant.getInstance().getGuidanceJSONString());
                    TempConstant.getInstance().setGuideIsNeedSave(false);
                    break;
            }
        }

        @Override
        public void onFailure(String msg) {
            switch (guidanceOptype) {
                case "SELECT":
                    TempConstant.getInstance().setGuideIsNeedRefresh(true);
                    break;
                default:
                    TempConstant.getInstance().setGuideIsNeedSave(true);
                    break;
            }
        }
    };

    /**
     * Because the type is captured per call and written just before delegating, each result is
     * handled under its own request's type even if another call changed the field in the meantime.
     * Null becomes an empty string so the switch does not throw.
     */
    private BaseModelListener<JSONObject> listenerFor(final String optype) {
        return new BaseModelListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                guidanceOptype = optype == null ? "" : optype;
                listener.onSuccess(object);
            }

            @Override
            public void onFailure(String msg) {
                guidanceOptype = optype == null ? "" : optype;
                listener.onFailure(msg);
            }
        };
    }

    @Override
    public void getGuidanceStatus(String guidanceJSONString, String guidanceOptype) {
        if (!StringUtils.hasLength(guidanceOptype)) {
            // For example, a null type sets GuideIsNeedSave(true), because the empty string falls
            // to the default branch, and the model is never called.
            listenerFor(guidanceOptype).onFailure("缺少操作引导的类型");
            return;
        }
        // Only SAVE needs data; SELECT goes to the model even with an empty JSON string.
        if (guidanceOptype.equals("SAVE")) {
            if (!StringUtils.hasLength(guidanceJSONString)) {
                listenerFor(guidanceOptype).onFailure("缺少操作引导的数据");
                return;
            }
        }
        guideModel.getGuidanceStatus(guidanceJSONString, guidanceOptype, listenerFor(guidanceOptype));
    }
}
