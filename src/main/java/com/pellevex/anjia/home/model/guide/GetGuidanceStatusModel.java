/*
 * Contract for one guidance-status call, whose parsed JSONObject result or error message arrives
 * through BaseModelListener.
 */
package com.pellevex.anjia.home.model.guide;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.base.BaseModelListener;

/**
 * 获取用户引导页的显示状态
 */
public interface GetGuidanceStatusModel {
    void getGuidanceStatus(String guidanceJSONString, String guidanceOptype, BaseModelListener<JSONObject> listener);
}
