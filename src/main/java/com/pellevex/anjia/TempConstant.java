/*
 * Process-wide holder for guide state, reached through a lazily created singleton that setInstance
 * can swap out or clear. A new instance starts out needing a refresh and not needing a save. The
 * guidance JSON comes from memory first and, when it is absent, from SharedPreferences under a key
 * for the current user. The view setters keep references to the first bottom device's views for
 * positioning the guide.
 */
package com.pellevex.anjia;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.progressview.RoundProgressBar;

/**
 * 新手指引的临时状态（登录期间有效，退出登录时 setInstance(null) 重置）
 */
public class TempConstant {

    /**
     * Null until the first getInstance; after setInstance(null) the next getInstance builds a
     * fresh one with default flags.
     */
    private static TempConstant instance;

    /** 是否需要向服务器查询指引状态 */
    private boolean guideIsNeedRefresh = true;
    /** 是否需要向服务器保存指引状态 */
    private boolean guideIsNeedSave;
    /** 指引状态 */
    private JSONObject guidanceJSONString;
    private boolean closeGuide;
    /** 底部设备数 */
    private int deviceCount;
    /** 底部第一个设备的视图（指引定位用） */
    private TextView tv_one;
    private TextView tv_time_text_one;
    private ImageView iv_one;
    private RoundProgressBar progressBarOne;

    /**
     * Creates the instance on first use, so a new one starts with guideIsNeedRefresh true and
     * guideIsNeedSave false.
     */
    public static TempConstant getInstance() {
        if (instance == null) {
            instance = new TempConstant();
        }
        return instance;
    }

    public static void setInstance(TempConstant tempConstant) {
        instance = tempConstant;
    }

    public boolean isGuideIsNeedRefresh() {
        return guideIsNeedRefresh;
    }

    public void setGuideIsNeedRefresh(boolean guideIsNeedRefresh) {
        this.guideIsNeedRefresh = guideIsNeedRefresh;
    }

    public boolean isGuideIsNeedSave() {
        return guideIsNeedSave;
    }

    public void setGuideIsNeedSave(boolean guideIsNeedSave) {
        this.guideIsNeedSave = guideIsNeedSave;
    }

    /**
     * 指引状态；内存中没有时取本地保存的一份
     */
    public JSONObject getGuidanceJSONString() {
        // Storage is read only when the field is null; once loaded or set, the cached object is
        // returned even if storage changes later.
        if (guidanceJSONString == null) {
            // The storage key is "guidanceJSONString" followed by the stored userId, so each
            // account keeps its own copy.
            String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
            // When nothing is saved this stays null, so the next call reads storage again.
            guidanceJSONString = SharedPreferencesUtil.read("AXD", "guidanceJSONString" + userName, JSONObject.class, null);
        }
        return guidanceJSONString;
    }

    /**
     * Passing null makes the next getter fall back to the stored copy.
     */
    public void setGuidanceJSONString(JSONObject guidanceJSONString) {
        this.guidanceJSONString = guidanceJSONString;
    }

    public boolean isCloseGuide() {
        return closeGuide;
    }

    public void setCloseGuide(boolean closeGuide) {
        this.closeGuide = closeGuide;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setTv_one(TextView tv_one) {
        this.tv_one = tv_one;
    }

    public void setTv_time_text_one(TextView tv_time_text_one) {
        this.tv_time_text_one = tv_time_text_one;
    }

    public void setIv_one(ImageView iv_one) {
        this.iv_one = iv_one;
    }

    public void setProgressBarOne(RoundProgressBar progressBarOne) {
        this.progressBarOne = progressBarOne;
    }
}
