/*
 * Exercises wallet payments through stubbed payment SDKs: PayTask.setTestResultStatus sets the
 * status Alipay's next pay returns, and WXAPIFactory.setTestAnswer sets WeChat's answer. setUp
 * clears the stored pay settings, so tests can wait for a screen to load them from the server,
 * resets the double-tap guard and signs in a new user. tearDown restores the status and answer
 * that make a payment fail, so a test only pays if it sets them. Tests then check toasts, whether
 * the screen finishes, and the orders, payments and balances left in the Store.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.click;
import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.text;
import static com.pellevex.anjia.my.Centre.type;
import static com.pellevex.anjia.my.Centre.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.my.activities.CouponActivity;
import com.pellevex.anjia.my.activities.EWalletPayActivity;
import com.pellevex.anjia.my.activities.MyWalletActivity;
import com.pellevex.anjia.my.activities.MyWashCardActivity;
import com.pellevex.anjia.my.activities.OutPayMoneyActivity;
import com.pellevex.anjia.my.activities.ScanQRCodeToAddAuthLicenseActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallet payments: top-up by Alipay or WeChat, the donation, coupon codes typed or scanned. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {

    @Before
    public void setUp() throws Exception {
        // With these null, the waits in topUpScreen and the donation test can tell when the screen
        // has fetched its settings.
        Constant.AlipayConfig.partner = null;
        Constant.AlipayConfig.rsaPrivate = null;
        Constant.WxCofig.APP_ID = null;
        // a pay tap within a second of the last one (another test's) counts as a double tap
        java.lang.reflect.Field last = com.pellevex.anjia.util.Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so setLong takes a null target; setAccessible is needed to write
        // it.
        last.setLong(null, 0L);
        Centre.signIn(Centre.newPhone());
    }

    @After
    public void tearDown() {
        PayTask.setTestResultStatus("6001");
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    /**
     * Opens the top-up screen from the wallet and waits for its pay settings before typing, since
     * paying needs them.
     */
    EWalletPayActivity topUpScreen(String amount) {
        MyWalletActivity wallet = start(MyWalletActivity.class);
        click(wallet, R.id.ll_top_up);
        EWalletPayActivity pay = start(next(wallet, EWalletPayActivity.class));
        Host.waitFor("pay settings", () -> Constant.AlipayConfig.rsaPrivate != null);
        type(pay, R.id.et_get_money, amount);
        return pay;
    }

    @Test
    public void topUpByAlipayWithGift() {
        // Set before the screen opens so the Alipay pay returns a success.
        PayTask.setTestResultStatus("9000");
        EWalletPayActivity pay = topUpScreen("100");
        // A 100 top-up shows a total of 105, the amount plus a gift of 5.
        Host.waitFor("gift", () -> "105".equals(text(pay, R.id.tv_totalAmount)));
        click(pay, R.id.alipay_layout);
        click(pay, R.id.pay_button);
        waitToast("支付成功");
        assertTrue(pay.isFinishing());
        // The newest charge order is this test's top-up.
        JSONObject order = Store.table("chargeOrders").get(Store.table("chargeOrders").size() - 1);
        // The order holds the typed amount only, at two decimals, without the gift.
        assertEquals("100.00", order.getBigDecimal("total_fee").toPlainString());
        // Alipay's notice credited the wallet with the amount and its gift
        assertEquals(0, new BigDecimal("100").compareTo(Users.find(order.getString("userName")).getBigDecimal("balance")));
        assertEquals(0, new BigDecimal("5").compareTo(Users.find(order.getString("userName")).getBigDecimal("giftAccount")));
    }

    @Test
    public void topUpNeedsAmountAndMethodAndCancelledIsFailure() {
        // An empty amount is refused before the payment method is checked.
        EWalletPayActivity pay = topUpScreen("");
        click(pay, R.id.pay_button);
        waitToast("请输入正确的金额");
        type(pay, R.id.et_get_money, "20");
        // 20 is under 100, so no gift is added to the total.
        Host.waitFor("no gift under 100", () -> "20".equals(text(pay, R.id.tv_totalAmount)));
        click(pay, R.id.pay_button);
        waitToast("请选择支付方式!");
        click(pay, R.id.alipay_layout);
        click(pay, R.id.pay_button);
        // No success status was set, so the pay fails and the screen stays open.
        waitToast("支付失败");
        assertFalse(pay.isFinishing());
    }

    @Test
    public void topUpByWechatGoesToWechatInFen() {
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        // 0.29 yuan must reach WeChat as 29 fen.
        EWalletPayActivity pay = topUpScreen("0.29");
        click(pay, R.id.weixin_layout);
        click(pay, R.id.pay_button);
        // The stubbed WeChat answers by starting the pay entry activity.
        Host.waitFor("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The pay type saved in preferences records that the wallet top-up started this pay.
        assertEquals("ewallet", SharedPreferencesUtil.read("sp_wx", "wx_pay_type", String.class, ""));
        assertEquals(29, Store.table("wxOrders").get(Store.table("wxOrders").size() - 1).getIntValue("total_fee"));
        // Setting up the entry activity with the answer intent delivers the result, which finishes
        // the top-up screen and credits 0.29.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(pay.isFinishing());   // as after a paid Alipay top-up
        JSONObject order = Store.table("chargeOrders").get(Store.table("chargeOrders").size() - 1);
        assertEquals(0, new BigDecimal("0.29").compareTo(Users.find(order.getString("userName")).getBigDecimal("balance")));
    }

    /** From a fresh start the donation loads the merchant's keys and pays; each provider's notice reaches the server. */
    @Test
    public void donationByWechatOrAlipay() {
        OutPayMoneyActivity donate = start(OutPayMoneyActivity.class);
        // Both providers' settings must load before the donation can pay.
        Host.waitFor("pay settings", () -> Constant.AlipayConfig.rsaPrivate != null && Constant.WxCofig.APP_ID != null);
        type(donate, R.id.edit_money, "0");
        click(donate, R.id.pay);
        // 0 is below the 1 yuan minimum.
        waitToast("捐款金额至少为1元");
        type(donate, R.id.edit_money, "10");
        assertEquals("10元", text(donate, R.id.money));
        // pay_z is the choice paid through Alipay, as the payment order checked below shows.
        donate.findViewById(R.id.pay_z).performClick();
        PayTask.setTestResultStatus("9000");
        click(donate, R.id.pay);
        waitToast("支付成功");
        donate.findViewById(R.id.pay_w).performClick();
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        click(donate, R.id.pay);
        Host.waitFor("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(WXPayEntryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Donation payments are those whose trade number starts with HJJ; the last two are this
        // test's, Alipay first then WeChat.
        java.util.List<JSONObject> paid = Store.find("walletPayments", p -> p.getString("outTradeNo").startsWith("HJJ"));
        assertEquals("ALIPAY", paid.get(paid.size() - 2).getString("payType"));
        assertEquals("WEIXIN", paid.get(paid.size() - 1).getString("payType"));
        assertEquals(0, BigDecimal.TEN.compareTo(paid.get(paid.size() - 1).getBigDecimal("totalFee")));
    }

    @Test
    public void couponCodeTypedOrScanned() {
        MyWalletActivity wallet = start(MyWalletActivity.class);
        click(wallet, R.id.ll_coupon);
        CouponActivity coupon = start(next(wallet, CouponActivity.class));
        type(coupon, R.id.et_coupon_input, "12345678");
        // An 8-digit code that is not a stored code leaves the confirm button disabled.
        assertFalse(coupon.findViewById(R.id.btn_coupon_sure).isEnabled());
        // An unused code from the Store enables the button.
        String code = Store.first("coupons", c -> c.getString("usedBy") == null).getString("redemptionCode");
        type(coupon, R.id.et_coupon_input, code);
        assertTrue(coupon.findViewById(R.id.btn_coupon_sure).isEnabled());
        click(coupon, R.id.btn_coupon_sure);
        waitToast("领取成功!");
        next(coupon, MyWashCardActivity.class);
        // Submitting the same code again reports it as already used.
        click(coupon, R.id.btn_coupon_sure);
        waitToast("该兑换码已被使用");

        click(coupon, R.id.ll_coupon_scaner);
        Intent scan = next(coupon, ScanQRCodeToAddAuthLicenseActivity.class);
        Bundle data = new Bundle();
        data.putString("data", "WXYZ-not-a-code");
        // receiveResult hands the scan screen's result to the coupon screen's onActivityResult
        // under the scan intent.
        shadowOf(coupon).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtras(data));
        waitToast("无法识别，只支持点滴洗优惠券二维码");
        String other = Store.first("coupons", c -> c.getString("usedBy") == null).getString("redemptionCode");
        data.putString("data", other);
        shadowOf(coupon).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtras(data));
        waitToast("领取成功!");
        // The user who redeemed the scanned code now has two wash cards, one from the typed code
        // and one from the scanned code.
        assertEquals(2, Store.find("washCards", c -> c.getString("userName").equals(Store.first("coupons",
                x -> other.equals(x.getString("redemptionCode"))).getString("usedBy"))).size());
    }
}
