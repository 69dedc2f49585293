/*
 * Walks the refuel card's screens one by one, starting each directly with Screens.start, from the
 * intent the previous screen launched or from one built by hand, against the server classes Store,
 * Users, SmsCodes and CarRoutes. setUp signs PHONE in, clears that phone's gas-member and car
 * rows, adds one car with PLATE and waits for the stored profile, so each test begins with one car
 * and no card. member seeds a gas-member row, has the station review it and returns the DTO the
 * screens take as an extra. Most later tests then fetch that same row from Store to check what a
 * screen changed on the server. Alipay and WeChat answers are set inside try and put back in
 * finally.
 */
package com.pellevex.anjia.refuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.photoalbum.AlbumActivity;
import com.pellevex.anjia.carsebright.Screens;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.model.login.LoginModelImpl;
import com.pellevex.anjia.refuel.activity.AuditActivity;
import com.pellevex.anjia.refuel.activity.CompleteInformationActivity;
import com.pellevex.anjia.refuel.activity.HomeRefuelActivity;
import com.pellevex.anjia.refuel.activity.OnlineRegisterActivity;
import com.pellevex.anjia.refuel.activity.RechargeResultActivity;
import com.pellevex.anjia.refuel.activity.RefuelLossActivity;
import com.pellevex.anjia.refuel.activity.RefuelRechargeActivity;
import com.pellevex.anjia.refuel.activity.SetRefuelCardPassworOnedActivity;
import com.pellevex.anjia.refuel.activity.SetRefuelCardPassworThreedActivity;
import com.pellevex.anjia.refuel.activity.SetRefuelCardPassworTwodActivity;
import com.pellevex.anjia.refuel.activity.VerifiedRealNameActivity;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.CarRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.ImageItem;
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
import org.robolectric.android.controller.ActivityController;

/**
 * The refuel card, started on its own (nothing in the app opens it: its entry is the unstarted
 * all-services screen): applying, the station's review, the pay password, the balance, recharging,
 * reporting the card lost.
 */
@RunWith(RobolectricTestRunner.class)
public class RefuelTest {
    /**
     * Every test uses this one phone, so the removals in setUp are what keep one test's rows out
     * of the next.
     */
    static final String PHONE = "13900007030";
    /**
     * The single plate seeded in setUp; tests check that it shows in, or is removed from, the card
     * member's plate list.
     */
    static final String PLATE = "浙A7030A";

    @Before
    public void setUp() throws Exception {
        Screens.signIn(PHONE);
        // Rows left by an earlier test for this phone go first, so Store.first later finds only
        // the row the current test adds.
        Store.remove("gasMembers", m -> PHONE.equals(m.getString("userName")));
        Store.remove("cars", c -> PHONE.equals(c.getString("user_name")));
        JSONObject car = new JSONObject(true);
        car.put("user_name", PHONE);
        car.put("License_plate_number", PLATE);
        Store.add("cars", car);
        // The profile load is judged done once a UserDto is stored under the per-user preferences
        // name user_ plus PHONE.
        new LoginModelImpl().getUserInfo();
        Host.waitFor("profile", () -> SharedPreferencesUtil.read("user_" + PHONE, "userInfo", UserDto.class, null) != null);
    }

    /** A tap on a control bound with xUtils' @Event, which drops a tap within 300 ms of the one before. */
    static void tap(android.app.Activity a, int id) {
        try {
            // 350 ms is 50 more than the 300 ms window, so two taps in a row are both taken.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of letting the tap fire inside the window.
            throw new AssertionError(e);
        }
        Screens.click(a, id);
    }

    static ImageItem photo(String name) {
        // The item carries both a path and a 40 by 30 bitmap, so either can be read from it.
        ImageItem i = new ImageItem();
        i.setImagePath("/sdcard/DCIM/" + name + ".jpg");
        i.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        return i;
    }

    /** Picks a photo for one side of a row, as the album hands it back. */
    static void pick(ActivityController<CompleteInformationActivity> c, int row, int side) {
        // Screens.row is called with 3, the same figure every lookup in this list uses.
        CompleteInformationActivity a = c.get();
        View v = Screens.row(a.findViewById(R.id.recycler_view), 3, row);
        // Side 0 taps the left image, any other value the right one.
        v.findViewById(side == 0 ? R.id.iv_left : R.id.iv_right).performClick();
        // After checking that the album was launched, the photo is added to the shared
        // Bimp.tempSelectBitmap list, and pausing then resuming makes the screen pick up the
        // addition.
        Screens.next(a, AlbumActivity.class);
        Bimp.tempSelectBitmap.add(photo("p" + row + side));
        c.pause().resume();
    }

