/* Stand-in for the app's servers: the accounts (table "users"), shared by every part's routes. */
package com.pellevex.anjia.server;

import com.alibaba.fastjson.JSONObject;

public final class Users {
    private Users() {
    }

    /** The user a request speaks for: the app sends the logged-in phone number as userName / user_name. */
    public static JSONObject of(Request req) {
        return find(req.param("userName", req.param("user_name")));
    }

    public static JSONObject find(String userName) {
        if (userName == null || userName.isEmpty()) {
            return null;
        }
        return Store.first("users", u -> userName.equals(u.getString("userName")));
    }

    public static JSONObject create(String userName, String password) {
        JSONObject u = new JSONObject(true);
        u.put("userName", userName);
        u.put("password", password);
        u.put("nickname", userName.length() >= 4 ? "用户" + userName.substring(userName.length() - 4) : userName);
        u.put("vip", 0);
        u.put("points", 0);
        u.put("isSign", 0);
        u.put("isSendMessage", "1");
        u.put("isSendPush", "1");
        return Store.add("users", u);
    }

    /** A new session key (documentCode); the older one stops being valid. */
    public static String newSession(JSONObject user) {
        String code = SmsCodes.md5(user.getString("userName") + System.nanoTime());
        user.put("documentCode", code);
        return code;
    }
}
