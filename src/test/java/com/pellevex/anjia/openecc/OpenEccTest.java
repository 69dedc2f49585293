/*
 * Drives the ECC membership screens under Robolectric against the server classes Users, Store and
 * AccessRoutes, whose state the tests write and read directly. It covers buying a gift package
 * from the wallet, by Alipay and by WeChat, and redeeming an exchange code. Most tests first call
 * resident, which seeds the user's server record with a community and a car and waits until that
 * car is kept in the local database. payScreen then opens the package list, picks its first row
 * and builds the pay screen from the intent that list launched. Provider answers are set inside
 * try and put back in finally, and vip and balance are read back from the server record.
 */
package com.pellevex.anjia.openecc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.Doors;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.home.model.car.UserCarModelImpl;
import com.pellevex.anjia.openecc.activity.ECCSuccessActivity;
import com.pellevex.anjia.openecc.activity.OpenEccActivity;
import com.pellevex.anjia.openecc.activity.PayOrderActivity;
import com.pellevex.anjia.openecc.activity.VerificationCodeActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: open ECC membership by buying a gift package (mine: rl_open_ecc), or with an exchange code. */
@RunWith(RobolectricTestRunner.class)
public class OpenEccTest {
    /**
     * Each test below signs in with its own phone number, so the users and rows it seeds belong to
     * that test alone.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    /** A resident with a room and a car (kept on the phone as the start keeps it). */
    static void resident(String phone) throws Exception {
        // Seeding runs only while the record has no ecc value, so a second call for the same phone
        // adds no second car.
        Host.signIn(phone);
        if (Users.find(phone).getString("ecc") == null) {
            Users.find(phone).put("ecc", "ready");
            // the community the user chose (mine: my community)
            Users.find(phone).put("community_number", Doors.room(0, 5).getString("communityNumber"));
            // JSONObject(true) keeps keys in insertion order; the car row gets the owner, a plate
            // and a fresh id from Store.nextId.
            JSONObject car = new JSONObject(true);
            car.put("user_name", phone);
            car.put("License_plate_number", "粤B12345");
            car.put("License_plate_id", Store.nextId());
            Store.add("cars", car);
        }
        // The load's listener ignores both outcomes, and completion is judged instead by polling
        // the local database below for the BrakeStatus rows the load writes.
        new UserCarModelImpl().getAllUserCar(new UserCarModelImpl.OnLoadListListener() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFailure(String msg, Throwable e) {
            }
        });
        Doors.waitFor("car kept", () -> {
            try {
                // Any exception from the selector counts as not kept yet, so the wait keeps
                // polling rather than failing the setup.
                List<BrakeStatus> cars = AxdApplication.DB.selector(BrakeStatus.class).findAll();
                return cars != null && !cars.isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
    }

    static PayOrderActivity payScreen() {
        // setup() takes the activity through create, start and resume, which begins loading the
        // package list.
        OpenEccActivity open = Robolectric.buildActivity(OpenEccActivity.class).setup().get();
        ListView packages = open.findViewById(R.id.ecc_voucher_lv);
        // Two packages are listed by default; the nameless-gift test adds a third and waits for
        // three instead.
        Host.waitFor("packages", () -> packages.getAdapter() != null && packages.getAdapter().getCount() == 2);
        packages.performItemClick(packages.getAdapter().getView(0, null, packages), 0, 0);
        // Robolectric only records the launch, so the recorded intent is taken from the shadow and
        // used to build the pay screen.
        return Robolectric.buildActivity(PayOrderActivity.class, shadowOf(open).getNextStartedActivity()).setup().get();
    }

    @Test
    public void buysTheGiftPackageFromTheWallet() throws Exception {
        String phone = "13900006030";
        resident(phone);
        // A wallet of 120 against the 98.00 package should leave 120 - 98 = 22, which the last
        // assertion checks.
        Users.find(phone).put("balance", 120);
        PayOrderActivity pay = payScreen();
        assertEquals("¥98.00", ((TextView) pay.findViewById(R.id.tv_need_to_pay_money)).getText().toString());
        // With no pay method chosen, the first confirm only shows the toast and pays nothing.
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        assertEquals("请选择支付方式!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(100); // the pay button takes a second tap after 20 ms
        pay.findViewById(R.id.rl_wallet_pay).performClick();
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        // The payment's result arrives later, so the test polls until the pay screen has started
        // its next activity.
        Host.waitFor("paid", () -> shadowOf(pay).peekNextStartedActivity() != null);
        ECCSuccessActivity done = Robolectric.buildActivity(ECCSuccessActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) done.findViewById(R.id.money_txt)).getText().toString().startsWith("98.00"));
        assertEquals(1, Users.find(phone).getIntValue("vip"));
        // setScale(2) prints the stored number with two places, so 22 reads as 22.00.
        assertEquals("22.00", Users.find(phone).getBigDecimal("balance").setScale(2).toPlainString());
    }

    /** Alipay's notice reaches the server: the user is a member, as after a wallet payment. */
    @Test
    public void buysTheGiftPackageByAlipay() throws Exception {
        String phone = "13900006034";
        resident(phone);
        PayOrderActivity pay = payScreen();
        // The click is repeated inside the wait until the checkbox reads checked, since the
        // screen's pay settings are still loading when it opens.
        Host.waitFor("pay settings", () -> {
            pay.findViewById(R.id.rl_ck_alipay).performClick();
            return ((com.pellevex.anjia.widget.AnimCheckBox) pay.findViewById(R.id.ck_alipay)).isChecked();
        });
        // The status set here is what the Alipay client returns; 9000 drives the paid path, and
        // finally sets 6001 back so the setting does not reach other tests.
        PayTask.setTestResultStatus("9000");
        try {
            Thread.sleep(100); // the pay button takes a second tap after 20 ms
            pay.findViewById(R.id.btn_confirm_pay).performClick();
            Host.waitFor("paid", () -> shadowOf(pay).peekNextStartedActivity() != null);
        } finally {
            PayTask.setTestResultStatus("6001");
        }
        assertEquals(ECCSuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Users.find(phone).getIntValue("vip"));
    }

    /** WeChat's notice reaches the server at the address the order was signed with: the user is a member. */
    @Test
    public void buysTheGiftPackageByWeChat() throws Exception {
        String phone = "13900006035";
        resident(phone);
        PayOrderActivity pay = payScreen();
        Host.waitFor("pay settings", () -> {
            pay.findViewById(R.id.rl_ck_wxpay).performClick();
            return ((com.pellevex.anjia.widget.AnimCheckBox) pay.findViewById(R.id.ck_wxpay)).isChecked();
        });
        // With ERR_OK answered, the pay screen starts WXPayEntryActivity; that entry screen is
        // built from the recorded intent and then starts the success screen itself.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        try {
            Thread.sleep(100); // the pay button takes a second tap after 20 ms
            pay.findViewById(R.id.btn_confirm_pay).performClick();
            Host.waitFor("WeChat's answer", () -> shadowOf(pay).peekNextStartedActivity() != null);
        } finally {
            // The cancel answer is put back even if the wait fails.
            WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        }
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals(ECCSuccessActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Users.find(phone).getIntValue("vip"));
    }