    /** A station is chosen, the name checked by SMS code, the ID card and a car uploaded: in review. */
    @Test
    public void applyForCard() {
        OnlineRegisterActivity stations = Screens.start(OnlineRegisterActivity.class);
        // The first station's button opens the real-name check with that station's gasNum G2001.
        Screens.row(stations.findViewById(R.id.online_rv), 1, 0).findViewById(R.id.btn_online).performClick();
        Intent i = Screens.next(stations, VerifiedRealNameActivity.class);
        assertEquals("G2001", i.getStringExtra("gasNum"));
        VerifiedRealNameActivity v = Screens.start(VerifiedRealNameActivity.class, i);
        // Confirming with empty fields gives the name toast; then a five-digit ID number gives the
        // ID toast, and the 18-character one passes.
        Screens.click(v, R.id.btn_confirm);
        Screens.waitToast("请输入姓名");
        Screens.type(v, R.id.et_name, "张三");
        Screens.type(v, R.id.et_id_card, "12345");
        Screens.click(v, R.id.btn_confirm);
        Screens.waitToast("请输入正确的身份证号");
        Screens.type(v, R.id.et_id_card, "33010619900101123X");
        Screens.click(v, R.id.btn_random);
        Screens.waitToast("验证码已发送");
        // Picks a code sure to be wrong: 000000, unless that was the code sent, in which case
        // 111111.
        Screens.type(v, R.id.et_random, "000000".equals(SmsCodes.last(PHONE)) ? "111111" : "000000");
        Screens.click(v, R.id.btn_confirm);
        Screens.waitToast("验证码不正确");
        Screens.type(v, R.id.et_random, SmsCodes.last(PHONE));
        Screens.click(v, R.id.btn_confirm);
        Intent info = Screens.waitNext(v, CompleteInformationActivity.class);
        assertEquals("张三", info.getStringExtra("realName"));

        // Built with a controller rather than Screens.start because pick needs to pause and resume
        // it.
        ActivityController<CompleteInformationActivity> c = Robolectric.buildActivity(CompleteInformationActivity.class, info).setup();
        CompleteInformationActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The confirm button in row 2 asks for the ID card photo while none is chosen.
        Screens.row(list, 3, 2).findViewById(R.id.btn_confirm).performClick();
        Screens.waitToast("请上传您的身份证照片");
        // Both sides of rows 0 and 1 get a photo, four pictures in all.
        pick(c, 0, 0);
        pick(c, 0, 1);
        pick(c, 1, 0);
        pick(c, 1, 1);
        // Row 1's car picker opens a dialog listing the user's cars; the first entry is the one
        // from setUp, and choosing it writes PLATE into that row.
        Screens.row(list, 3, 1).findViewById(R.id.rl_select_car).performClick();
        Host.waitFor("cars", () -> Screens.dialog(R.id.mycar_listView) != null);
        android.widget.ListView cars = Screens.dialog(R.id.mycar_listView).findViewById(R.id.mycar_listView);
        cars.getAdapter().getView(0, null, cars).performClick();
        assertEquals(PLATE, Screens.text(Screens.row(list, 3, 1), R.id.tv_license));
        Screens.row(list, 3, 2).findViewById(R.id.btn_confirm).performClick();
        Screens.waitToast("资料已提交，请等待审核");
        Intent audit = Screens.next(a, AuditActivity.class);
        // The audit screen is opened with STATUES 1 after submission.
        assertEquals(1, audit.getIntExtra("STATUES", 0));
        JSONObject m = Store.first("gasMembers", x -> PHONE.equals(x.getString("userName")));
        assertEquals(3, m.getIntValue("memberStatus"));
        assertEquals("33010619900101123X", m.getString("idCard"));
        // The plate list is stored as text, so contains finds PLATE inside it.
        assertTrue(m.getString("licensePlateNumber").contains(PLATE));
    }

