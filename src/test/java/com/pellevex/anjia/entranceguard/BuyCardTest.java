/*
 * Tests buying a door card on PayEntranceGuardActivity, started with the community and bound room
 * that its caller would pass. payScreen opens the screen and waits until the price has loaded from
 * the server. Payment by wallet leads to the paid page and leaves an order and a wallet payment in
 * the store. Payment by WeChat goes through WXPayEntryActivity with a set test answer, and an
 * empty wallet is refused with a toast.
 */
package com.pellevex.anjia.entranceguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.PayEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.activity.PaySuccessEntranceGuardActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.market.Shop;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: buy a new door card. Nothing in the program opens this screen (AddEntityCardActivity's hint
 * dialog that would is never shown); it is started as that dialog starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCardTest {
    /**
     * The same account is used by every test here; the balance is set in each wallet test.
     */
    static final String PHONE = "13900006009";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn(PHONE);
    }

    static PayEntranceGuardActivity payScreen() {
        JSONObject room = Doors.room(0, 8);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PayEntranceGuardActivity.class);
        it.putExtra("communityNumber", room.getString("communityNumber"));
        // The bound room number is formed as "B-" plus the room number.
        it.putExtra("roomBoundNumber", "B-" + room.getString("roomNumber"));
        PayEntranceGuardActivity pay = Robolectric.buildActivity(PayEntranceGuardActivity.class, it).setup().get();
        // The price comes from a server answer; an empty tv_pay means it has not arrived.
        Host.waitFor("price", () -> ((TextView) pay.findViewById(R.id.tv_pay)).getText().length() > 0);
        return pay;
    }

    @Test
    public void paysTheCardFromTheWallet() {
        // A balance of 50 covers the 10.00 card.
        Users.find(PHONE).put("balance", 50);
        PayEntranceGuardActivity pay = payScreen();
        assertEquals("10.00", ((TextView) pay.findViewById(R.id.tv_pay)).getText().toString());
        // The wallet must be chosen before paying.
        pay.findViewById(R.id.rl_wallet_pay).performClick();
        pay.findViewById(R.id.btn_pay_property).performClick();
        Host.waitFor("paid", () -> shadowOf(pay).peekNextStartedActivity() != null);
        PaySuccessEntranceGuardActivity done = Robolectric.buildActivity(PaySuccessEntranceGuardActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals("￥10.00", ((TextView) done.findViewById(R.id.tv_pay)).getText().toString());
        java.util.List<JSONObject> orders = Store.find("cardOrders", o -> PHONE.equals(o.getString("userName")));
        // The newest card order of this user is the one just paid, since earlier tests on the same
        // phone may have left orders too.
        String outTradeNo = orders.get(orders.size() - 1).getString("outTradeNo");
        // A wallet payment is stored under the same outTradeNo as the order.
        assertNotNull(Store.first("walletPayments", p -> outTradeNo.equals(p.getString("outTradeNo"))));
    }

    /** Paid by WeChat: the same paid page as after the wallet or Alipay, the pay screen closes. */
    @Test
    public void paysTheCardByWeChat() {
        // Any WeChat payment in this test is answered as a success.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        PayEntranceGuardActivity pay = payScreen();
        pay.findViewById(R.id.rl_ck_wxpay).performClick();
        Intent[] answer = new Intent[1];
        // Each round clears the toasts, clicks pay, and waits for either a refusal toast or a
        // started activity. Rounds repeat until an activity is started.
        Host.waitFor("the community's keys, then WeChat's answer", () -> {   // refused until the keys are in
            ShadowToast.reset();
            pay.findViewById(R.id.btn_pay_property).performClick();
            Host.waitFor("answer", () -> ShadowToast.shownToastCount() > 0 || (answer[0] = shadowOf(pay).getNextStartedActivity()) != null);
            return answer[0] != null;
        });
        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        // Starting the WeChat entry screen with that intent delivers the set answer, and the entry
        // screen then starts the paid page.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get();
        PaySuccessEntranceGuardActivity done = Shop.next(entry, PaySuccessEntranceGuardActivity.class);
        assertEquals("￥10.00", ((TextView) done.findViewById(R.id.tv_pay)).getText().toString());
        // After a WeChat success the pay screen finishes itself.
        assertTrue(pay.isFinishing());
        // A cancel answer is set, so a later test that reaches WeChat is not paid unless it sets
        // success itself.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    @Test
    public void anEmptyWalletPaysNothing() {
        // A zero balance cannot cover 10.00, so the wallet payment is refused with a top-up toast.
        Users.find(PHONE).put("balance", 0);
        PayEntranceGuardActivity pay = payScreen();
        pay.findViewById(R.id.rl_wallet_pay).performClick();
        pay.findViewById(R.id.btn_pay_property).performClick();
        Host.waitFor("refused", () -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
    }
}
