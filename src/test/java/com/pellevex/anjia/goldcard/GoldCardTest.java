/*
 * Robolectric tests for buying, redeeming and spending the parking gold card, run against the card
 * types, cards and transfers kept in Store. setUp signs one fixed phone in, removes that user's
 * cards and transfers, sets the wallet to 100 and sets the Alipay stub's answer, so every test
 * starts from the same account. Tests that change the stub's answer or a stored card type put it
 * back. Screens helpers start activities, click, type, and wait for toasts or the next started
 * activity, while Host.waitFor repeats a check until asynchronous answers arrive.
 */
package com.pellevex.anjia.goldcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.Screens;
import com.pellevex.anjia.goldcard.activities.BuySuccessActivity;
import com.pellevex.anjia.goldcard.activities.ExchangeRecordActivity;
import com.pellevex.anjia.goldcard.activities.ExchangeSuccessActivity;
import com.pellevex.anjia.goldcard.activities.GoldCardActivity;
import com.pellevex.anjia.goldcard.activities.GoldCardConvertActivity;
import com.pellevex.anjia.goldcard.activities.GoldCardPayActivity;
import com.pellevex.anjia.goldcard.activities.MyGoldCardActivity;
import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.CarRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parking gold card: buying one, redeeming a code, its balance and transfers. */
@RunWith(RobolectricTestRunner.class)
public class GoldCardTest {
    /**
     * One account serves every test, and setUp clears its cards and transfers so nothing carries
     * over between them.
     */
    static final String PHONE = "13900007020";

    @Before
    public void setUp() throws Exception {
        // the host's spinners as on a device: setSelection tells the listener of no unchanged selection
        // (set first: a card screen of the test before may still get its answers while this one signs in)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Screens.signIn(PHONE);
        Store.remove("goldCards", c -> PHONE.equals(c.getString("userName")));
        Store.remove("goldCardTransfers", c -> PHONE.equals(c.getString("userName")));
        // The wallet starts each test at 100, which buyFromWallet raises to 300 and which
        // unpaidBuysNothing needs to be short of GC300's price.
        Users.find(PHONE).put("balance", new BigDecimal("100"));
        // The stub answers 6001 unless a test switches it; alipayPaidGivesTheCard sets 9000 and
        // restores 6001 afterwards.
        PayTask.setTestResultStatus("6001");
    }