    /** A farther station without pictures is listed with the default picture and without the nearest station's label. */
    @Test
    public void stationWithoutPictures() {
        // A station with an empty businessPic array, placed at lat 45.75 and lng 126.65, which is
        // listed second here.
        JSONObject far = new JSONObject(true);
        far.put("businessNum", "GS2999");
        far.put("gasNum", "G2999");
        far.put("gasName", "安家加油北站");
        far.put("businessServiceType", "3");
        far.put("businessPic", "[]");
        far.put("lat", 45.75);
        far.put("lng", 126.65);
        Store.add("washBusinesses", far);
        try {
            OnlineRegisterActivity stations = Screens.start(OnlineRegisterActivity.class);
            RecyclerView list = stations.findViewById(R.id.online_rv);
            // Row 1, the added station, hides the nearest-station label, while row 0 shows it.
            assertEquals(View.GONE, Screens.row(list, 2, 1).findViewById(R.id.tv_gas_station_logo).getVisibility());
            assertEquals(View.VISIBLE, Screens.row(list, 2, 0).findViewById(R.id.tv_gas_station_logo).getVisibility());
        } finally {
            // Removed by businessNum even if an assertion fails, so other tests see only the usual
            // station list.
            Store.remove("washBusinesses", b -> "GS2999".equals(b.getString("businessNum")));
        }
    }

    /** A member whose application the station has passed (or refused). */
    static MembersDto member(boolean passed) {
        // The row starts with memberStatus 3 and cardStatus 0; gasReview then passes or refuses
        // it, with a reason only when refused.
        JSONObject m = new JSONObject(true);
        m.put("userName", PHONE);
        m.put("memberStatus", 3);
        m.put("cardStatus", 0);
        m.put("businessNum", "GS2001");
        m.put("gasNum", "G2001");
        m.put("businessName", "安家加油文一站");
        // The plates are kept as a JSON array string holding PLATE.
        m.put("licensePlateNumber", "[\"" + PLATE + "\"]");
        Store.add("gasMembers", m);
        CarRoutes.gasReview(PHONE, passed, passed ? null : "行驶证照片不清晰");
        // Parsed from the row's JSON after the review, the DTO is a separate object, so later
        // changes to the row, such as a password or amount, do not show in it.
        return JSON.parseObject(m.toJSONString(), MembersDto.class);
    }

    /** The card-opened page, then the pay password: SMS code, the password twice, done. */
    @Test
    public void setPayPassword() {
        MembersDto m = member(true);
        Intent opened = new Intent();
        opened.putExtra("gasNum", "G2001");
        opened.putExtra("businessNum", "GS2001");
        opened.putExtra("MEMBERSDTO", m);
        com.pellevex.anjia.refuel.activity.OpenCardSuccessActivity card = Screens.start(com.pellevex.anjia.refuel.activity.OpenCardSuccessActivity.class, opened);
        // A card that was just passed shows a balance of 0.00元.
        assertEquals("油卡余额：0.00元", Screens.text(card, R.id.tv_oepn_card_success_balance));
        Screens.click(card, R.id.btn_next);
        // The password steps are opened with the card's gasNum carried through from the opened
        // page.
        Intent one = Screens.next(card, SetRefuelCardPassworOnedActivity.class);
        assertEquals("G2001", one.getStringExtra("gasNum"));
        SetRefuelCardPassworOnedActivity a = Screens.start(SetRefuelCardPassworOnedActivity.class, one);
        Screens.click(a, R.id.button_register_get_verification_code);
        Screens.waitToast("验证码已发送");
        Screens.type(a, R.id.et_code, SmsCodes.last(PHONE));
        Screens.click(a, R.id.btn_next);
        // Each step's screen is started from the intent the one before launched.
        SetRefuelCardPassworTwodActivity b = Screens.start(SetRefuelCardPassworTwodActivity.class, Screens.waitNext(a, SetRefuelCardPassworTwodActivity.class));
        Screens.type(b, R.id.et_pwd_one, "135790");
        Screens.type(b, R.id.et_pwd_two, "135790");
        Screens.click(b, R.id.btn_next);
        Screens.waitNext(b, SetRefuelCardPassworThreedActivity.class);
        // The password typed twice is stored on the member row exactly as typed.
        assertEquals("135790", Store.first("gasMembers", x -> PHONE.equals(x.getString("userName"))).getString("paymentPassword"));
    }

