/*
 * Robolectric tests cover buying a wash package on CardPayActivity and spending the card on
 * CarLocationActivity. Payment goes through the wallet, vouchers, points, Alipay or WeChat. setUp
 * signs in one phone, removes its cards, orders and vouchers, and sets its wallet to 100, so each
 * price can be read off the falling balance. Some tests sign in other phones to keep points and
 * vouchers apart. payIntent and useIntent rebuild the extras the screens before these pass on, and
 * Screens.card creates a bought card through the server's paid-order route so that booking tests
 * skip payment.
 */
package com.pellevex.anjia.carsebright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.CarLocationActivity;
import com.pellevex.anjia.carsebright.activitise.CarWashOrderDetailActivity;
import com.pellevex.anjia.carsebright.activitise.CardPayActivity;
import com.pellevex.anjia.carsebright.activitise.CardPaySuccessActivity;
import com.pellevex.anjia.carsebright.activitise.CardVolumeActivity;
import com.pellevex.anjia.carsebright.activitise.RunTwoActivity;
import com.pellevex.anjia.carsebright.activitise.SelectVoucherActivity;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Buying a wash package and using the card: payment, vouchers, booking a wash. */
@RunWith(RobolectricTestRunner.class)
public class WashCardTest {
    static final String PHONE = "13900007002";

    @Before
    public void setUp() throws Exception {
        // Cards, orders and vouchers are cleared and the wallet reset to 100 for each test, since
        // several tests buy and book with this phone.
        Screens.signIn(PHONE);
        Store.remove("washCards", c -> PHONE.equals(c.getString("userName")));
        Store.remove("washOrders", o -> PHONE.equals(o.getString("userName")));
        Store.remove("vouchers", v -> PHONE.equals(v.getString("userName")));
        Users.find(PHONE).put("balance", new BigDecimal("100"));
    }

    /** The package row tapped on the business, as CardVolumeActivity hands it on. */
    static Intent payIntent(long packageId) {
        // The package is found by id in the Store; intentFor gives a business with only its
        // number, so the name is set by hand below.
        JSONObject p = Store.first("washPackages", x -> x.getLongValue("id") == packageId);
        Intent i = NearByBusinessTest.intentFor(p.getString("businessNum"));
        BusinessDto b = (BusinessDto) i.getSerializableExtra("businessDto");
        b.setBusinessName("安家洗车西湖店");
        // The Store record is turned into a MyPackagesDto through JSON, so the extra has the
        // serializable DTO type the screen reads.
        i.putExtra("myPackagesDto", com.alibaba.fastjson.JSON.parseObject(p.toJSONString(), MyPackagesDto.class));
        i.putExtra("businessName", b.getBusinessName());
        return i;
    }

    /** Paid from the wallet, the package becomes a card; "use now" books it on CarLocation. */
    @Test
    public void buyWithWalletThenUseNow() {
        CardPayActivity a = Screens.start(CardPayActivity.class, payIntent(501));
        assertEquals("¥30.00", Screens.text(a, R.id.money_text_card_pay));
        Screens.click(a, R.id.card_pay_button);
        // Waits for the purchase dialog, then checks 100 − 30 = 70; setScale(2) lets
        // BigDecimal.equals compare 70.00 with 70.00.
        Dialog done = Screens.dialog(R.id.button_carddialog_right);
        assertEquals(new BigDecimal("70.00"), Users.find(PHONE).getBigDecimal("balance").setScale(2));
        ((Button) done.findViewById(R.id.button_carddialog_right)).performClick();
        // waitNext is used because "use now" may start CarLocationActivity only after work that
        // finishes later.
        Intent use = Screens.waitNext(a, CarLocationActivity.class);
        MyPackagesDto card = (MyPackagesDto) use.getSerializableExtra("myPackagesDto");
        assertEquals("单次精洗", card.getPackageName());
        // The card handed on is the newly bought one, so no washes are used yet.
        assertEquals(0, card.getUsedTimes());
        assertEquals("CB1001", ((BusinessDto) use.getSerializableExtra("businessDto")).getBusinessNum());
    }

