// Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service (com.alipay.sdk:alipaysdk-android
// would open the Alipay app or its pay page). pay(...) answers at once, in the SDK's result form
// "resultStatus={...};memo={...};result={...}", that the user cancelled (6001): nothing is paid.
// Only a test's own call of setTestResultStatus may set another status (9000 = paid).
package com.alipay.sdk.app;

import android.app.Activity;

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
        } else if ("6001".equals(status)) {
            memo = "用户中途取消";
        } else if ("8000".equals(status)) {
            memo = "正在处理中";
        } else {
            memo = "支付失败";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
