/* Stand-in for the app's servers: the answer envelope that the app's BaseDto reads (code, msg, serverCurrentTime, extrDatas). */
package com.pellevex.anjia.server;

import com.alibaba.fastjson.JSONObject;

public final class Reply {
    private Reply() {
    }

    public static JSONObject ok(Object extrDatas) {
        return envelope(200, "操作成功", extrDatas);
    }

    public static JSONObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    /** The server's clock as the app reads it (new Date(String), "yyyy/MM/dd HH:mm:ss"). */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date());
    }

    public static JSONObject envelope(int code, String msg, Object extrDatas) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("serverCurrentTime", now());
        o.put("extrDatas", extrDatas);
        return o;
    }
}
