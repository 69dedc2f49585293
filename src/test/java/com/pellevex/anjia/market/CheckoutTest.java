/*
 * Walks the goods order page from a freshly signed-in resident through creating the order to each
 * payment answer. Robolectric builds every screen, and the shop's stored records are read back
 * through Store and Users. Each test signs in a new phone and presets Alipay and WeChat to the
 * same canned answers, which a test may replace before confirming. checkout builds the order page,
 * sure and confirm tap through its buttons and wait for the stored order and the page's reaction,
 * and order reads that record back. Shop.next then opens whichever screen the page started.
 */
package com.pellevex.anjia.market;

import static com.pellevex.anjia.market.Shop.clickInDialog;
import static com.pellevex.anjia.market.Shop.next;
import static com.pellevex.anjia.market.Shop.shows;
import static com.pellevex.anjia.market.Shop.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.Activity_pay_alipay_Good;
import com.pellevex.anjia.market.activity.MyOrderActivity;
import com.pellevex.anjia.market.activity.MyOrderDetailActivity;
import com.pellevex.anjia.market.activity.MyShopAddressMainActivity;
import com.pellevex.anjia.market.activity.PayInfoConfirmationActivity;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.MarketRoutes;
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
import org.robolectric.shadows.ShadowToast;

/** Checkout of goods: the order page, creating the order, paying it by Alipay, WeChat or the wallet. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Phone of the resident signed in for the current test; order() matches stored orders by it.
     */
    String me;
    /**
     * Shared by all tests in the class, so each setUp takes the next number: the first run builds
     * 13900009030, the next 13900009031.
     */
    static int phones = 30;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        me = "139000090" + (phones++);
        Shop.resident(me);
        // Drops the UserData object an earlier test may have left, so this test's screens do not
        // carry the earlier account.
        UserData.d = null;
        // Canned payment answers every test starts from; tests that want a different answer
        // replace them before confirming.
        PayTask.setTestResultStatus("6001");
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    @After
    public void tearDown() {
        // Puts back the same presets as setUp, so a test that switched to another answer does not
        // pass it on to the next test.
        PayTask.setTestResultStatus("6001");
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    /** The order page for two bags of rice, with an address added first when asked. */
    PayInfoConfirmationActivity checkout(boolean withAddress) {
        // Without an address the page has nowhere to deliver, which
        // checkoutNeedsAnAddressAndAPaymentWay relies on.
        if (withAddress) {
            AddressTest.add(Robolectric.buildActivity(MyShopAddressMainActivity.class).setup().get(), "孙七", true);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayInfoConfirmationActivity.class);
        i.putExtra("productId", ShopTest.goodsId("东北大米 5kg"));
        i.putExtra("type", "general");
        // Two bags at 59.90 give the ￥119.80 total the first test checks.
        i.putExtra("quantity", 2);
        PayInfoConfirmationActivity a = Robolectric.buildActivity(PayInfoConfirmationActivity.class, i).setup().get();
        // Waiting for the goods name means the page has loaded its data before a test reads
        // amounts or taps.
        waitShows(a, "东北大米 5kg");
        return a;
    }

    /**
     * Null before any order exists; each test here creates at most one order for its phone.
     */
    JSONObject order() {
        return Store.first("shopOrders", o -> me.equals(o.getString("userName")));
    }

    /** Taps "确定支付": a moment after any earlier tap, as the screen ignores taps within 0.8 s of each other. */
    static void sure(PayInfoConfirmationActivity a) {
        try {
            // 850 ms clears the 0.8 s window by 50 ms, whether or not there was an earlier tap in
            // the test.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(R.id.sureTextBt).performClick();
    }

    /**
     * Taps pay, accepts the confirmation dialog, then waits twice: first until the order is
     * stored, then until the page has reacted by starting a screen or showing a toast, which
     * covers the Alipay, WeChat and wallet paths alike.
     */
    void confirm(PayInfoConfirmationActivity a) {
        sure(a);
        clickInDialog("确定");
        Host.waitFor("order", () -> order() != null);
        Host.waitFor("answer", () -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void checkoutShowsTheOrderAndPaysByAlipay() {
        PayInfoConfirmationActivity a = checkout(true);
        assertTrue(shows(a, "x2"));
        assertTrue(shows(a, "￥119.80"));
        assertTrue(shows(a, "孙七"));
        a.findViewById(R.id.rl_ck_alipay).performClick();
        // Switches Alipay's canned answer for this test only; tearDown restores the preset.
        PayTask.setTestResultStatus("9000");
        confirm(a);
        assertEquals("pendingPayment", order().getString("status1"));
        // next pops the started intent, so a later peek on the order page does not see this start
        // again.
        Activity_pay_alipay_Good pay = next(a, Activity_pay_alipay_Good.class);
        waitShows(pay, "支付成功");
        assertEquals("pendingDelivery", order().getString("status1"));   // Alipay's notice reached the shop
        pay.findViewById(R.id.colse).performClick();
        next(pay, MyOrderActivity.class);
    }

    @Test
    public void alipayCancelledLeadsToTheUnpaidOrder() {
        PayInfoConfirmationActivity a = checkout(true);
        a.findViewById(R.id.rl_ck_alipay).performClick();
        confirm(a);
        // With setUp's preset still in place this payment fails, and closing then opens the
        // still-unpaid order's detail rather than the list.
        Activity_pay_alipay_Good pay = next(a, Activity_pay_alipay_Good.class);
        waitShows(pay, "支付失败");
        pay.findViewById(R.id.colse).performClick();
        MyOrderDetailActivity detail = next(pay, MyOrderDetailActivity.class);
        waitShows(detail, "待付款");
        assertEquals(order().getString("sn"), detail.getIntent().getStringExtra("sn"));
    }

    /** Closed before Alipay has answered: the order's detail opens, as for an unpaid order. */
    @Test
    public void closingBeforeAlipayAnswersOpensTheOrder() {
        PayInfoConfirmationActivity a = checkout(true);
        a.findViewById(R.id.rl_ck_alipay).performClick();
        confirm(a);
        // Only create() runs here, unlike next() which runs setup(), so the screen is closed
        // before it has shown any payment result.
        Activity_pay_alipay_Good pay = Robolectric.buildActivity(Activity_pay_alipay_Good.class,
                shadowOf(a).getNextStartedActivity()).create().get();   // Alipay's answer not yet handled
        pay.findViewById(R.id.colse).performClick();
        MyOrderDetailActivity detail = next(pay, MyOrderDetailActivity.class);
        assertEquals(order().getString("sn"), detail.getIntent().getStringExtra("sn"));
    }

    @Test
    public void wechatPaymentAnswersThroughTheWeChatCallback() {
        PayInfoConfirmationActivity a = checkout(true);
        confirm(a);   // WeChat is the preset choice
        // WeChat's answer starts its entry activity from the application rather than from the
        // order page, so the wait peeks on the application's shadow.
        Host.waitFor("WeChat answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The payment kind is written to preferences before WeChat is called, so it can be read
        // once the answer has arrived.
        assertEquals("goodPay", SharedPreferencesUtil.read("sp_wx", "wx_pay_type", String.class, ""));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity with WeChat's intent delivers the preset cancelled answer,
        // which it shows as a toast.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(ShadowToast.showedToast("支付已取消"));
    }

    /** Paid by WeChat: the order list opens and the order page closes, as after a paid Alipay or wallet payment. */
    @Test
    public void wechatPaidLeadsToMyOrders() {
        // A success answer in place of setUp's preset, so the entry activity goes on to the order
        // list.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        PayInfoConfirmationActivity a = checkout(true);
        confirm(a);
        Host.waitFor("WeChat answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get(),
                MyOrderActivity.class);
        assertTrue(a.isFinishing());
    }

    /** WeChat is asked for the whole amount in fen: 19.90 yuan is 1990, not a fen less. */
    @Test
    public void wechatIsAskedForTheWholeAmountInFen() {
        AddressTest.add(Robolectric.buildActivity(MyShopAddressMainActivity.class).setup().get(), "孙七", true);
        // A one-off towel at 19.90 gives an amount whose fraction can be lost when turned into
        // fen.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayInfoConfirmationActivity.class)
                .putExtra("productId", MarketRoutes.desk.putOnSale(101, "竹纤维浴巾", "general", "19.90", null))
                .putExtra("type", "general").putExtra("quantity", 1);
        PayInfoConfirmationActivity a = Robolectric.buildActivity(PayInfoConfirmationActivity.class, i).setup().get();
        waitShows(a, "竹纤维浴巾");
        confirm(a);   // WeChat is the preset choice
        // WeChat's order is matched by out_trade_no equal to the shop order's ordersn; the wait
        // covers that request still being in flight.
        Host.waitFor("WeChat's order", () -> Store.first("wxOrders", o -> order().getString("ordersn").equals(o.getString("out_trade_no"))) != null);
        // 19.90 as a double is 19.899999…, so multiplying by 100 and truncating would give 1989;
        // the expected figure is 1990.
        assertEquals("1990", Store.first("wxOrders", o -> order().getString("ordersn").equals(o.getString("out_trade_no"))).getString("total_fee"));
    }

    @Test
    public void theWalletPaysTheWholeOrder() {
        // 500 covers the ￥119.80 order in full and leaves 380.20.
        Users.find(me).put("balance", new BigDecimal("500"));
        PayInfoConfirmationActivity a = checkout(true);
        // Seeing the balance shown confirms the page loaded it before the wallet box is ticked.
        waitShows(a, "￥500.00");
        a.findViewById(R.id.balanceCb).performClick();
        // The wallet takes the whole 119.80, so nothing is left to pay.
        assertTrue(shows(a, "￥0.00"));
        confirm(a);
        // With nothing left to pay, no outside payment screen starts: the page shows a toast and
        // opens the order list itself.
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("pendingDelivery", order().getString("status1"));
        // compareTo ignores scale, unlike BigDecimal.equals, so 380.2 and 380.20 both pass.
        assertEquals(0, new BigDecimal("380.20").compareTo(Users.find(me).getBigDecimal("balance")));
    }

    @Test
    public void aServiceIsBookedWhereTheHomeScreenLocatedThePhone() {
        String here = "广东省深圳市南山区科技园路1号";
        // The home screen takes its position from these properties; they are cleared in finally,
        // so later tests do not inherit this place even if building the screen throws.
        System.setProperty("anjia.location.latitude", "22.54");
        System.setProperty("anjia.location.longitude", "113.93");
        System.setProperty("anjia.location.address", here);
        try {
            Robolectric.buildActivity(com.pellevex.anjia.home.activities.main.MainUI.class).setup();
            // Runs what the home screen posted to the main looper, so the located place is stored
            // before the properties are cleared.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("anjia.location.latitude");
            System.clearProperty("anjia.location.longitude");
            System.clearProperty("anjia.location.address");
        }
        AddressTest.add(Robolectric.buildActivity(MyShopAddressMainActivity.class).setup().get(), "孙七", true);   // the phone to call
        // A priced service rather than goods, so the order page opens with type pricing and the
        // located address.
        com.pellevex.anjia.market.activity.ProductDetailActivity d = ShopTest.detail(ShopTest.goodsId("上门保洁 2小时"), "上门保洁 2小时");
        d.findViewById(R.id.tv_pay).performClick();
        PayInfoConfirmationActivity a = next(d, PayInfoConfirmationActivity.class);
        assertEquals("pricing", a.getIntent().getStringExtra("type"));
        waitShows(a, here);
        a.findViewById(R.id.rl_ck_alipay).performClick();
        confirm(a);
        assertEquals(here, order().getString("memberAddress"));
        // memberPoint joins latitude and longitude, in that order, with a comma.
        assertEquals("22.54,113.93", order().getString("memberPoint"));
    }

    @Test
    public void checkoutNeedsAnAddressAndAPaymentWay() {
        PayInfoConfirmationActivity a = checkout(false);
        // No address was added, so the tap stops at the address check and no dialog opens.
        sure(a);
        assertTrue(ShadowToast.showedToast("请填写你的收货地址!"));
        a.finish();
        PayInfoConfirmationActivity b = checkout(true);
        b.findViewById(R.id.rl_ck_wxpay).performClick();   // takes WeChat off: nothing chosen
        sure(b);
        assertTrue(ShadowToast.showedToast("请选择一种支付方式"));
        // Neither refusal reaches order creation, so no order exists for this phone.
        assertEquals(null, order());
    }

    @Test
    public void checkoutOfGoodsTakenOffSaleShowsTheServersAnswer() {
        long id = MarketRoutes.desk.putOnSale(101, "绿豆 500g", "general", "6.50", null);
        // Removing the goods right after putting them on sale makes the checkout answer say they
        // are off sale.
        Store.remove("goods", g -> g.getLong("id") == id);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayInfoConfirmationActivity.class)
                .putExtra("productId", id).putExtra("type", "general").putExtra("quantity", 1);
        PayInfoConfirmationActivity a = Robolectric.buildActivity(PayInfoConfirmationActivity.class, i).setup().get();
        Host.waitFor("answer", () -> ShadowToast.showedToast("商品已下架"));
        // The page shows its load-failure layout instead of an order form.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadFailLayout).getVisibility());
    }
}
