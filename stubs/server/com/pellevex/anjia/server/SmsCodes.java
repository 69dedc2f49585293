/*
 * Stand-in for the app's servers: the SMS gateway. A code is made for a phone number, "sent" by printing
 * it on the server's console (a test reads it with last()), and checked once with its age.
 */
package com.pellevex.anjia.server;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Random;

public final class SmsCodes {
    public enum Check { OK, WRONG, EXPIRED, MISSING }

    static final long VALID_MILLIS = 5 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    private SmsCodes() {
    }

    public static String issue(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Store.remove("sms", r -> phone.equals(r.getString("phone")));
        JSONObject row = new JSONObject();
        row.put("phone", phone);
        row.put("type", type);
        row.put("code", code);
        row.put("time", System.currentTimeMillis());
        Store.add("sms", row);
        System.out.println("SERVER: SMS to " + phone + ": " + code);
        return code;
    }

    /** The last code sent to this phone, or null. */
    public static String last(String phone) {
        JSONObject row = Store.first("sms", r -> phone.equals(r.getString("phone")));
        return row == null ? null : row.getString("code");
    }

    /** The app sends the code as typed or as its MD5 digest (lower-case hex); either is taken. */
    public static Check check(String phone, String sent) {
        JSONObject row = Store.first("sms", r -> phone != null && phone.equals(r.getString("phone")));
        if (row == null || sent == null || sent.isEmpty()) {
            return Check.MISSING;
        }
        String code = row.getString("code");
        if (!code.equals(sent) && !md5(code).equalsIgnoreCase(sent)) {
            return Check.WRONG;
        }
        if (System.currentTimeMillis() - row.getLongValue("time") > VALID_MILLIS) {
            return Check.EXPIRED;
        }
        return Check.OK;
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
