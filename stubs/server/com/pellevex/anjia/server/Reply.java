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

    public static JSONObject envelope(int code, String msg, Object extrDatas) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("serverCurrentTime", System.currentTimeMillis());
        o.put("extrDatas", extrDatas);
        return o;
    }
}