    /** From the package shop the pay screen gets only the package and the plate, and still sells it. */
    @Test
    public void packageShopPaysWithoutBusiness() {
        // Only the plate and the package are passed: there is no businessDto and no businessName
        // extra.
        Intent i = Screens.intent(CardPayActivity.class).putExtra("LICENSE", "浙A7002D")
                .putExtra("myPackagesDto", payIntent(501).getSerializableExtra("myPackagesDto"));
        CardPayActivity a = Screens.start(CardPayActivity.class, i);
        assertEquals("¥30.00", Screens.text(a, R.id.money_text_card_pay));
        Screens.click(a, R.id.card_pay_button);
        Screens.dialog(R.id.button_carddialog_right);
        assertEquals(new BigDecimal("70.00"), Users.find(PHONE).getBigDecimal("balance").setScale(2));
    }

    /** The purchase-success page shows the bought card and when it was paid. */
    @Test
    public void boughtCardShowsItsPayTime() throws Exception {
        // Screens.card runs the server's paid-order route and returns the newest card for the
        // phone as a DTO.
        MyPackagesDto card = Screens.card(PHONE, 501);
        Intent i = Screens.intent(CardPaySuccessActivity.class).putExtra("myPackagesDto", card).putExtra("LICENSE", "浙A7002C");
        CardPaySuccessActivity a = Screens.start(CardPaySuccessActivity.class, i);
        assertEquals("单次精洗", Screens.text(a, R.id.card_type_card_pay_success));
        // The pay time must begin with today's date in yyyy/MM/dd form.
        assertTrue(Screens.text(a, R.id.pay_time_card_pay_success).startsWith(new SimpleDateFormat("yyyy/MM/dd").format(new Date())));
    }

    /** The packages list reloaded on return: an unpaid package on the row a used-up card had shows its counter again. */
    @Test
    public void unpaidPackageOnAUsedUpCardsRowShowsItsCounter() {
        Screens.card(PHONE, 501);
        JSONObject used = Store.first("washCards", c -> PHONE.equals(c.getString("userName")));
        // Status 1 is set on the live card record to make it the used-up card of this test.
        used.put("status", 1);
        // Built through an ActivityController so that the page can be paused and resumed later.
        ActivityController<RunTwoActivity> page = Robolectric.buildActivity(RunTwoActivity.class, Screens.intent(RunTwoActivity.class)).setup();
        ListView list = page.get().findViewById(R.id.haveMeal_list);
        Host.waitFor("used-up card", () -> list.getChildCount() == 1);
        // The used-up card's row keeps its counter hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.number_Text).getVisibility());
        // The clone copies the card's record; status and feePayStatus 0 turn the copy into an
        // unpaid package.
        JSONObject unpaid = (JSONObject) used.clone();
        unpaid.put("status", 0);
        unpaid.put("feePayStatus", 0);
        Store.add("washCards", unpaid);
        // Pausing and resuming stands in for returning to the page, which reloads the list.
        page.pause().resume();
        // Waiting for both the count and the end of layout ensures child 0 has been rebound before
        // it is checked.
        Host.waitFor("unpaid package", () -> list.getAdapter().getCount() == 2 && !list.isLayoutRequested());
        // The first child now shows its counter, so the GONE state from the used-up card was
        // undone.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.number_Text).getVisibility());
    }

    /** A wallet short of the price buys nothing and says why. */
    @Test
    public void walletShortBuysNothing() {
        Users.find(PHONE).put("balance", new BigDecimal("10"));
        // Package 502 costs more than the wallet's 10, so the purchase must stop at the toast.
        CardPayActivity a = Screens.start(CardPayActivity.class, payIntent(502));
        Screens.click(a, R.id.card_pay_button);
        Screens.waitToast("钱包余额不足，请充值或选择其他支付方式");
        // Nothing reaches the Store: the phone has no card.
        assertTrue(Store.find("washCards", c -> PHONE.equals(c.getString("userName"))).isEmpty());
    }

