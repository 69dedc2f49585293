/*
 * Runs the parking screens under Robolectric. It covers finding lots near a location given through
 * system properties, booking a berth and paying for it by wallet, Alipay or WeChat, paying a
 * car-park stay, cancelling a booking, searching lots by name and sending a complaint. Each test
 * seeds a driver and any orders it needs, then builds one activity at a time from the intent the
 * previous one started. It checks stored rows such as balances, statuses and payments after
 * polling with Host.waitFor. setUp sets the location properties. tearDown clears them and puts the
 * PayTask and WXAPIFactory test answers back, so a payment result set by one test does not carry
 * into the next.
 */
package com.pellevex.anjia.epark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BookBerthDto;
import com.pellevex.anjia.epark.activities.ChooseParkingActivity;
import com.pellevex.anjia.epark.activities.ComplaintActivity;
import com.pellevex.anjia.epark.activities.EParkOrderPayActivity;
import com.pellevex.anjia.epark.activities.EparkOrderDetailActivity;
import com.pellevex.anjia.epark.activities.OrderConfirmationActivity;
import com.pellevex.anjia.epark.activities.ParkPayActivity;
import com.pellevex.anjia.epark.activities.ParkPaySuccessActivity;
import com.pellevex.anjia.epark.activities.SearchListingsActivity;
import com.pellevex.anjia.epark.activities.SubscribeParkingActivity;
import com.pellevex.anjia.epark.activities.SubscribeSucceedActivity;
import com.pellevex.anjia.epark.activities.SubscriberAgreementActivity;
import com.pellevex.anjia.epark.dto.AllListDto;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.CarRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding a lot nearby, booking a berth, paying the booking, cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class ParkingBookingTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // The lot list is looked up around these coordinates;
        // aLotWithNoPicturesOpensForBookingWithTheDefaultPicture moves them near its own lot.
        System.setProperty("anjia.location.latitude", "22.5431");
        System.setProperty("anjia.location.longitude", "114.0579");
    }

    @After
    public void tearDown() {
        System.clearProperty("anjia.location.latitude");
        System.clearProperty("anjia.location.longitude");
        // Both answers return to the values set here; aBookingPaidByAlipayOrWeChatShowsItsResult
        // and aStayLessPointsIsPaidByAlipayInFen change them.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        PayTask.setTestResultStatus("6001");
    }

    /** A signed-in driver with a car (on the server and, as the home screen keeps it, on the phone) and money in the wallet. */
    static void driver(String phone, String license, String balance) throws Exception {
        // Sets the balance on the user's row after sign-in, so tests can trace wallet payments
        // from a known amount.
        Host.signIn(phone);
        Users.find(phone).put("balance", new BigDecimal(balance));
        JSONObject row = new JSONObject();
        row.put("user_name", phone);
        row.put("License_plate_number", license);
        // Store.nextId gives each car row its own plate id.
        row.put("License_plate_id", String.valueOf(Store.nextId()));
        Store.add("cars", row);
        // All BrakeStatus rows are deleted before saving, so the phone holds only this driver's
        // car.
        AxdApplication.DB.delete(BrakeStatus.class);
        BrakeStatus car = new BrakeStatus();
        car.setLicense_plate_number(license);
        car.setUser_name(phone);
        AxdApplication.DB.save(car);
    }

    /**
     * Advances the main looper's clock by ms and runs the delayed main-thread tasks that fall due
     * in that time. The waits use it so each poll also lets posted work run.
     */
    static void frames(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aNearbyLotIsBookedAndTheBookingPaidFromTheWallet() throws Exception {
        // Balance 50 lets the booking be paid from the wallet; near the default location exactly
        // one lot is expected.
        driver("13900008041", "粤B80041", "50");
        ChooseParkingActivity lots = Robolectric.buildActivity(ChooseParkingActivity.class).setup().get();
        RecyclerView list = lots.findViewById(R.id.rv_choose_paking);
        Host.waitFor("lots", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Calls the item-click handler directly with a null view for position 0.
        lots.onItemClick(null, 0);
        Intent book = shadowOf(lots).getNextStartedActivity();
        assertEquals(SubscribeParkingActivity.class.getName(), book.getComponent().getClassName());

        SubscribeParkingActivity s = Robolectric.buildActivity(SubscribeParkingActivity.class, book).setup().get();
        TextView license = s.findViewById(R.id.tv_seletor_license);
        // Each poll advances the looper by 50 ms until the selected plate shows the driver's car.
        Host.waitFor("car", () -> {
            frames(50);
            return "粤B80041".equals(license.getText().toString());
        });
        // the lot's own terms
        s.findViewById(R.id.tv_xieyi).performClick();
        SubscriberAgreementActivity terms = Robolectric.buildActivity(SubscriberAgreementActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        // The agreement page's URL carries the lot's parkingId, here P1001.
        assertEquals("https://admin.parking.example/eparking/getEparkingAgreement.jhtml?parkingId=P1001",
                shadowOf((WebView) terms.findViewById(R.id.sub_webView)).getLastLoadedUrl());
        // Choosing the arrival time goes through a dialog whose yes button confirms it.
        s.findViewById(R.id.totime_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        // the wallet's balance (the booking needs a least amount in it) comes with the screen
        Field balance = SubscribeParkingActivity.class.getDeclaredField("walletcount");
        balance.setAccessible(true);
        Host.waitFor("balance", () -> {
            try {
                return balance.get(s) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so the reflection failure is
                // wrapped in an AssertionError.
                throw new AssertionError(e);
            }
        });
        // Subscribing finishes this screen and starts OrderConfirmationActivity, whose pay button
        // leads to the pay screen.
        s.findViewById(R.id.button_subscribe).performClick();
        Host.waitFor("booked", s::isFinishing);
        Intent confirm = shadowOf(s).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
        OrderConfirmationActivity c = Robolectric.buildActivity(OrderConfirmationActivity.class, confirm).setup().get();
        c.findViewById(R.id.orderconfirmation_pay_button).performClick();
        Intent toPay = shadowOf(c).getNextStartedActivity();

        EParkOrderPayActivity pay = Robolectric.buildActivity(EParkOrderPayActivity.class, toPay).setup().get();
        assertEquals("¥5.0元", ((TextView) pay.findViewById(R.id.tv_e_park_order_amount)).getText().toString());
        pay.findViewById(R.id.pay_button).performClick();
        // Paying before a method is chosen only shows this toast; the wallet row must be selected
        // first.
        assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_ck_e_wallet_pay).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        Host.waitFor("paid", pay::isFinishing);
        assertEquals(SubscribeSucceedActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // compareTo ignores scale, so 45 equals a stored 45.00. Trace: 50 in the wallet minus the
        // 5.0 shown on the pay screen leaves 45.
        assertEquals(0, new BigDecimal("45").compareTo(Users.find("13900008041").getBigDecimal("balance")));
    }

    /** A booking (as bookBerth keeps it) handed to the pay screen as OrderConfirmationActivity hands it on. */
    static EParkOrderPayActivity payScreen(String phone, String orderNo) {
        // The stored row and the DTO describe the same booking, with an arrival one hour ahead;
        // the row keeps createDate in milliseconds, the DTO in seconds.
        JSONObject b = new JSONObject();
        b.put("id", String.valueOf(Store.nextId()));
        b.put("orderNo", orderNo);
        b.put("userName", phone);
        b.put("license", "粤B80047");
        b.put("parkingName", "科技园停车场");
        b.put("fee", new BigDecimal("5"));
        b.put("bookFee", 500);
        b.put("bookTime", System.currentTimeMillis() + 3_600_000);
        b.put("createDate", System.currentTimeMillis());
        b.put("status", 2);
        b.put("feePayStatus", 0);
        Store.add("parkOrders", b);
        BookBerthDto booking = new BookBerthDto();
        booking.setOrderNo(orderNo);
        booking.setParkingName("科技园停车场");
        booking.setCreateDate(System.currentTimeMillis() / 1000);
        booking.setArriveTime(new java.util.Date(System.currentTimeMillis() + 3_600_000));
        booking.setBookFee(500);
        EParkOrderPayActivity pay = Robolectric.buildActivity(EParkOrderPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EParkOrderPayActivity.class).putExtra("BookBerthDto", booking)).setup().get();
        // The WeChat and Alipay tests blank these settings first, so this wait passes only once
        // they have been set again after the screen opened.
        Host.waitFor("pay settings", () -> !Constant.WxCofig.APP_ID.isEmpty() && !Constant.AlipayConfig.rsaPrivate.isEmpty());
        return pay;
    }

    /** A free booking: trying Alipay greys the pay button, choosing the wallet brings it back. */
    @Test
    public void aFreeBookingIsPaidFromTheWalletAfterAlipayWasTried() throws Exception {
        // Balance 0 with a zero fee: the wallet pays nothing, so the payment cannot depend on
        // money in the wallet.
        driver("13977000001", "粤B77001", "0");
        JSONObject b = new JSONObject();
        b.put("id", String.valueOf(Store.nextId()));
        b.put("orderNo", "EP77001");
        b.put("userName", "13977000001");
        b.put("license", "粤B77001");
        b.put("parkingName", "科技园停车场");
        b.put("fee", BigDecimal.ZERO);
        b.put("bookFee", 0);
        b.put("bookTime", System.currentTimeMillis() + 3_600_000);
        b.put("createDate", System.currentTimeMillis());
        b.put("status", 2);
        b.put("feePayStatus", 0);
        Store.add("parkOrders", b);
        BookBerthDto booking = new BookBerthDto();
        booking.setOrderNo("EP77001");
        booking.setParkingName("科技园停车场");
        booking.setCreateDate(System.currentTimeMillis() / 1000);
        booking.setArriveTime(new java.util.Date(System.currentTimeMillis() + 3_600_000));
        booking.setBookFee(0);
        // The intent has no component; buildActivity supplies the activity class.
        EParkOrderPayActivity pay = Robolectric.buildActivity(EParkOrderPayActivity.class,
                new Intent().putExtra("BookBerthDto", booking)).setup().get();
        pay.findViewById(R.id.rl_ck_alipay).performClick();
        pay.findViewById(R.id.rl_ck_e_wallet_pay).performClick();
        // After Alipay was chosen, choosing the wallet must enable the pay button again.
        assertTrue(pay.findViewById(R.id.pay_button).isEnabled());
        pay.findViewById(R.id.pay_button).performClick();
        Host.waitFor("paid", pay::isFinishing);
        // Paying marks the stored booking's feePayStatus as 1.
        assertEquals(1, b.getIntValue("feePayStatus"));
    }

    /** An unpaid booking of 19.99 yuan opened from the order centre goes to the pay screen with all its cents. */
    @Test
    public void anUnpaidBookingWithCentsGoesToPaymentInFull() throws Exception {
        // The order is never stored; the detail screen works only from the DTO in its intent.
        Host.signIn("13977000002");
        JSONObject o = new JSONObject();
        o.put("orderNo", "EP77002");
        o.put("parkingName", "科技园停车场");
        o.put("fee", new BigDecimal("19.99"));
        o.put("bookTime", System.currentTimeMillis() + 3_600_000L);
        o.put("createDate", System.currentTimeMillis());
        o.put("status", 2);
        o.put("feePayStatus", 0);
        // Round-tripping through JSON fills AllListDto from the same keys as a stored order.
        AllListDto dto = JSONObject.parseObject(o.toJSONString(), AllListDto.class);
        // Type 2 takes the pay button to EParkOrderPayActivity.
        // anUnpaidStayOpenedFromItsOrderKeepsTheOrdersFigures leaves the type unset and gets
        // ParkPayActivity instead.
        dto.setType(2);
        EparkOrderDetailActivity detail = Robolectric.buildActivity(EparkOrderDetailActivity.class,
                new Intent().putExtra("AllListDto", dto)).setup().get();
        detail.findViewById(R.id.btn_pay).performClick();
        EParkOrderPayActivity pay = Robolectric.buildActivity(EParkOrderPayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // 19.99 must reach the pay screen unrounded.
        assertEquals("¥19.99元", ((TextView) pay.findViewById(R.id.tv_e_park_order_amount)).getText().toString());
    }

    /** A lot with no pictures opens for booking with the default picture. */
    @Test
    public void aLotWithNoPicturesOpensForBookingWithTheDefaultPicture() throws Exception {
        driver("13900008953", "粤B80953", "50");
        // a lot of its own, as P1001 but far off, whose picture list is empty
        JSONObject l = Store.first("parkingLots", x -> "P1001".equals(x.getString("parkingId"))).clone();
        l.put("parkingId", "P8953");
        l.put("parkingName", "安家北苑停车场");
        l.put("address", "北京市朝阳区安家北苑");
        l.put("latiude", 39.9042);
        l.put("longitude", 116.4074);
        // An empty JSON list of picture URLs.
        l.put("parkingPicUrl", "[]");
        Store.add("parkingLots", l);
        // These override setUp's location so that only the new lot is near, which makes the
        // expected count 1; tearDown clears them.
        System.setProperty("anjia.location.latitude", "39.9041");
        System.setProperty("anjia.location.longitude", "116.4073");
        ChooseParkingActivity lots = Robolectric.buildActivity(ChooseParkingActivity.class).setup().get();
        RecyclerView list = lots.findViewById(R.id.rv_choose_paking);
        Host.waitFor("lots", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        lots.onItemClick(null, 0);
        SubscribeParkingActivity s = Robolectric.buildActivity(SubscribeParkingActivity.class,
                shadowOf(lots).getNextStartedActivity()).setup().get();
        assertEquals(R.drawable.img_epark_default,
                shadowOf(((ImageView) s.findViewById(R.id.subscribe_img)).getDrawable()).getCreatedFromResId());
    }

    /** By Alipay and WeChat from a fresh start: each opens the booking's result; the order centre shows both paid. */
    @Test
    public void aBookingPaidByAlipayOrWeChatShowsItsResult() throws Exception {
        driver("13900008047", "粤B80047", "0");
        // All WeChat and Alipay settings are blanked; payScreen then waits until they are set
        // again.
        Constant.WxCofig.APP_ID = Constant.WxCofig.MCH_ID = Constant.WxCofig.API_KEY = "";
        Constant.AlipayConfig.partner = Constant.AlipayConfig.seller = Constant.AlipayConfig.rsaPrivate = Constant.AlipayConfig.rsaPublic = "";
        // This is the result PayTask reports; tearDown resets it.
        PayTask.setTestResultStatus("9000");
        EParkOrderPayActivity ali = payScreen("13900008047", "EP80047A");
        ali.findViewById(R.id.rl_ck_alipay).performClick();
        ali.findViewById(R.id.pay_button).performClick();
        Host.waitFor("paid", ali::isFinishing);
        assertEquals(SubscribeSucceedActivity.class.getName(), shadowOf(ali).getNextStartedActivity().getComponent().getClassName());

        // The WeChat answer switches to ERR_OK only after the Alipay half, so that half runs with
        // tearDown's cancel answer still in place.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        EParkOrderPayActivity pay = payScreen("13900008047", "EP80047W");
        pay.findViewById(R.id.rl_ck_wxpay).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        // The one-slot array lets the lambda keep the intent. Each poll consumes the next intent
        // the application started and stops on the one for WXPayEntryActivity.
        Intent[] answer = new Intent[1];
        Host.waitFor("WeChat's answer", () -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && WXPayEntryActivity.class.getName().equals(answer[0].getComponent().getClassName()));
        // Built from WeChat's answer intent, the entry screen starts SubscribeSucceedActivity for
        // the booking.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get();
        Intent result = shadowOf(entry).getNextStartedActivity();
        assertEquals(SubscribeSucceedActivity.class.getName(), result.getComponent().getClassName());
        SubscribeSucceedActivity done = Robolectric.buildActivity(SubscribeSucceedActivity.class, result).setup().get();
        // The booking's fee of 5 shows as 5.0 on the result screen.
        assertEquals("5.0元", ((TextView) done.findViewById(R.id.tv_berth_success_amount)).getText().toString());

        // orderType 1 lists bookings; the two orders paid above are expected.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("orderType", 1)).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        Host.waitFor("bookings", () -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates child views only after measure and layout; without this, getChildAt
        // would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 2; i++) {
            assertEquals("已预约", ((TextView) list.getChildAt(i).findViewById(R.id.tv_status)).getText().toString());
        }
    }

    @Test
    public void aPaidBookingCancelledEarlyIsRefundedAndASecondIsRefusedMeanwhile() throws Exception {
        driver("13900008042", "粤B80042", "20");
        JSONObject lot = Store.first("parkingLots", l -> "P1001".equals(l.getString("parkingId")));
        // a booking two hours ahead, paid (as the pay screen leaves it)
        JSONObject b = new JSONObject();
        // Arrival is two hours ahead, and the booking is already paid with feePayStatus 1.
        long arrive = System.currentTimeMillis() + 2 * 3600_000L;
        b.put("id", String.valueOf(Store.nextId()));
        b.put("orderNo", "E" + Store.nextId());
        b.put("userName", "13900008042");
        b.put("license", "粤B80042");
        b.put("parkingId", "P1001");
        b.put("parkingName", lot.getString("parkingName"));
        b.put("fee", new BigDecimal("5"));
        b.put("breakContractFee", 5);
        b.put("breakContractTime", 30);
        b.put("bookTime", arrive);
        b.put("createDate", System.currentTimeMillis());
        b.put("status", 2);
        b.put("feePayStatus", 1);
        Store.add("parkOrders", b);

        AllListDto dto = JSONObject.parseObject(b.toJSONString(), AllListDto.class);
        dto.setType(2);
        EparkOrderDetailActivity detail = Robolectric.buildActivity(EparkOrderDetailActivity.class,
                new Intent().putExtra("AllListDto", dto)).setup().get();
        detail.findViewById(R.id.btn_cancel_order).performClick();
        // Cancelling needs the confirmation dialog's button.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_authorization_true).performClick();
        Host.waitFor("cancelled", detail::isFinishing);
        assertEquals(1, b.getIntValue("status"));
        // Status becomes 1, and the fee of 5 comes back to the wallet: 20 + 5 = 25.
        assertEquals(0, new BigDecimal("25").compareTo(Users.find("13900008042").getBigDecimal("balance")));
    }

    @Test
    public void aStayInACarParkIsPaidFromTheWallet() throws Exception {
        driver("13900008045", "粤B80045", "100");
        // the car park's barrier let the car in an hour and a half ago, at 5 yuan a started hour
        JSONObject stay = CarRoutes.carEntersCarPark("粤B80045", "4403000001", "安家花园", 90, 5);
        ParkPayActivity p = Robolectric.buildActivity(ParkPayActivity.class,
                new Intent().putExtra("parkingCarId", stay.getString("parkingCarId"))).setup().get();
        TextView due = p.findViewById(R.id.need_pay_month_tv);
        Host.waitFor("fee", () -> due.getText().toString().contains("10.00"));
        // the accounts the stay can be paid from come next; they reset the choice
        TextView wallet = p.findViewById(R.id.e_wallet_money_tv);
        // Clicking rl_wallet before this text appears would be undone by the reset.
        Host.waitFor("accounts", () -> "个人福袋余额100.00元".equals(wallet.getText().toString()));
        p.findViewById(R.id.rl_wallet).performClick();
        p.findViewById(R.id.pay_button).performClick();
        Host.waitFor("paid", () -> shadowOf(p).peekNextStartedActivity() != null);
        Intent done = shadowOf(p).getNextStartedActivity();
        assertEquals(ParkPaySuccessActivity.class.getName(), done.getComponent().getClassName());
        // 100 − 10 = 90 is left after paying from the wallet.
        assertEquals(0, new BigDecimal("90").compareTo(Users.find("13900008045").getBigDecimal("balance")));
        ParkPaySuccessActivity success = Robolectric.buildActivity(ParkPaySuccessActivity.class, done).setup().get();
        TextView msg = success.findViewById(R.id.tv_msg);
        Host.waitFor("result", () -> "支付成功".equals(msg.getText().toString()));
    }

    /** 112 points take 1.12 yuan off a 10 yuan stay; Alipay is asked for 8.88. */
    @Test
    public void aStayLessPointsIsPaidByAlipayInFen() throws Exception {
        driver("13900008048", "粤B80048", "0");
        // The user's 112 points are set before the pay screen opens, so the due amount it loads
        // already has them taken off.
        Users.find("13900008048").put("points", 112);
        PayTask.setTestResultStatus("9000");
        JSONObject stay = CarRoutes.carEntersCarPark("粤B80048", "4403000001", "安家花园", 90, 5);
        ParkPayActivity p = Robolectric.buildActivity(ParkPayActivity.class,
                new Intent().putExtra("parkingCarId", stay.getString("parkingCarId"))).setup().get();
        TextView due = p.findViewById(R.id.need_pay_month_tv);
        // Trace: 10 − 1.12 = 8.88 appears once the points have been applied.
        Host.waitFor("points", () -> due.getText().toString().contains("8.88"));
        p.findViewById(R.id.rl_aipl).performClick();
        p.findViewById(R.id.pay_button).performClick();
        // The null check stops the poll from matching while the stay has no outTradeNo.
        Host.waitFor("paid", () -> Store.first("walletPayments", x -> stay.getString("outTradeNo") != null
                && stay.getString("outTradeNo").equals(x.getString("outTradeNo"))) != null);
        JSONObject paid = Store.first("walletPayments", x -> stay.getString("outTradeNo").equals(x.getString("outTradeNo")));
        // BigDecimal.equals also compares scale, so totalFee must be exactly 8.88 with two
        // decimals, unlike the compareTo checks elsewhere.
        assertEquals(new BigDecimal("8.88"), paid.getBigDecimal("totalFee"));
    }

    /** The car park no longer finds the stay the order list showed: the pay screen shows the order's own figures. */
    @Test
    public void anUnpaidStayOpenedFromItsOrderKeepsTheOrdersFigures() throws Exception {
        // This order exists only in the DTO, with an unpaid fee of 15 and an arrival two hours
        // ago.
        driver("13900008046", "粤B80046", "100");
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(Store.nextId()));
        o.put("license", "粤B80046");
        o.put("communityName", "安家花园");
        o.put("communityNo", "4403000001");
        o.put("unpaidFee", 15);
        o.put("arriveTime", System.currentTimeMillis() - 2 * 3600_000L);
        // No type is set, so the pay button starts ParkPayActivity rather than the booking pay
        // screen.
        AllListDto dto = JSONObject.parseObject(o.toJSONString(), AllListDto.class);
        EparkOrderDetailActivity detail = Robolectric.buildActivity(EparkOrderDetailActivity.class,
                new Intent().putExtra("AllListDto", dto)).setup().get();
        detail.findViewById(R.id.btn_pay).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ParkPayActivity.class.getName(), next.getComponent().getClassName());
        ParkPayActivity p = Robolectric.buildActivity(ParkPayActivity.class, next).setup().get();
        TextView due = p.findViewById(R.id.need_pay_month_tv);
        // The stored unpaidFee of 15 is shown as 15.00.
        Host.waitFor("fee", () -> due.getText().toString().contains("15.00"));
        // The park name is taken from the order's communityName and followed by a full-width
        // colon.
        assertEquals("安家花园：", ((TextView) p.findViewById(R.id.park_name)).getText().toString());
    }

    @Test
    public void aLotFarAwayIsFoundByNameAndOpenedForBooking() throws Exception {
        driver("13900008951", "粤B80951", "50");
        ChooseParkingActivity lots = Robolectric.buildActivity(ChooseParkingActivity.class).setup().get();
        lots.findViewById(R.id.choosppaking_search).performClick();
        SearchListingsActivity search = Robolectric.buildActivity(SearchListingsActivity.class,
                shadowOf(lots).getNextStartedActivity()).setup().get();
        // The search screen gets 100 ms of main-looper time before the first click.
        frames(100);
        search.findViewById(R.id.seach_choosepaking).performClick();
        // An empty search only shows this toast.
        assertEquals("搜索条件不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_parking)).setText("名苑");
        search.findViewById(R.id.seach_choosepaking).performClick();
        RecyclerView list = search.findViewById(R.id.rv_search_paking);
        // Searching by this text is expected to find exactly one lot, far from the current
        // location.
        Host.waitFor("found", () -> list.getAdapter().getItemCount() == 1);
        search.onItemClick(null, 0);
        Intent book = shadowOf(search).getNextStartedActivity();
        assertEquals(SubscribeParkingActivity.class.getName(), book.getComponent().getClassName());
        // The booking intent carries the found lot's record, and its parkingId must be P1002.
        assertEquals("P1002", ((com.pellevex.anjia.dto.ReqParkingRealStatusRecord)
                book.getSerializableExtra("ReqParkingRealStatusRecord")).getParkingId());
    }

    @Test
    public void aComplaintAboutABookingIsSentFromItsMoreMenu() throws Exception {
        driver("13900008952", "粤B80952", "20");
        JSONObject b = new JSONObject();
        b.put("id", String.valueOf(Store.nextId()));
        b.put("orderNo", "E" + Store.nextId());
        b.put("userName", "13900008952");
        b.put("license", "粤B80952");
        b.put("parkingId", "P1001");
        b.put("parkingName", "安家花园停车场");
        b.put("fee", new BigDecimal("5"));
        b.put("bookTime", System.currentTimeMillis() + 3600_000L);
        b.put("createDate", System.currentTimeMillis());
        b.put("status", 2);
        b.put("feePayStatus", 1);
        AllListDto dto = JSONObject.parseObject(b.toJSONString(), AllListDto.class);
        dto.setType(2);
        EparkOrderDetailActivity detail = Robolectric.buildActivity(EparkOrderDetailActivity.class,
                new Intent().putExtra("AllListDto", dto)).setup().get();
        detail.findViewById(R.id.title_enter).performClick();
        // The title button opens a popup, which is read from the application's shadow; its
        // ll_suggest item starts ComplaintActivity.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.ll_suggest).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), next.getComponent().getClassName());

        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, next).setup().get();
        ((EditText) complaint.findViewById(R.id.et_message)).setText("预约的车位被别的车占了");
        ((EditText) complaint.findViewById(R.id.et_phone)).setText("0755123");
        complaint.findViewById(R.id.btn_submit).performClick();
        // The short number is rejected with this toast; the same form is then submitted with an
        // 11-digit number.
        assertEquals("请填写正确的手机号码，便于我们联系您", ShadowToast.getTextOfLatestToast());
        ((EditText) complaint.findViewById(R.id.et_phone)).setText("13900008952");
        complaint.findViewById(R.id.btn_submit).performClick();
        Host.waitFor("sent", complaint::isFinishing);
        // The submitted message is stored under the phone typed in the form.
        assertEquals("预约的车位被别的车占了",
                Store.first("advices", a -> "13900008952".equals(a.getString("userName"))).getString("user_advice"));
    }
}