    /** A refused application shows the station's reason. */
    @Test
    public void refusedApplication() {
        Intent i = new Intent();
        i.putExtra("STATUES", 3); // status 4, as the home's all-services entry maps it
        i.putExtra("MEMBERSDTO", member(false));
        AuditActivity a = Screens.start(AuditActivity.class, i);
        // The refusal panel shows, and its cause holds the reason passed to gasReview.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_through_failure).getVisibility());
        assertTrue(Screens.text(a, R.id.tv_cause).contains("行驶证照片不清晰"));
    }

    /** The card's balance; a recharge paid from the wallet reaches it with its gift. */
    @Test
    public void rechargeFromWallet() {
        MembersDto m = member(true);
        // The password is set on the server row only, after member has built the DTO.
        Store.first("gasMembers", x -> PHONE.equals(x.getString("userName"))).put("paymentPassword", "135790");
        Users.find(PHONE).put("balance", new BigDecimal("200"));
        Users.find(PHONE).put("balance", new BigDecimal("200"));
        Intent home = new Intent();
        home.putExtra("MEMBERSDTO", m);
        HomeRefuelActivity h = Screens.start(HomeRefuelActivity.class, home);
        // The freshly passed card starts at 0.00元.
        Host.waitFor("balance", () -> Screens.text(h, R.id.tv_money).equals("0.00元"));
        // the eye hides the balance, and a second tap shows it again
        Screens.click(h, R.id.iv_eye);
        Screens.click(h, R.id.iv_eye);
        assertEquals("0.00元", Screens.text(h, R.id.tv_money));
        Screens.click(h, R.id.ll_recharge);
        RefuelRechargeActivity r = Screens.start(RefuelRechargeActivity.class, Screens.next(h, RefuelRechargeActivity.class));
        android.widget.GridView amounts = r.findViewById(R.id.select_money_grid);
        // The grid is loaded after the screen opens; three amounts are expected.
        Host.waitFor("amounts", () -> amounts.getAdapter().getCount() == 3);
        // the first amount comes preselected with its gift
        assertEquals("充100送5", Screens.text(r, R.id.tv_hint));
        // Clicking the already preselected first amount leaves the hint unchanged.
        amounts.getAdapter().getView(0, null, amounts).findViewById(R.id.money_layout).performClick();
        assertEquals("充100送5", Screens.text(r, R.id.tv_hint));
        // tap waits out the click window between the method choice and the pay button.
        tap(r, R.id.rl_ck_e_wallet_pay);
        tap(r, R.id.card_pay_button);
        Screens.waitNext(r, RechargeResultActivity.class);
        HomeRefuelActivity after = Screens.start(HomeRefuelActivity.class, home);
        // The 100 paid plus the gift of 5 gives 105.00元, read on a newly started home screen.
        Host.waitFor("balance", () -> Screens.text(after, R.id.tv_money).equals("105.00元"));
        // The recharge is in the card's records, as the card manager opens them
        Intent records = new Intent();
        records.putExtra("gasNum", "G2001");
        records.putExtra("businessNum", "GS2001");
        com.pellevex.anjia.refuel.activity.RechargeRecordActivity list = Screens.start(com.pellevex.anjia.refuel.activity.RechargeRecordActivity.class, records);
        // The record row shows the 100.00元 paid, without the gift.
        assertTrue(Screens.shown(Screens.row(list.findViewById(R.id.recycler_view), 1, 0)).contains("100.00元"));
        // The card's page in the card manager shows the new balance
        com.pellevex.anjia.refuel.activity.RefuelManagerActivity manager = Screens.start(com.pellevex.anjia.refuel.activity.RefuelManagerActivity.class, home);
        Screens.click(manager, R.id.rl_my_oil_card);
        com.pellevex.anjia.refuel.activity.RefuelCardInfoActivity card = Screens.start(com.pellevex.anjia.refuel.activity.RefuelCardInfoActivity.class,
                Screens.next(manager, com.pellevex.anjia.refuel.activity.RefuelCardInfoActivity.class));
        Host.waitFor("card balance", () -> Screens.text(card, R.id.tv_oil_card_balance).equals("油卡余额：105.00元"));
    }