    /** The user's voucher lowers the price; the voucher row lists it to choose from. */
    @Test
    public void voucherLowersPrice() {
        JSONObject v = new JSONObject();
        v.put("userName", PHONE);
        v.put("vouchersNum", "V7002");
        v.put("vouchersName", "洗车代金券");
        v.put("vouchersMoney", 8);
        // The expiry is thirty days ahead in milliseconds: 30 × 24 × 3600 × 1000 = 2,592,000,000.
        // That is above the int maximum of 2,147,483,647, hence the 30L.
        v.put("effectiveEndDate", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        Store.add("vouchers", v);
        CardPayActivity a = Screens.start(CardPayActivity.class, payIntent(501));
        Host.waitFor("voucher", () -> Screens.text(a, R.id.money_voucher).equals("¥8.00"));
        // The price after the voucher is 30 − 8 = 22.
        assertEquals("¥22.00", Screens.text(a, R.id.money_text_card_pay));
        Screens.click(a, R.id.rl_voucher);
        Intent pick = Screens.next(a, SelectVoucherActivity.class);
        SelectVoucherActivity s = Screens.start(SelectVoucherActivity.class, pick);
        // Checks only that an 8 appears somewhere on the voucher screen.
        assertTrue(Screens.shown(s.getWindow().getDecorView()).contains("8"));
        // Pay is pressed on the first screen, which still has the voucher it applied at load.
        Screens.click(a, R.id.card_pay_button);
        Screens.dialog(R.id.button_carddialog_right);
        // The wallet paid 22: 100 − 22 = 78.
        assertEquals(new BigDecimal("78.00"), Users.find(PHONE).getBigDecimal("balance").setScale(2));
        // The voucher is marked used once the purchase goes through.
        assertTrue(Store.first("vouchers", x -> "V7002".equals(x.getString("vouchersNum"))).getBooleanValue("used"));
    }

    /** The voucher screen left with pay, untouched, keeps the voucher it shows checked. */
    @Test
    public void voucherScreenLeftUntouchedKeepsTheVoucher() throws Exception {
        // A separate phone keeps this test's points and vouchers apart from setUp's user; points
        // start at 0 so only the voucher changes the price.
        String phone = "13973000003";
        Screens.signIn(phone);
        Store.remove("vouchers", x -> phone.equals(x.getString("userName")));
        Users.find(phone).put("points", 0);
        JSONObject v = new JSONObject();
        v.put("userName", phone);
        v.put("vouchersNum", "V73003");
        v.put("vouchersMoney", 8);
        v.put("effectiveEndDate", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        Store.add("vouchers", v);
        CardPayActivity a = Screens.start(CardPayActivity.class, payIntent(501));
        Host.waitFor("voucher", () -> Screens.text(a, R.id.money_voucher).equals("¥8.00"));
        Screens.click(a, R.id.rl_voucher);
        Intent pick = Screens.next(a, SelectVoucherActivity.class);
        SelectVoucherActivity s = Screens.start(SelectVoucherActivity.class, pick);
        // The voucher screen's confirm button is pressed without tapping any row.
        Screens.click(s, R.id.card_pay_button);
        // Points are raised before the result arrives, so the reload can be seen as the points
        // field changing to 300.
        Users.find(phone).put("points", 300);
        // The result is handed to the pay screen by hand through its shadow, under request code
        // 101 and with the voucher screen's result intent.
        shadowOf(a).receiveResult(pick, 101, shadowOf(s).getResultIntent());
        Host.waitFor("reload", () -> Screens.text(a, R.id.integral_num).equals("300"));
        // After the reload the price is still 30 − 8 = 22: the voucher was kept, and points not
        // ticked take nothing off.
        assertEquals("¥22.00", Screens.text(a, R.id.money_text_card_pay));
    }

    /** Points ticked, then the business reloads (retry): the points come off the price once. */
    @Test
    public void pointsComeOffOnceAfterReload() throws Exception {
        String phone = "13973000001";
        Screens.signIn(phone);
        // 500 points are enough to be shown and ticked.
        Users.find(phone).put("points", 500);
        CardPayActivity a = Screens.start(CardPayActivity.class, payIntent(501));
        Host.waitFor("points", () -> Screens.text(a, R.id.integral_num).equals("500"));
        Screens.click(a, R.id.ck_integral);
        // Ticking 500 points takes 5 off: 30 − 5 = 25.
        assertEquals("¥25.00", Screens.text(a, R.id.money_text_card_pay));
        Users.find(phone).put("points", 800);
        // The retry area reloads the business while the points box stays ticked.
        Screens.click(a, R.id.ll_no_data);
        Host.waitFor("reload", () -> Screens.text(a, R.id.integral_num).equals("800"));
        // 800 points give 8 off, so 30 − 8 = 22; taking the earlier 5 off again would have shown
        // 17.
        assertEquals("¥22.00", Screens.text(a, R.id.money_text_card_pay));
    }

    /** Paid by Alipay, the screen stays and its dialog offers "use now". */
    @Test
    public void alipayPaidOffersUseNow() throws Exception {
        Screens.signIn("13973000002");
        // Blanking the Alipay keys lets the wait below see when the screen has loaded its pay
        // settings.
        Constant.AlipayConfig.partner = Constant.AlipayConfig.seller = Constant.AlipayConfig.rsaPrivate = "";
        CardPayActivity a = Screens.start(CardPayActivity.class, payIntent(501));
        Host.waitFor("pay settings", () -> !Constant.AlipayConfig.rsaPrivate.isEmpty());
        PayTask.setTestResultStatus("9000");
        try {
            Screens.click(a, R.id.rl_ck_alipay);
            Screens.click(a, R.id.card_pay_button);
            Screens.dialog(R.id.button_carddialog_right);
        } finally {
            PayTask.setTestResultStatus("6001");
        }
        // After the Alipay success the screen stays open behind its dialog.
        assertFalse(a.isFinishing());
    }

    /** WeChat chosen, then a voucher covering the whole price: nothing is left to pay, the card is bought. */
    @Test
    public void voucherCoveringPriceAfterWechatBuysTheCard() throws Exception {
        // APP_ID is blanked for the same reason: the later wait sees when the WeChat settings have
        // been loaded.
        Constant.WxCofig.APP_ID = "";
        // Two vouchers are added: V70028 worth 8 and V700230 worth 30, the whole price of package
        // 501.
        for (int money : new int[]{8, 30}) {
            JSONObject v = new JSONObject();
            v.put("userName", PHONE);
            v.put("vouchersNum", "V7002" + money);
            v.put("vouchersMoney", money);
            v.put("effectiveEndDate", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            Store.add("vouchers", v);
        }
        CardPayActivity a = Screens.start(CardPayActivity.class, payIntent(501));
        // The screen first applies the 8 voucher, the value shown here.
        Host.waitFor("voucher", () -> Screens.text(a, R.id.money_voucher).equals("¥8.00"));
        Host.waitFor("pay settings", () -> !Constant.WxCofig.APP_ID.isEmpty());
        Screens.click(a, R.id.rl_ck_wxpay);
        Screens.click(a, R.id.rl_voucher);
        Intent pick = Screens.next(a, SelectVoucherActivity.class);
        SelectVoucherActivity s = Screens.start(SelectVoucherActivity.class, pick);
        // Row 1 of the two voucher rows is tapped; it is expected to be the 30 voucher.
        Screens.row((android.support.v7.widget.RecyclerView) s.findViewById(R.id.rl_voucher), 2, 1).performClick();
        Screens.click(s, R.id.card_pay_button);
        shadowOf(a).receiveResult(pick, 101, shadowOf(s).getResultIntent());
        // After the reload the price is 30 − 30 = 0.
        Host.waitFor("reload", () -> Screens.text(a, R.id.money_text_card_pay).equals("¥0.00"));
        Screens.click(a, R.id.card_pay_button);
        // With WeChat ticked but nothing left to pay, the purchase dialog must still appear.
        Screens.dialog(R.id.button_carddialog_right);
    }

    /**
     * Rebuilds the extras CarLocationActivity reads: the card's business as a number-only DTO,
     * plus the card itself.
     */
    static Intent useIntent(MyPackagesDto card) {
        Intent i = NearByBusinessTest.intentFor(card.getBusinessNum());
        i.putExtra("myPackagesDto", card);
        return i;
    }

    /** Self wash booked on the card: the queue dialog, then the order's detail screen. */
    @Test
    public void bookSelfWash() throws Exception {
        // The car goes into the local DB before the screen starts, since signIn cleared that table
        // and the screen shows the plate from it.
        Screens.car("浙A7002A");
        CarLocationActivity a = Screens.start(CarLocationActivity.class, useIntent(Screens.card(PHONE, 503)));
        assertEquals("浙A7002A", Screens.text(a, R.id.license_txt));
        Screens.type(a, R.id.et_phone, PHONE);
        Screens.type(a, R.id.et_car_location_message, "洗干净些");
        Screens.click(a, R.id.address_btn);
        Dialog queue = Screens.dialog(R.id.tv_person_count);
        // This phone has no other open orders, so nobody is waiting ahead.
        assertEquals("你前面还有0人在等待", ((TextView) queue.findViewById(R.id.tv_person_count)).getText().toString());
        // The order already exists on the server while the queue dialog is up, before it is
        // confirmed.
        JSONObject order = Screens.lastOrder(PHONE);
        assertEquals("浙A7002A", order.getString("license"));
        assertEquals("洗干净些", order.getString("message"));
        ((Button) queue.findViewById(R.id.button_orderdialog_right)).performClick();
        MyOrderDto dto = (MyOrderDto) Screens.next(a, CarWashOrderDetailActivity.class).getSerializableExtra("MyOrderDto");
        // The detail screen receives the same order number the server recorded.
        assertEquals(order.getString("orderNo"), dto.getOrderNo());
    }

    /** The form's rules: phone, its form, the address for a valet wash, a bound car. */
    @Test
    public void bookingNeedsPhoneAddressAndCar() throws Exception {
        MyPackagesDto card = Screens.card(PHONE, 501);
        // signIn cleared the local cars, so this first screen must refuse with the no-car toast.
        CarLocationActivity noCar = Screens.start(CarLocationActivity.class, useIntent(card));
        Screens.type(noCar, R.id.et_phone, PHONE);
        Screens.click(noCar, R.id.address_btn);
        Screens.waitToast("您没有绑定车辆");
        Screens.car("浙A7002B");
        // A new screen is started after the car is saved, so it reads the car.
        CarLocationActivity a = Screens.start(CarLocationActivity.class, useIntent(card));
        // The checks go in order: empty phone, malformed phone, then a valet wash with no address.
        Screens.type(a, R.id.et_phone, "");
        Screens.click(a, R.id.address_btn);
        Screens.waitToast("请填写您的手机号码");
        Screens.type(a, R.id.et_phone, "12345");
        Screens.click(a, R.id.address_btn);
        Screens.waitToast("请填写正确的手机号码");
        Screens.type(a, R.id.et_phone, PHONE);
        Screens.click(a, R.id.ll_help_wash);
        Screens.click(a, R.id.address_btn);
        Screens.waitToast("请填写您的服务地址");
        // None of the refused attempts created an order.
        assertNull(Screens.lastOrder(PHONE));
    }

    /** "use now" is refused while the card has an open order; the wait dialog shows. */
    @Test
    public void useNowRefusedWhileOrderOpen() throws Exception {
        Screens.car("浙A7002C");
        MyPackagesDto card = Screens.card(PHONE, 502);
        CarLocationActivity book = Screens.start(CarLocationActivity.class, useIntent(card));
        Screens.type(book, R.id.et_phone, PHONE);
        Screens.click(book, R.id.address_btn);
        // The booking leaves an open order on the card before the business screen is opened.
        Screens.dialog(R.id.tv_person_count);
        CardVolumeActivity a = Screens.start(CardVolumeActivity.class, NearByBusinessTest.intentFor("CB1001"));
        // Waits until the business screen counts the one card that has an open order.
        Host.waitFor("my card", () -> Screens.text(a, R.id.tv_card_count).equals("我的本店卡券(1)"));
        ((android.view.ViewGroup) a.findViewById(R.id.vp_cardVolume)).getChildAt(0).findViewById(R.id.ll_use).performClick();
        // A dialog with an OK button is shown instead, and no activity is started.
        assertNotNull(Screens.dialog(R.id.btn_ok));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Starts the screen that `from` has just launched, using the intent it was launched with.
     */
    static Activity started(Activity from, Class<? extends Activity> screen) {
        return Screens.start(screen, Screens.next(from, screen));
    }

    /** The package shop (GoodsActivity) lists what the car washes of the user's community sell, with their shop. */
    @Test
    public void packageShopListsTheCommunitysPackages() throws Exception {
        String phone = "13900007011";
        Screens.signIn(phone);
        // The user's community is set on the server first; getUserInfo then copies the profile
        // into shared preferences, and the wait below ends once the new community number is stored
        // there.
        Users.find(phone).put("community_number", "3301060001");
        Users.find(phone).put("community_name", "西湖花园");
        new com.pellevex.anjia.home.model.login.LoginModelImpl().getUserInfo();
        Host.waitFor("profile", () -> "3301060001".equals(com.pellevex.anjia.util.SharedPreferencesUtil.read("user_" + phone,
                "userInfo", com.pellevex.anjia.dto.UserDto.class, null).getCommunity_number()));
        Activity a = Screens.start(com.pellevex.anjia.carsebright.activitise.GoodsActivity.class);
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.rv_goods);
        // The text of both rows is joined so that each package and the shop label can be found in
        // either row.
        String shown = Screens.shown(Screens.row(list, 2, 0)) + Screens.shown(Screens.row(list, 2, 1));
        assertTrue(shown, shown.contains("单次精洗") && shown.contains("智能柜洗车月卡") && shown.contains("店铺名称：安家洗车西湖店"));
        // Exactly two packages: those the community's car washes sell.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
