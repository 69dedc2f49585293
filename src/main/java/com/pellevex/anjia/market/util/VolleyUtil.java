/*
 * Sends string requests through the application's shared Volley queue. Both public methods log the
 * address and call send. For GET, send appends non-null parameters to the query string. For every
 * method it also exposes them through getParams, then tags the request and queues it.
 */
package com.pellevex.anjia.market.util;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pellevex.anjia.AxdApplication;

import org.xutils.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城的 Volley 请求：method 为 Request.Method.GET（参数拼在地址后）或 POST（参数放在表单里），
 * 队列标记 tag 不为空时可由 AxdApplication.removeRequestQueue(tag) 取消。
 */
public class VolleyUtil {

    /**
     * 请求结果回调：onResponse 收到服务器返回的文字，onFail 收到网络错误
     */
    public static abstract class VolleyResponse<T> {
        public abstract void onResponse(T t);

        /**
         * Does nothing by default, so a caller that does not override it gets no signal of
         * failure.
         */
        public void onFail(VolleyError error) {
        }
    }

    /**
     * @param name 请求名（写入日志），可为 null
     * @param tag  队列标记，可为 null
     */
    public static void getStringRequestByGet(int method, String name, String url, Map<String, String> params,
                                             VolleyResponse<String> response, String tag) {
        // Logs "name: url", or just the url when name is null; the method argument, not the
        // method's name, decides GET or POST.
        LogUtil.d((name == null ? "" : name + ": ") + url);
        send(method, tag, url, params, response);
    }

    public static void PostStringRequestByGet(int method, String url, Map<String, String> params,
                                              VolleyResponse<String> response, String tag) {
        // Same path as above without a name; despite its name, this method also sends whatever
        // method is passed.
        LogUtil.d(url);
        send(method, tag, url, params, response);
    }

    private static void send(int method, String tag, String url, final Map<String, String> params,
                             final VolleyResponse<String> response) {
        // Only GET with non-empty params rewrites the address; for example, "list?page=1" with
        // size "10" and q null becomes "list?page=1&size=10", with values URL-encoded.
        if (method == Request.Method.GET && params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            url = builder.build().toString();
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                response.onResponse(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                response.onFail(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A fresh map is built on each call, null values are dropped, and a null params
                // map gives an empty body.
                Map<String, String> body = new HashMap<String, String>();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getValue() != null) {
                            body.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                return body;
            }
        };
        // Requests without a tag cannot be cancelled by tag.
        if (tag != null) {
            request.setTag(tag);
        }
        // Adding the request to the queue starts it; results come back only through the callbacks.
        AxdApplication.getInstance().getRequestQueue().add(request);
    }
}