    /** With no card member loaded, the balance's eye and the recharge entry open nothing. */
    @Test
    public void homeWithoutMember() {
        // An empty intent carries no MEMBERSDTO, and the null result below shows that none of the
        // three clicks started an activity.
        HomeRefuelActivity h = Screens.start(HomeRefuelActivity.class, new Intent());
        Screens.click(h, R.id.iv_eye);
        Screens.click(h, R.id.iv_eye);
        Screens.click(h, R.id.ll_recharge);
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    /** By Alipay and WeChat from a fresh start: the screen loads the merchant's keys; each provider's notice credits the card. */
    @Test
    public void rechargeByAlipayOrWeChat() {
        MembersDto m = member(true);
        // The static pay keys are blanked first, so the wait below can tell when the recharge
        // screen has loaded them.
        Constant.WxCofig.APP_ID = Constant.WxCofig.MCH_ID = Constant.WxCofig.API_KEY = "";
        Constant.AlipayConfig.partner = Constant.AlipayConfig.seller = Constant.AlipayConfig.rsaPrivate = "";
        Intent home = new Intent();
        home.putExtra("MEMBERSDTO", m);
        HomeRefuelActivity h = Screens.start(HomeRefuelActivity.class, home);
        Screens.click(h, R.id.ll_recharge);
        RefuelRechargeActivity r = Screens.start(RefuelRechargeActivity.class, Screens.next(h, RefuelRechargeActivity.class));
        android.widget.GridView amounts = r.findViewById(R.id.select_money_grid);
        Host.waitFor("amounts and pay settings", () -> amounts.getAdapter().getCount() == 3
                && !Constant.WxCofig.APP_ID.isEmpty() && !Constant.AlipayConfig.rsaPrivate.isEmpty());
        amounts.getAdapter().getView(0, null, amounts).findViewById(R.id.money_layout).performClick();
        try {
            // Status 9000 drives the Alipay path to the result screen.
            PayTask.setTestResultStatus("9000");
            tap(r, R.id.rl_ck_alipay);
            tap(r, R.id.card_pay_button);
            Screens.waitNext(r, RechargeResultActivity.class);
            WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
            tap(r, R.id.rl_ck_wxpay);
            tap(r, R.id.card_pay_button);
            // The WeChat entry screen is started from the application context, so the
            // application's shadow is polled rather than r's.
            Host.waitFor("WeChat's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals(WXPayEntryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Both provider answers are put back whether or not the payments succeed.
            PayTask.setTestResultStatus("6001");
            WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        }
        HomeRefuelActivity after = Screens.start(HomeRefuelActivity.class, home);
        // Each provider's notice credits 100 plus 5, so the two recharges give 2 × 105 = 210.00元.
        Host.waitFor("balance", () -> Screens.text(after, R.id.tv_money).equals("210.00元"));
    }

    /** The card reported lost with the SMS code and the pay password; a wrong password is refused. */
    @Test
    public void reportCardLost() {
        MembersDto m = member(true);
        JSONObject row = Store.first("gasMembers", x -> PHONE.equals(x.getString("userName")));
        row.put("paymentPassword", "135790");
        // Only the DTO given to the loss screen gets cardStatus 1; the server row is checked for 2
        // after the report.
        m.setCardStatus(1);
        Intent i = new Intent();
        // This screen takes the member under mMembersDto, not the MEMBERSDTO key the home screens
        // use.
        i.putExtra("mMembersDto", m);
        RefuelLossActivity a = Screens.start(RefuelLossActivity.class, i);
        tap(a, R.id.random_button);
        Screens.waitToast("验证码已发送到您手机");
        Screens.type(a, R.id.et_input_random, SmsCodes.last(PHONE));
        // 000000 is not the stored password, so the first report is refused.
        Screens.type(a, R.id.et_input_pwd, "000000");
        tap(a, R.id.btn_refuel_loss);
        Screens.waitToast("支付密码错误");
        Screens.type(a, R.id.et_input_pwd, "135790");
        tap(a, R.id.btn_refuel_loss);
        Screens.waitToast("挂失成功");
        assertEquals(2, row.getIntValue("cardStatus"));
    }

    /** The pump's order, as the scanner shows it, paid from the card with the pay password; a wrong one is refused. */
    @Test
    public void payPumpOrder() {
        MembersDto m = member(true);
        JSONObject row = Store.first("gasMembers", x -> PHONE.equals(x.getString("userName")));
        row.put("paymentPassword", "135790");
        // The card holds 50000; the order made with 40000 and 30000 leaves 50000 - 30000 = 20000
        // after payment, so 30000 is the sum the card is charged.
        row.put("cardAmount", 50000);
        String no = CarRoutes.gasPumpOrder(PHONE, PLATE, 40000, 30000);
        Intent i = new Intent();
        // The order row, found by the number gasPumpOrder returned, is turned into the DTO the
        // scanner screen takes.
        i.putExtra("GetMemberWaitForPaidOrderDto", JSON.parseObject(Store.first("gasOrders", o -> no.equals(o.getString("gasOrderNo"))).toJSONString(),
                com.pellevex.anjia.refuel.dto.GetMemberWaitForPaidOrderDto.class));
        i.putExtra("mMembersDto", m);
        // the order's details as the scanner opens them, then on to pay
        com.pellevex.anjia.refuel.activity.RefuelDetailsScanActivity scan = Screens.start(com.pellevex.anjia.refuel.activity.RefuelDetailsScanActivity.class, i);
        assertEquals(PLATE, Screens.text(scan, R.id.tv_oil_license));
        Screens.click(scan, R.id.btn_ok);
        com.pellevex.anjia.refuel.activity.RefuelDetailsPayActivity a = Screens.start(com.pellevex.anjia.refuel.activity.RefuelDetailsPayActivity.class,
                Screens.next(scan, com.pellevex.anjia.refuel.activity.RefuelDetailsPayActivity.class));
        Screens.click(a, R.id.btn_pay);
        // The pay button opens a password dialog; a wrong entry opens a second dialog, and after
        // its OK the password dialog is fetched again.
        android.app.Dialog pwd = Screens.dialog(R.id.et_pwd);
        ((android.widget.EditText) pwd.findViewById(R.id.et_pwd)).setText("000000");
        pwd.findViewById(R.id.btn_ok).performClick();
        android.app.Dialog wrong = Screens.dialog(R.id.tv_msg);
        // The message is read through the dialog's root view.
        assertEquals("您输入的密码有误", Screens.text(wrong.findViewById(R.id.tv_msg).getRootView(), R.id.tv_msg));
        wrong.findViewById(R.id.btn_ok).performClick();
        pwd = Screens.dialog(R.id.et_pwd);
        ((android.widget.EditText) pwd.findViewById(R.id.et_pwd)).setText("135790");
        pwd.findViewById(R.id.btn_ok).performClick();
        Screens.waitNext(a, com.pellevex.anjia.refuel.activity.RefuelPaySuccessActivity.class);
        assertEquals(20000, row.getIntValue("cardAmount"));
        // The paid order is in the card's fuel records (the manager's) and in the pay screen's order records
        Intent home = new Intent();
        home.putExtra("MEMBERSDTO", m);
        com.pellevex.anjia.refuel.activity.RefuelManagerActivity manager = Screens.start(com.pellevex.anjia.refuel.activity.RefuelManagerActivity.class, home);
        // The trading-record entry lists the paid order first, under its order number.
        Screens.click(manager, R.id.rl_trading_record);
        com.pellevex.anjia.refuel.activity.RefulCustRecordActivity cust = Screens.start(com.pellevex.anjia.refuel.activity.RefulCustRecordActivity.class,
                Screens.next(manager, com.pellevex.anjia.refuel.activity.RefulCustRecordActivity.class));
        assertEquals(no, Screens.text(Screens.row(cust.findViewById(R.id.recyclerView), 1, 0), R.id.tv_order_no));
        com.pellevex.anjia.refuel.activity.FastPaymentActivity fast = Screens.start(com.pellevex.anjia.refuel.activity.FastPaymentActivity.class, home);
        // The fast-payment screen's title button opens its order records, where the same order
        // shows.
        Screens.click(fast, R.id.title_enter);
        com.pellevex.anjia.refuel.activity.RefulOrderRecordActivity orders = Screens.start(com.pellevex.anjia.refuel.activity.RefulOrderRecordActivity.class,
                Screens.next(fast, com.pellevex.anjia.refuel.activity.RefulOrderRecordActivity.class));
        assertTrue(Screens.shown(Screens.row(orders.findViewById(R.id.recyclerView), 1, 0)).contains(no));
    }

    /** From the card manager's safety centre the password-free quota is set (SMS code and pay password), then closed. */
    @Test
    public void freePaymentQuota() {
        MembersDto m = member(true);
        JSONObject row = Store.first("gasMembers", x -> PHONE.equals(x.getString("userName")));
        row.put("paymentPassword", "135790");
        Intent home = new Intent();
        home.putExtra("MEMBERSDTO", m);
        com.pellevex.anjia.refuel.activity.RefuelManagerActivity manager = Screens.start(com.pellevex.anjia.refuel.activity.RefuelManagerActivity.class, home);
        Screens.click(manager, R.id.rl_security_center);
        com.pellevex.anjia.refuel.activity.SafeCenterActivity safe = Screens.start(com.pellevex.anjia.refuel.activity.SafeCenterActivity.class,
                Screens.next(manager, com.pellevex.anjia.refuel.activity.SafeCenterActivity.class));
        Screens.click(safe, R.id.rl_set_free_pwd);
        Intent free = Screens.next(safe, com.pellevex.anjia.refuel.activity.FreePayActivity.class);
        com.pellevex.anjia.refuel.activity.FreePayActivity f = Screens.start(com.pellevex.anjia.refuel.activity.FreePayActivity.class, free);
        // 未设置 shows while no quota is set.
        Host.waitFor("free state", () -> Screens.text(f, R.id.tv_free_count).equals("未设置"));
        Screens.click(f, R.id.iv_toggleButton);
        com.pellevex.anjia.refuel.activity.SettingFreeCountActivity count = Screens.start(com.pellevex.anjia.refuel.activity.SettingFreeCountActivity.class,
                Screens.next(f, com.pellevex.anjia.refuel.activity.SettingFreeCountActivity.class));
        Screens.click(count, R.id.et_free_count);
        // 100 is refused by the toast; the 500 button then sends the quota on as the string 500.
        Screens.type(count, R.id.et_free_count, "100");
        Screens.click(count, R.id.btn_next);
        Screens.waitToast("免密金额最低200元，最高1000元");
        Screens.click(count, R.id.rb_five_hundrer);
        Screens.click(count, R.id.btn_next);
        Intent pay = Screens.next(count, com.pellevex.anjia.refuel.activity.SettingFreePayActivity.class);
        assertEquals("500", pay.getStringExtra("freePaymentQuota"));
        com.pellevex.anjia.refuel.activity.SettingFreePayActivity p = Screens.start(com.pellevex.anjia.refuel.activity.SettingFreePayActivity.class, pay);
        Screens.click(p, R.id.button_register_get_verification_code);
        Screens.waitToast("验证码已发送");
        Screens.type(p, R.id.password_view, "135790");
        Screens.type(p, R.id.et_code, SmsCodes.last(PHONE));
        Screens.click(p, R.id.btn_next);
        Screens.waitNext(p, com.pellevex.anjia.refuel.activity.SettingFreePaySuccessActivity.class);
        assertEquals(1, row.getIntValue("freePayment"));
        // The chosen 500 is stored as 50000, a hundred times the figure, and is shown back as
        // 500.0元/笔.
        assertEquals(50000, row.getIntValue("freePaymentQuota"));
        com.pellevex.anjia.refuel.activity.FreePayActivity again = Screens.start(com.pellevex.anjia.refuel.activity.FreePayActivity.class, free);
        Host.waitFor("quota shown", () -> Screens.text(again, R.id.tv_free_count).equals("500.0元/笔"));
        // A second toggle on the page that now has a quota closes it, clearing freePayment to 0.
        Screens.click(again, R.id.iv_toggleButton);
        Host.waitFor("closed", () -> Screens.text(again, R.id.tv_free_count).equals("未设置"));
        assertEquals(0, row.getIntValue("freePayment"));
    }

    /** The programme's page agrees through the app's script bridge and registration opens. */
    @Test
    public void explainThenRegister() throws Exception {
        com.pellevex.anjia.refuel.activity.RefuelExplainActivity a = Screens.start(com.pellevex.anjia.refuel.activity.RefuelExplainActivity.class);
        android.webkit.WebView page = a.findViewById(R.id.progress_webview);
        // The object the WebView registered as javaScriptInterface is taken from the shadow and
        // jiajiayouAgreed is invoked on it by reflection, as the page's script would call it.
        Object bridge = shadowOf(page).getJavascriptInterface("javaScriptInterface");
        bridge.getClass().getMethod("jiajiayouAgreed").invoke(bridge);
        Screens.next(a, OnlineRegisterActivity.class);
        // Agreeing both opens registration and finishes the explain screen.
        assertTrue(a.isFinishing());
    }

    /** A car is unbound from the card with an SMS code and the pay password; a short password is refused. */
    @Test
    public void unbindCar() {
        member(true);
        JSONObject row = Store.first("gasMembers", x -> PHONE.equals(x.getString("userName")));
        row.put("paymentPassword", "135790");
        Intent i = new Intent();
        i.putExtra("licensePlateNumber", PLATE);
        i.putExtra("gasNum", "G2001");
        i.putExtra("businessNum", "GS2001");
        com.pellevex.anjia.refuel.activity.CarManagementActivity a = Screens.start(com.pellevex.anjia.refuel.activity.CarManagementActivity.class, i);
        // The code is noted before the request, so the wait can tell when a new one has been sent;
        // this screen is checked without waiting for a toast.
        String before = SmsCodes.last(PHONE);
        Screens.click(a, R.id.btn_random);
        Host.waitFor("sms code", () -> SmsCodes.last(PHONE) != null && !SmsCodes.last(PHONE).equals(before));
        Screens.type(a, R.id.et_random, SmsCodes.last(PHONE));
        // A three-digit password gets the 请输入正确的密码 toast.
        Screens.type(a, R.id.et_pwd, "135");
        Screens.click(a, R.id.btn_confirm);
        Screens.waitToast("请输入正确的密码");
        Screens.type(a, R.id.et_pwd, "135790");
        Screens.click(a, R.id.btn_confirm);
        android.app.Dialog done = Screens.dialog(R.id.usetitle_id);
        assertEquals("解绑成功", ((android.widget.TextView) done.findViewById(R.id.usetitle_id)).getText().toString());
        // The plate is gone from the row's plate text once the unbind succeeds.
        assertTrue(!row.getString("licensePlateNumber").contains(PLATE));
        done.findViewById(R.id.btn_go).performClick();
        // The done dialog's button sets isSuccess true on the result intent.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isSuccess", false));
    }

    /** The card's cars are listed; the oil grade chosen is handed back. */
    @Test
    public void carsAndOilGrade() {
        Intent cars = new Intent();
        cars.putExtra("MEMBERSDTO", member(true));
        com.pellevex.anjia.refuel.activity.CarManagementListActivity list = Screens.start(com.pellevex.anjia.refuel.activity.CarManagementListActivity.class, cars);
        assertTrue(Screens.shown(Screens.row(list.findViewById(R.id.recycler_view), 1, 0)).contains(PLATE));

        java.util.ArrayList<com.pellevex.anjia.refuel.dto.OilList> oils = new java.util.ArrayList<>();
        // Two grades, with types 1 and 2; index 1 is the one clicked.
        for (int type : new int[]{1, 2}) {
            com.pellevex.anjia.refuel.dto.OilList o = new com.pellevex.anjia.refuel.dto.OilList();
            o.setOilType(type);
            oils.add(o);
        }
        Intent grade = new Intent();
        grade.putExtra("oilTypeList", oils);
        com.pellevex.anjia.refuel.activity.OilCustomActivity a = Screens.start(com.pellevex.anjia.refuel.activity.OilCustomActivity.class, grade);
        android.widget.GridView grid = a.findViewById(R.id.mgv_oil);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Screens.click(a, R.id.btn_ok);
        // OK returns result code 1001 together with the list, in which index 1 is marked checked.
        assertEquals(1001, shadowOf(a).getResultCode());
        @SuppressWarnings("unchecked")
        java.util.List<com.pellevex.anjia.refuel.dto.OilList> back = (java.util.List<com.pellevex.anjia.refuel.dto.OilList>) shadowOf(a).getResultIntent().getSerializableExtra("oilTypeList");
        assertTrue(back.get(1).isChecked());
    }
}
