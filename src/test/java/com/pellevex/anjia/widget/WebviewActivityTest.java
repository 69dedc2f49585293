/*
 * Checks WebviewActivity, which loads a page URL with the signed-in user's details appended and
 * exposes a JavaScript interface the page calls to pay or to open app screens. open builds the
 * activity from a title, a URL and one optional extra. Tests read the URL the WebView last loaded
 * and fetch the registered interface object by name. They then call its methods as the page would,
 * and wait on toasts, Store records or started activities. setUp marks the app as signed out, so
 * each test that needs a user signs one in itself.
 */
package com.pellevex.anjia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.my.activities.SettingActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** An H5 page opened with the user's identity, and what the page asks of the app. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // The flag is static, so it is cleared before every test to keep one test's sign-in from
        // carrying into the next.
        Constant.isLogin = false;
    }

    /**
     * A null extraKey adds no extra. setClassName sets the component to WebviewActivity in the
     * app's package.
     */
    static WebviewActivity open(String url, String extraKey, String extraValue) {
        Intent it = new Intent().putExtra("title_name", "页面").putExtra("webview_url", url);
        if (extraKey != null) {
            it.putExtra(extraKey, extraValue);
        }
        it.setClassName("com.pellevex.anjia", WebviewActivity.class.getName());
        return Robolectric.buildActivity(WebviewActivity.class, it).setup().get();
    }

    @Test
    public void helpFromSettingsOpensWithTheUsersIdentity() throws Exception {
        Host.signIn("13900003001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_feed_back).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), help.getComponent().getClassName());

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, help).setup().get();
        assertEquals("使用帮助", ((TextView) page.findViewById(R.id.tiele_title)).getText().toString());
        String loaded = shadowOf((WebView) page.findViewById(R.id.progressWebview)).getLastLoadedUrl();
        // The help page is a bundled asset. The user name comes first in the query, followed by
        // documentCode, then osName and appVersionCode.
        assertTrue(loaded, loaded.startsWith("file:///android_asset/userhelp.html?userName=13900003001&documentCode="));
        assertTrue(loaded, loaded.contains("&osName=") && loaded.contains("&appVersionCode="));
    }

    @Test
    public void withoutASignedInUserTheLoginScreenOpensInstead() {
        WebviewActivity page = open("file:///android_asset/userhelp.html", null, null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries this activity's class under forward_activity, and the page
        // finishes itself.
        assertEquals(WebviewActivity.class, next.getSerializableExtra("forward_activity"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageWithItsOwnQueryKeepsItAndSearchPagesHaveNoHeader() throws Exception {
        Host.signIn("13900003002");
        WebviewActivity page = open("https://admin.example/h5/rent.html?id=5", "location", "22.5,114.0");
        String loaded = shadowOf((WebView) page.findViewById(R.id.progressWebview)).getLastLoadedUrl();
        // A URL that already has a query gets the user's parameters joined with '&' rather than a
        // second '?'. The location extra is appended last.
        assertTrue(loaded, loaded.startsWith("https://admin.example/h5/rent.html?id=5&userName=13900003002&"));
        assertTrue(loaded, loaded.endsWith("&location=22.5,114.0"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.choice_location_header).getVisibility());

        // The param extra set to search hides the location header.
        WebviewActivity search = open("https://admin.example/h5/search.html", "param", "search");
        assertEquals(View.GONE, search.findViewById(R.id.choice_location_header).getVisibility());
    }

    /** From a fresh start (no merchant keys yet) the page pays by Alipay or WeChat; the provider's notice marks the order paid. */
    @Test
    public void alipayOrWeChatFromThePageShowsTheOutcome() throws Exception {
        Host.signIn("13900003003");
        // The merchant settings are emptied here. The wait below passes only once both have been
        // set non-empty after the page opens.
        Constant.WxCofig.APP_ID = Constant.WxCofig.MCH_ID = Constant.WxCofig.API_KEY = "";
        Constant.AlipayConfig.partner = Constant.AlipayConfig.seller = Constant.AlipayConfig.rsaPrivate = "";
        WebviewActivity page = open("https://admin.example/h5/rent.html", null, null);
        WebviewActivity.JavaScriptinterface js = (WebviewActivity.JavaScriptinterface)
                shadowOf((WebView) page.findViewById(R.id.progressWebview)).getJavascriptInterface("javaScriptInterface");
        Host.waitFor("pay settings", () -> !Constant.AlipayConfig.rsaPrivate.isEmpty() && !Constant.WxCofig.APP_ID.isEmpty());
        try {
            // Status 9000 makes the payment SDK report success. 6001, used next, reports a cancel,
            // which shows the failure toast and stores no payment.
            PayTask.setTestResultStatus("9000");
            // The first argument picks the method: 1 is Alipay, 2 WeChat and 3 the wallet, as the
            // payType assertions and the flows below show.
            js.requestPay(1, 20.0, "月租", "R1002");
            Host.waitFor("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("ALIPAY", Store.first("walletPayments", p -> "R1002".equals(p.getString("outTradeNo"))).getString("payType"));

            PayTask.setTestResultStatus("6001");
            js.requestPay(1, 20.0, "月租", "R1003");
            Host.waitFor("cancelled", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(Store.first("walletPayments", p -> "R1003".equals(p.getString("outTradeNo"))));

            // Makes the WeChat API answer with code 0. The answer arrives as a started
            // WXPayEntryActivity, which the test then builds.
            WXAPIFactory.setTestAnswer(true, 0, null);
            js.requestPay(2, 20.0, "月租", "R1004");
            Host.waitFor("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
            Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());   // as after Alipay's answer
            JSONObject paid = Store.first("walletPayments", p -> "R1004".equals(p.getString("outTradeNo")));
            assertEquals("WEIXIN", paid.getString("payType"));
            // compareTo ignores scale, so a stored 20.00 still equals 20.
            assertEquals(0, new BigDecimal("20").compareTo(paid.getBigDecimal("totalFee")));
        } finally {
            // Both answers are reset to cancels so later tests start from a non-paying state, even
            // if an assertion above failed.
            PayTask.setTestResultStatus("6001");
            WXAPIFactory.setTestAnswer(true, -2, null);
        }
    }

    @Test
    public void walletPayFromThePageShowsTheServersAnswer() throws Exception {
        Host.signIn("13900003005");
        // A balance of 30 covers one payment of 20 but not a second, so the second request is
        // refused.
        Users.find("13900003005").put("balance", new BigDecimal("30")); // what the user has topped up
        WebviewActivity page = open("https://admin.example/h5/rent.html", null, null);
        WebviewActivity.JavaScriptinterface js = (WebviewActivity.JavaScriptinterface)
                shadowOf((WebView) page.findViewById(R.id.progressWebview)).getJavascriptInterface("javaScriptInterface");

        js.requestPay(3, 20.0, "月租", "W3005-1");
        // The loading dialog shows while the request runs, and it is closed both on success and on
        // refusal.
        assertTrue(page.loadingPro.isShowing());
        Host.waitFor("paid", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.loadingPro.isShowing());

        js.requestPay(3, 20.0, "月租", "W3005-2");
        Host.waitFor("refused", () -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.loadingPro.isShowing());
    }

    @Test
    public void thePageOpensMonthlyRent() throws Exception {
        Host.signIn("13900003004");
        WebviewActivity page = open("https://admin.example/h5/rent.html", null, null);
        WebviewActivity.JavaScriptinterface js = (WebviewActivity.JavaScriptinterface)
                shadowOf((WebView) page.findViewById(R.id.progressWebview)).getJavascriptInterface("javaScriptInterface");
        // jumpTo(2) starts nothing; only 1 opens the monthly-rent screen.
        js.jumpTo(2);
        assertNull(shadowOf(page).getNextStartedActivity());
        js.jumpTo(1);
        assertEquals(MonthrentIndexActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
