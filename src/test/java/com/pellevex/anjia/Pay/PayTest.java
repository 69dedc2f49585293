/*
 * Drives the pay screens under Robolectric and checks both the views and the records the app
 * leaves in Store. Each test signs in its own phone number and uses its own order number, which
 * the Store lookups match on. setUp clears the WeChat and Alipay keys in Constant, so the waits
 * that test for non-empty keys pass only once the screen under test has fetched them. Alipay and
 * WeChat outcomes come from the test hooks on PayTask and WXAPIFactory, which some tests set and
 * tearDown puts back.
 */
package com.pellevex.anjia.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.model.PaySettingModel;
import com.pellevex.anjia.Pay.model.PaySettingModelImpl;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.PayActivity;
import com.pellevex.anjia.home.activities.main.WebPayConfirmActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.washclothes.activities.LaundryPaySuccessActivity;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A pay screen loads the merchant's keys, then pays by wallet, Alipay or WeChat. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Clearing the keys here is what makes the isEmpty waits in the tests and in confirmScreen
        // wait for this test's own load.
        Constant.WxCofig.APP_ID = Constant.WxCofig.MCH_ID = Constant.WxCofig.API_KEY = "";
        Constant.AlipayConfig.partner = Constant.AlipayConfig.seller = "";
        Constant.AlipayConfig.rsaPrivate = Constant.AlipayConfig.rsaPublic = "";
    }

    @After
    public void tearDown() {
        // Puts back the hook values that alipayResultDecidesTheOutcome (status "9000", under which
        // the Alipay path ends paid) and wechatAnswerReachesTheEntryScreen (answer code 0) change,
        // so a later test does not start with a paying answer.
        PayTask.setTestResultStatus("6001");
        WXAPIFactory.setTestAnswer(true, -2, null);
    }

    /** The self-service pay screen loads the keys; WeChat can then be chosen. */
    @Test
    public void payScreenLoadsMerchantKeys() throws Exception {
        Host.signIn("13900002201");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderNo", "WS2201").putExtra("coinCountOnce", "5");
        // setup() runs the activity through onResume; the key fetch it starts ends later, hence
        // the wait on APP_ID before anything is read.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        Host.waitFor("pay settings", () -> !Constant.WxCofig.APP_ID.isEmpty());
        // The expected values come from the paySettings record whose type is PELLEVEX, so these
        // checks confirm the app copied that record's wx_mch_id and ali_rsa_private into Constant.
        JSONObject keys = Store.first("paySettings", s -> "PELLEVEX".equals(s.getString("type")));
        assertEquals(keys.getString("wx_mch_id"), Constant.WxCofig.MCH_ID);
        assertEquals(keys.getString("ali_rsa_private"), Constant.AlipayConfig.rsaPrivate);
        AnimCheckBox wx = pay.findViewById(R.id.ck_wxpay);
        // Clicks the WeChat row and then its box; with keys loaded the box must end checked and no
        // toast may appear.
        pay.findViewById(R.id.rl_wx).performClick();
        wx.performClick();
        assertTrue(wx.isChecked());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The order confirmation screen pays from the wallet and hands the result back. */
    @Test
    public void walletPaysTheOrder() throws Exception {
        String phone = "13900002202";
        Host.signIn(phone);
        // The balance is 20 and totalFee is 1250; the 7.5 left below shows totalFee is in
        // hundredths: 20 − 12.50 = 7.50.
        Users.find(phone).put("balance", new BigDecimal("20"));
        WebPayConfirmActivity screen = confirmScreen("AXD2202", 1250);
        ((AnimCheckBox) screen.findViewById(R.id.ck_e_wallet_pay)).setChecked(true);
        screen.findViewById(R.id.btn_pay).performClick();
        // A wallet payment ends with the screen finishing and handing back RESULT_OK with
        // payStatus "0".
        Host.waitFor("wallet payment", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("0", shadowOf(screen).getResultIntent().getStringExtra("payStatus"));
        // compareTo rather than equals, because BigDecimal.equals also compares scale, so 7.5 and
        // 7.50 would not be equal.
        assertEquals(0, new BigDecimal("7.5").compareTo(Users.find(phone).getBigDecimal("balance")));
    }

    @Test
    public void walletRefusesWhatTheBalanceDoesNotCover() throws Exception {
        // No balance is put for this user, unlike walletPaysTheOrder, so the same 12.50 order is
        // refused.
        Host.signIn("13900002203");
        WebPayConfirmActivity screen = confirmScreen("AXD2203", 1250);
        ((AnimCheckBox) screen.findViewById(R.id.ck_e_wallet_pay)).setChecked(true);
        screen.findViewById(R.id.btn_pay).performClick();
        Host.waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A refused payment writes no walletPayments record for the order, looked up by
        // outTradeNo.
        assertNull(Store.first("walletPayments", p -> "AXD2203".equals(p.getString("outTradeNo"))));
    }

    @Test
    public void alipayResultDecidesTheOutcome() throws Exception {
        Host.signIn("13900002204");
        // This first order runs before the status is set to "9000" and must end in the failure
        // toast with the screen left open.
        WebPayConfirmActivity cancelled = confirmScreen("AXD2204", 800);
        ((AnimCheckBox) cancelled.findViewById(R.id.ck_alipay)).setChecked(true);
        cancelled.findViewById(R.id.btn_pay).performClick();
        Host.waitFor("cancelled payment", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(cancelled.isFinishing());

        // With status "9000" the second order completes: the screen finishes with payStatus "0"
        // and a walletPayments record of payType ALIPAY.
        PayTask.setTestResultStatus("9000");
        WebPayConfirmActivity paid = confirmScreen("AXD2205", 800);
        ((AnimCheckBox) paid.findViewById(R.id.ck_alipay)).setChecked(true);
        paid.findViewById(R.id.btn_pay).performClick();
        Host.waitFor("paid", paid::isFinishing);
        assertEquals("0", shadowOf(paid).getResultIntent().getStringExtra("payStatus"));
        assertEquals("ALIPAY", Store.first("walletPayments", p -> "AXD2205".equals(p.getString("outTradeNo"))).getString("payType"));
    }

    /** WeChat: unified order at the stand-in, the WeChat app's answer reaches WXPayEntryActivity, which tells the screen; its notice the server. */
    @Test
    public void wechatAnswerReachesTheEntryScreen() throws Exception {
        Host.signIn("13900002206");
        // Answer code 0 is the one under which the entry screen below shows the success toast and
        // closes the pay screen.
        WXAPIFactory.setTestAnswer(true, 0, null);
        WebPayConfirmActivity screen = confirmScreen("AXD2207", 990);
        ((AnimCheckBox) screen.findViewById(R.id.ck_wxpay)).setChecked(true);
        screen.findViewById(R.id.btn_pay).performClick();
        AtomicReference<Intent> answer = new AtomicReference<>();
        // The answer shows up later as a started activity; getNextStartedActivity takes it off the
        // queue, so the poll keeps the one it found in the reference.
        Host.waitFor("WeChat's answer", () -> {
            answer.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return answer.get() != null;
        });
        assertEquals(WXPayEntryActivity.class.getName(), answer.get().getComponent().getClassName());
        // The screen records web_pay under wx_pay_type before handing off; the package_pay and
        // laundry_pay tests below show the entry screen choosing its path by this key.
        assertEquals("web_pay", SharedPreferencesUtil.read("sp_wx", "wx_pay_type", String.class, ""));
        // The unified order carries the same 990 passed as totalFee, stored as text.
        assertEquals("990", Store.first("wxOrders", o -> "AXD2207".equals(o.getString("out_trade_no"))).getString("total_fee"));
        assertEquals("WEIXIN", Store.first("walletPayments", p -> "AXD2207".equals(p.getString("outTradeNo"))).getString("payType"));
        // Building the entry activity from the captured intent delivers WeChat's answer to it.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer.get()).setup().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // paid, as by the wallet or Alipay: the result goes back to the mall page and the screen closes
        assertTrue(screen.isFinishing());
        assertEquals("0", shadowOf(screen).getResultIntent().getStringExtra("payStatus"));
    }

    /** The package purchase screen waits for WeChat's answer as a broadcast with the error code. */
    @Test
    public void wechatAnswerForPackagePurchaseIsBroadcast() throws Exception {
        Host.signIn("13900002207");
        // With package_pay the entry screen broadcasts the result instead of closing a pay screen.
        SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "package_pay");
        AtomicReference<String> code = new AtomicReference<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                code.set(intent.getStringExtra("errCode"));
            }
        }, new IntentFilter("PayBroadcastReceiver"));
        // The intent carries the extras a WeChat response would; error code -2 comes back in the
        // broadcast as the string "-2".
        Intent answer = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -2);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        Host.waitFor("broadcast", () -> code.get() != null);
        assertEquals("-2", code.get());
    }

    /** A paid WeChat order of a screen that shows a success page after Alipay shows the same page. */
    @Test
    public void wechatPaidOrderOpensItsSuccessPage() throws Exception {
        Host.signIn("13900002209");
        // With laundry_pay and code 0 the entry screen opens LaundryPaySuccessActivity besides
        // showing the toast.
        SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "laundry_pay");
        Intent answer = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals(LaundryPaySuccessActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** Pay settings: a server refusal reaches the screen as a failure with the server's text. */
    @Test
    public void paySettingsFailureIsReported() throws Exception {
        Host.signIn("13900002208");
        AtomicReference<String> failure = new AtomicReference<>();
        // The failure path passes the server's message on unchanged, and APP_ID stays as setUp
        // left it because a refusal loads no keys.
        new PaySettingModelImpl().getPaySetting("", null, listener(failure));
        Host.waitFor("answer", () -> failure.get() != null);
        assertEquals("缺少支付类型", failure.get());
        assertEquals("", Constant.WxCofig.APP_ID);
    }

    /**
     * Both callbacks write the same reference, success as "ok", so a wrong outcome still ends the
     * wait and then fails the assertion.
     */
    private static PaySettingModel.GetPaySettingListener listener(AtomicReference<String> result) {
        return new PaySettingModel.GetPaySettingListener() {
            @Override
            public void getPaySettingSuccess() {
                result.set("ok");
            }

            @Override
            public void getPaySettingFailure(String msg) {
                result.set(msg);
            }
        };
    }

    private static WebPayConfirmActivity confirmScreen(String orderNo, int totalFee) {
        // commodityData lists one item priced at totalFee and payPrice repeats the amount as text,
        // so every amount the screen may read agrees; orderNo is the order number with a W in
        // front, apart from axdOrderNo, which the Store lookups use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPayConfirmActivity.class)
                .putExtra("axdOrderNo", orderNo).putExtra("totalFee", totalFee)
                .putExtra("commodityData", "[{\"commodityName\":\"洗车券\",\"commodityPrice\":" + totalFee + ",\"commodityQuantity\":1}]")
                .putExtra("orderNo", "W" + orderNo).putExtra("payPrice", String.valueOf(totalFee));
        WebPayConfirmActivity screen = Robolectric.buildActivity(WebPayConfirmActivity.class, intent).setup().get();
        // a fresh start: the screen itself loads the merchant's keys
        Host.waitFor("pay settings", () -> !Constant.WxCofig.APP_ID.isEmpty() && !Constant.AlipayConfig.rsaPrivate.isEmpty());
        return screen;
    }
}