    @Test
    public void aWalletShortOfTheAmountPaysNothing() throws Exception {
        String phone = "13900006031";
        resident(phone);
        // 10 is below the 98.00 price, so the wallet refuses and vip stays 0.
        Users.find(phone).put("balance", 10);
        PayOrderActivity pay = payScreen();
        pay.findViewById(R.id.rl_wallet_pay).performClick();
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        Host.waitFor("refused", () -> ShadowToast.showedToast("余额不足，请充值"));
        assertEquals(0, Users.find(phone).getIntValue("vip"));
    }

    /** A package whose gift has no name is listed and opens its pay screen. */
    @Test
    public void aGiftWithoutANameIsListedAndOpensThePayScreen() throws Exception {
        resident("13900006036");
        JSONObject item = new JSONObject(true);
        // The one item has an amount and a count but no gift name; the row shows its count as 3张.
        item.put("giftTotalAmount", 30);
        item.put("giftCount", 3);
        JSONObject nameless = new JSONObject(true);
        nameless.put("id", Store.nextId());
        nameless.put("packageName", "洗车礼包");
        nameless.put("packageAmount", "30.00");
        nameless.put("packageDescription", "赠送洗车券");
        com.alibaba.fastjson.JSONArray items = new com.alibaba.fastjson.JSONArray();
        items.add(item);
        nameless.put("packageList", items);
        // Added after resident so it is listed third, and removed in finally by identity, which
        // leaves the two default packages for other tests.
        Store.add("eccPackages", nameless);
        try {
            OpenEccActivity open = Robolectric.buildActivity(OpenEccActivity.class).setup().get();
            ListView packages = open.findViewById(R.id.ecc_voucher_lv);
            Host.waitFor("packages", () -> packages.getAdapter() != null && packages.getAdapter().getCount() == 3);
            // Index 2 is the added package, after the two defaults.
            View row = packages.getAdapter().getView(2, null, packages);
            assertEquals("3张", ((TextView) row.findViewById(R.id.ecc_count_tv)).getText().toString());
            packages.performItemClick(row, 2, 0);
            PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, shadowOf(open).getNextStartedActivity()).setup().get();
            // The packageAmount string 30.00 is shown as ¥30.00 on the pay screen.
            assertEquals("¥30.00", ((TextView) pay.findViewById(R.id.tv_need_to_pay_money)).getText().toString());
        } finally {
            Store.remove("eccPackages", p -> p == nameless);
        }
    }

    @Test
    public void withoutARoomTheUserIsSentToBindOne() throws Exception {
        // Only signIn, not resident, so the user has no community and the pay screen asks for one
        // in a dialog.
        Host.signIn("13900006032");
        PayOrderActivity pay = payScreen();
        // Both the dialog and its txt_msg view must exist before the message is read.
        Host.waitFor("asked to bind", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        assertEquals("请绑定小区", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
    }

    @Test
    public void opensWithAnExchangeCodeOnce() throws Exception {
        Host.signIn("13900006033");
        // Only ECC-7788 is issued, so ECC-0000 gets the invalid-code dialog first and the issued
        // code then opens membership.
        AccessRoutes.issueEccCode("ECC-7788");
        VerificationCodeActivity a = Robolectric.buildActivity(VerificationCodeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_verification_code)).setText("ECC-0000");
        a.findViewById(R.id.button_verification_code).performClick();
        Host.waitFor("refused", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_error) != null);
        assertEquals("兑换码无效", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_error)).getText().toString());
        ((EditText) a.findViewById(R.id.et_verification_code)).setText("ECC-7788");
        a.findViewById(R.id.button_verification_code).performClick();
        // Success is recognised by the dialog that carries bt_opecc_success.
        Host.waitFor("opened", () -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_opecc_success) != null);
        assertEquals(1, Users.find("13900006033").getIntValue("vip"));
    }
}
