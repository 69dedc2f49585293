/*
 * Pays the first merchant in the server Store from its pay screen, which is built with the
 * merchant's business number as a scan would hand it over. amount types a sum and waits for the
 * discounted figure to arrive. The tests then pay from the wallet, pay through a canned WeChat
 * answer, or find a wallet below the sum refused, and wallet results are checked against the
 * user's balance in the Store.
 */
package com.pellevex.anjia.entranceguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.RestaurantPayActivity;
import com.pellevex.anjia.entranceguard.activity.RestaurantPaySuccessActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.market.Shop;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: pay a merchant by scanning its QR code (home: scan → QRCodeActivity.goPay), from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class MerchantPayTest {
    static final String PHONE = "13900006006";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn(PHONE);
    }

    /** The intent QRCodeActivity builds for a scanned merchant code. */
    static RestaurantPayActivity payScreen() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), RestaurantPayActivity.class);
        // Always uses the first merchant row, so every test pays the same merchant.
        it.putExtra("ScanCodeBusinessNum", Store.table("merchants").get(0).getString("businessNum"));
        return Robolectric.buildActivity(RestaurantPayActivity.class, it).setup().get();
    }

    /** Types an amount; answers what the screen asks to pay after the merchant's discount (an earlier lookup's answer may show ￥0 first). */
    static BigDecimal amount(RestaurantPayActivity pay, String yuan) {
        ((EditText) pay.findViewById(R.id.et_money)).setText(yuan);
        TextView toPay = pay.findViewById(R.id.tv_pay_count);
        // Requires the after-sale view to be shown and the amount after the currency sign to be
        // above zero, so a stale zero is not taken as the offer.
        Host.waitFor("offer", () -> pay.findViewById(R.id.tv_after_sale).getVisibility() == android.view.View.VISIBLE
                && toPay.getText().length() > 1 && new BigDecimal(toPay.getText().toString().substring(1)).signum() > 0);
        // Drops the first character, the currency sign: a screen text of ￥45.00 gives 45.00.
        return new BigDecimal(toPay.getText().toString().substring(1));
    }

    @Test
    public void paysTheDiscountedAmountFromTheWallet() throws Exception {
        // Sets the wallet to 100 before the screen opens, so the expected balance below is 100
        // minus the amount paid.
        Users.find(PHONE).put("balance", 100);
        RestaurantPayActivity pay = payScreen();
        BigDecimal toPay = amount(pay, "50");
        pay.findViewById(R.id.rl_wallet_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Host.waitFor("paid", () -> shadowOf(pay).peekNextStartedActivity() != null);
        RestaurantPaySuccessActivity done = Robolectric.buildActivity(RestaurantPaySuccessActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals(Store.table("merchants").get(0).getString("businessName"), ((TextView) done.findViewById(R.id.tv_shop_name)).getText().toString());
        // BigDecimal.equals compares scale too, so both sides are set to two places; paying 45
        // should leave 55.00.
        assertEquals(new BigDecimal("100").subtract(toPay).setScale(2), Users.find(PHONE).getBigDecimal("balance").setScale(2));
        assertEquals("￥" + toPay.setScale(2), ((TextView) done.findViewById(R.id.tv_pay_count)).getText().toString());
    }

    /** Paid by WeChat: the same paid page as after the wallet or Alipay, the pay screen closes. */
    @Test
    public void paysTheDiscountedAmountByWeChat() throws Exception {
        // Makes the WeChat API answer the pay request with success; the test's last line sets the
        // answer to a cancel.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        RestaurantPayActivity pay = payScreen();
        BigDecimal toPay = amount(pay, "50");
        Host.waitFor("the merchant's keys", () -> {   // WeChat can't be chosen before they are in
            // Toasts are cleared on each try so that a toast from an earlier click is not counted;
            // a click that shows no toast means WeChat was chosen.
            ShadowToast.reset();
            pay.findViewById(R.id.rl_wxpay).performClick();
            return ShadowToast.shownToastCount() == 0;
        });
        pay.findViewById(R.id.btn_pay).performClick();
        // A one-slot array lets the lambda store the intent; each check pops the next started
        // intent and stops only at the WeChat entry screen, discarding the others.
        Intent[] answer = new Intent[1];
        Host.waitFor("WeChat's answer", () -> (answer[0] = shadowOf(pay).getNextStartedActivity()) != null
                && WXPayEntryActivity.class.getName().equals(answer[0].getComponent().getClassName()));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get();
        // Shop.next gives the paid screen that the entry screen leads to.
        RestaurantPaySuccessActivity done = Shop.next(entry, RestaurantPaySuccessActivity.class);
        assertEquals("￥" + toPay.setScale(2), ((TextView) done.findViewById(R.id.tv_pay_count)).getText().toString());
        assertTrue(pay.isFinishing());
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    @Test
    public void aWalletShortOfTheAmountCannotBeChosen() throws Exception {
        RestaurantPayActivity pay = payScreen();
        // Sets the balance one yuan below the discounted amount, for example 44 when the offer is
        // 45.
        Users.find(PHONE).put("balance", amount(pay, "50").subtract(BigDecimal.ONE));
        ((EditText) pay.findViewById(R.id.et_money)).setText("50.0");
        // Typing 50.0 is a new text for the same sum; waiting for the shortfall text shows the
        // lowered balance was seen.
        Host.waitFor("offer again", () -> ((TextView) pay.findViewById(R.id.tv_wallet_count)).getText().toString().equals("福袋余额不足"));
        pay.findViewById(R.id.rl_wallet_pay).performClick();
        assertEquals("福袋余额不足", ShadowToast.getTextOfLatestToast());
        // With the wallet refused, no method is chosen, so paying asks for one.
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }
}
