/*
 * Reverse-geocodes a coordinate through the Baidu Maps geocoder web service. It hands the adcode
 * of the address component to the listener. Unlike the other models, it builds its own
 * RequestParams with the API key from Constant and sends a GET, not a POST through HttpUtil.
 */
package com.pellevex.anjia.lock.installment.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetCityCodeModelImpl implements GetCityCodeModel {

    @Override
    public void getCityCode(final GetCityCodeListener listener, String lat, String lon) {
        RequestParams requestParams = new RequestParams("http://api.map.baidu.com/geocoder/v2/");
        requestParams.addBodyParameter("ak", Constant.baiduGeoAk);
        requestParams.addBodyParameter("callback","?");
        // Latitude comes first in the location value. For example, lat "31.2" and lon "121.4" give
        // "31.2,121.4", so swapped arguments query a different point.
        requestParams.addBodyParameter("location",lat+","+lon);
        requestParams.addBodyParameter("output","json");
        requestParams.addBodyParameter("pois","0");

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object=JSON.parseObject(result);
                int statusCode = object.getIntValue("status");
                // A status of 0 marks success. The adcode is then read from
                // result.addressComponent, with each nested level first fetched as a string and
                // parsed again.
                if (statusCode == 0) {
                    object = JSON.parseObject(JSON.parseObject(object.getString("result"))
                            .getString("addressComponent"));
                    listener.getCityCodeSuccess(object.getString("adcode"));
                }else{
                    // Any non-zero status gets the same fixed message, and the service's own
                    // status value is not passed on.
                    listener.getCityCodeFailure("获取城市编码失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts are reported as a failed server connection. Every other error is
                // reported as a network problem.
                if (ex instanceof SocketTimeoutException){
                    listener.getCityCodeFailure("连接服务器失败，请稍候再试");
                }else {
                    listener.getCityCodeFailure("网络异常，请稍候再试");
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
}
