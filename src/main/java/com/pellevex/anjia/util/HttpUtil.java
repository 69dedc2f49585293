/*
 * Builds xUtils RequestParams for a URL from a BaseVo. It converts the VO to a fastjson
 * JSONObject, logs the JSON, and adds each non-null value as a string. Dates are formatted through
 * DateUtil as yyyy-MM-dd HH:mm:ss, booleans become "true" or "false", and numbers and everything
 * else use their string form. The plain variant sends values as body parameters with an 8000 ms
 * connect timeout. The multipart variant turns on multipart mode, allows 25000 ms, and sends
 * values as query-string parameters.
 */
package com.pellevex.anjia.util;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.vo.BaseVo;

import java.util.Date;
import java.util.Iterator;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

/**
 * requestParams工具类
 *
 */
public class HttpUtil {
    /**
     * 将vo转换成requestParams
     *
     * @param object
     * @return
     */
    public static RequestParams convertVo2Params(BaseVo object,String url) {
        // The cast requires toJSON to yield a JSONObject for the VO; its keys are the serialized
        // property names, and those become the parameter names.
        JSONObject json = (JSONObject) JSONObject.toJSON(object);
        LogUtil.w(url+":\n"+json.toJSONString());
        String key;
        Object val;
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(8000);
        for (Iterator<String> iterator = json.keySet().iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            val = json.get(key);
            // Null values are skipped entirely, so the server sees the field as absent rather than
            // as an empty string.
            if (val != null) {
                String valueStr = null;
                if (val instanceof Number) {
                    valueStr = val + "";
                } else if (val instanceof Date) {
                    // The Date branch must run before the generic toString fallback, or dates
                    // would be sent in Date.toString form.
                    valueStr = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss",(Date) val);
                } else if (val instanceof Boolean) {
                    if((boolean)val){
                        valueStr = "true";
                    }else{
                        valueStr = "false";
                    }
                } else {
                    valueStr = val.toString();
                }
                params.addBodyParameter(key, valueStr);
            }
        }
        return params;
    }
    /**
     * 同 convertVo2Params
     */
    public static RequestParams newConvertVo2Params(BaseVo object, String url) {
        // Adds nothing of its own; it returns exactly what convertVo2Params builds for the same
        // arguments.
        return convertVo2Params(object, url);
    }

    /**
     * 将vo转换成requestParams
     *
     * @param object
     * @return
     */
    public static RequestParams convertVo2MultipartParams(BaseVo object,String url) {
        JSONObject json = (JSONObject) JSONObject.toJSON(object);
        LogUtil.i(url+":\n"+json.toJSONString());
        String key;
        Object val;
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.setConnectTimeout(25000);
        for (Iterator<String> iterator = json.keySet().iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            val = json.get(key);
            if (val != null) {
                String valueStr = null;
                if (val instanceof Number) {
                    valueStr = val + "";
                } else if (val instanceof Date) {
                    valueStr = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss",(Date) val);
                } else if (val instanceof Boolean) {
                    if((boolean)val){
                        valueStr = "true";
                    }else{
                        valueStr = "false";
                    }
                } else {
                    valueStr = val.toString();
                }
                // Although multipart mode is on, every field goes onto the URL query string rather
                // than into a multipart body part.
                params.addQueryStringParameter(key, valueStr);
            }
        }
        return params;
    }
}