    @After
    public void tearDown() {
        // Cleared after each test so the real-spinner setting reaches no other test class.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The card types on sale; the one chosen is bought from the wallet and lands on the card. */
    @Test
    public void buyFromWallet() {
        Users.find(PHONE).put("balance", new BigDecimal("300"));
        GoldCardActivity a = Screens.start(GoldCardActivity.class);
        // Three card types are listed once their answer arrives, and the cover flow is read as an
        // AdapterView for its count.
        Host.waitFor("card types", () -> ((android.widget.AdapterView<?>) a.findViewById(R.id.fancyCoverFlow)).getCount() == 3);
        // With no card yet, the no-card panel is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_gold_card).getVisibility());
        Screens.click(a, R.id.tv_buy);
        Intent pay = Screens.next(a, GoldCardPayActivity.class);
        // The buy button passes the selected type as payDto, and the type selected by default is
        // 季度停车卡.
        assertEquals("季度停车卡", ((GoldCardTypeDto) pay.getSerializableExtra("payDto")).getCardName());
        GoldCardPayActivity p = Screens.start(GoldCardPayActivity.class, pay);
        Screens.click(p, R.id.rl_ck_e_wallet_pay);
        Screens.click(p, R.id.card_pay_button);
        // waitNext waits for the success screen's intent, which comes only after the wallet
        // payment is answered.
        BuySuccessActivity done = Screens.start(BuySuccessActivity.class, Screens.waitNext(p, BuySuccessActivity.class));
        assertEquals("255", Screens.text(done, R.id.tv_buy_gold_card_price));
        // A wallet of 300 minus the price of 255 leaves 45, and compareTo is used so that 45 and
        // 45.00 count as equal.
        assertEquals(0, new BigDecimal("45").compareTo(Users.find(PHONE).getBigDecimal("balance")));
        GoldCardActivity again = Screens.start(GoldCardActivity.class);
        // A new screen is started and waited on until its balance field reads 300.00元 and the
        // three types are listed again.
        Host.waitFor("balance and card types", () -> Screens.text(again, R.id.tv_balance).equals("300.00元")
                && ((android.widget.AdapterView<?>) again.findViewById(R.id.fancyCoverFlow)).getCount() == 3);
    }

    /** A wallet short of the price, and Alipay answering cancelled: no card either way. */
    @Test
    public void unpaidBuysNothing() {
        Intent i = new Intent();
        // The stored GC300 type is turned into JSON text and parsed as GoldCardTypeDto, giving the
        // pay screen a payDto of the same class the buy button sends.
        i.putExtra("payDto", com.alibaba.fastjson.JSON.parseObject(Store.first("goldCardTypes", t -> "GC300".equals(t.getString("typeNum"))).toJSONString(), GoldCardTypeDto.class));
        GoldCardPayActivity p = Screens.start(GoldCardPayActivity.class, i);
        Screens.click(p, R.id.rl_ck_e_wallet_pay);
        Screens.click(p, R.id.card_pay_button);
        // The wallet's 100 from setUp is short of GC300's price, so the wallet payment is refused
        // with the top-up toast.
        Screens.waitToast("钱包余额不足，请充值或选择其他支付方式");
        // The Alipay option is clicked on every check until its box shows checked, since the
        // choice depends on the pay settings having loaded.
        Host.waitFor("pay settings", () -> {
            Screens.click(p, R.id.rl_ck_alipay);
            return ((AnimCheckBox) p.findViewById(R.id.ck_alipay)).isChecked();
        });
        Screens.click(p, R.id.card_pay_button);
        // With the stub still at 6001, the Alipay payment fails.
        Screens.waitToast("支付失败");
        // Neither attempt stored a card for the user.
        assertEquals(null, Store.first("goldCards", c -> PHONE.equals(c.getString("userName"))));
    }

    /** By Alipay: Alipay's notice reaches the server, which puts the card type on the user's card. */
    @Test
    public void alipayPaidGivesTheCard() {
        Intent i = new Intent();
        i.putExtra("payDto", com.alibaba.fastjson.JSON.parseObject(Store.first("goldCardTypes", t -> "GC300".equals(t.getString("typeNum"))).toJSONString(), GoldCardTypeDto.class));
        GoldCardPayActivity p = Screens.start(GoldCardPayActivity.class, i);
        Host.waitFor("pay settings", () -> {
            Screens.click(p, R.id.rl_ck_alipay);
            return ((AnimCheckBox) p.findViewById(R.id.ck_alipay)).isChecked();
        });
        // The success answer is set just for this payment, and the default is put back right after
        // it, before the store is checked.
        PayTask.setTestResultStatus("9000");
        Screens.click(p, R.id.card_pay_button);
        // Reaching the success screen means the payment result has been handled, so the card is
        // then looked up in the store.
        Screens.waitNext(p, BuySuccessActivity.class);
        PayTask.setTestResultStatus("6001");
        assertTrue(Store.first("goldCards", c -> PHONE.equals(c.getString("userName"))) != null);
    }

    /** A code a business gave out is redeemed once; it shows in the exchange records. */
    @Test
    public void redeemCode() {
        // goldCardCode issues a fresh GC100 code under the given business name.
        String code = CarRoutes.goldCardCode("GC100", "安家洗车西湖店");
        GoldCardConvertActivity a = Screens.start(GoldCardConvertActivity.class);
        // An empty code field is rejected with the enter-a-valid-code toast.
        Screens.click(a, R.id.card_convert_button);
        Screens.waitToast("请输入正确的停车卡兑换码");
        Screens.type(a, R.id.convert_edit, code);
        Screens.click(a, R.id.card_convert_button);
        Intent ok = Screens.waitNext(a, ExchangeSuccessActivity.class);
        // The redeemed GC100 type comes back as convertDto, named 月度停车卡.
        assertEquals("月度停车卡", ((GoldCardTypeDto) ok.getSerializableExtra("convertDto")).getCardName());
        // The field still holds the same code, so a second redeem is refused as already used.
        Screens.click(a, R.id.card_convert_button);
        Screens.waitToast("该兑换码已被使用");
        // title_enter opens the exchange records, whose first row must contain the redeemed code.
        Screens.click(a, R.id.title_enter);
        ExchangeRecordActivity records = Screens.start(ExchangeRecordActivity.class, Screens.next(a, ExchangeRecordActivity.class));
        assertTrue(Screens.shown(Screens.row(records.findViewById(R.id.recyclerView), 1, 0)).contains(code));
    }

    /** A card type whose theme colour comes in the short #RGB form is still listed for redeeming. */
    @Test
    public void aShortThemeColourIsListed() {
        // The stored type object is changed in place, so the finally block restores its colour for
        // later tests.
        JSONObject type = Store.first("goldCardTypes", t -> "GC100".equals(t.getString("typeNum")));
        String color = type.getString("themeColor");
        type.put("themeColor", "#F80");
        try {
            GoldCardConvertActivity a = Screens.start(GoldCardConvertActivity.class);
            ListView list = a.findViewById(R.id.gold_card_lv);
            Host.waitFor("card types", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
            // A ListView builds row views only on layout, so it is measured 1080 px wide and laid
            // out before its shown text is read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 4000);
            // The GC100 row still shows its 100元停车金额 text with the three-digit colour.
            assertTrue(Screens.shown(list).contains("100元停车金额"));
        } finally {
            type.put("themeColor", color);
        }
    }

    /** The card's balance and its money in and out. */
    @Test
    public void myCardAndTransfers() {
        // goldCardCredit puts a GC100 credit on the user's card with the label 兑换月度停车卡, which the
        // first row of the list must show.
        CarRoutes.goldCardCredit(PHONE, Store.first("goldCardTypes", t -> "GC100".equals(t.getString("typeNum"))), 4, "兑换月度停车卡");
        MyGoldCardActivity a = Screens.start(MyGoldCardActivity.class);
        // The balance field reads 100.00元 once the card's answer is in.
        Host.waitFor("balance", () -> Screens.text(a, R.id.tv_my_gold_money).equals("100.00元"));
        RecyclerView list = a.findViewById(R.id.rv_my_gold);
        assertTrue(Screens.shown(Screens.row(list, 1, 0)).contains("兑换月度停车卡"));
    }
}
