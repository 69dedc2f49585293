// Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service (com.alipay.sdk:alipaysdk-android
// would open the Alipay app or its pay page). pay(...) answers at once, in the SDK's result form
// "resultStatus={...};memo={...};result={...}", that the user cancelled (6001): nothing is paid.
// Only a test's own call of setTestResultStatus may set another status (9000 = paid); a paid order is
// then told to the order's notify_url first, as Alipay's asynchronous notice (out_trade_no, total_fee,
// seller_id and trade_status from the signed order string).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static String testStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that the next payments answer ("9000" paid, "6001" cancelled, ...). */
    public static void setTestResultStatus(String resultStatus) {
        testStatus = resultStatus;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        String status = testStatus;
        String memo;
        String result = "";
        if ("9000".equals(status)) {
            memo = "";
            result = orderInfo + "&success=\"true\"";
            notice(orderInfo);
        } else if ("6001".equals(status)) {
            memo = "用户中途取消";
        } else if ("8000".equals(status)) {
            memo = "正在处理中";
        } else {
            memo = "支付失败";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }

    /** Alipay's notice of a paid order to the merchant's server (its answer is not read). */
    private static void notice(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
        while (m.find()) {
            order.put(m.group(1), m.group(2));
        }
        try {
            String form = "trade_status=TRADE_SUCCESS";
            for (String key : new String[]{"out_trade_no", "total_fee", "seller_id"}) {
                form += "&" + key + "=" + URLEncoder.encode(String.valueOf(order.get(key)), "UTF-8");
            }
            HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            System.out.println("Alipay stand-in: notice not delivered: " + e);
        }
    }
}
