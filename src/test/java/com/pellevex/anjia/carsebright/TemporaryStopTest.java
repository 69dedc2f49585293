/*
 * Robolectric tests cover the temporary-parking pay screen. setUp gives the signed-in user exactly
 * one car with a fixed plate, a wallet of 30, a zero gift account and no gold cards, after
 * clearing earlier parking stays for that plate. Each test then has CarRoutes put the car in a car
 * park, or not, before starting TemporaryStopActivity. It then reads the fee, the duration and the
 * account rows the screen loads.
 */
package com.pellevex.anjia.carsebright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.pay.TemporaryStopActivity;
import com.pellevex.anjia.epark.activities.ParkPaySuccessActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.CarRoutes;
import com.pellevex.anjia.testing.Host;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paying the temporary parking fee of a car in a community's car park. */
@RunWith(RobolectricTestRunner.class)
public class TemporaryStopTest {
    static final String PHONE = "13900007006";
    static final String PLATE = "浙A7006A";

    @Before
    public void setUp() throws Exception {
        Screens.signIn(PHONE);
        // Cars, stays and gold cards left by earlier runs are removed so that only the stay each
        // test creates, and none of the old accounts, is seen.
        Store.remove("cars", c -> PHONE.equals(c.getString("user_name")));
        Store.remove("tempParkings", p -> PLATE.equals(p.getString("license")));
        Store.remove("goldCards", c -> PHONE.equals(c.getString("userName")));
        Users.find(PHONE).put("balance", new BigDecimal("30"));
        Users.find(PHONE).put("giftAccount", BigDecimal.ZERO);
        // fastjson's ordered JSONObject keeps the keys in insertion order.
        JSONObject car = new JSONObject(true);
        car.put("user_name", PHONE);
        car.put("License_plate_number", PLATE);
        Store.add("cars", car);
    }

    /** 90 minutes in the car park cost two started hours; paid from the wallet, the car may leave. */
    @Test
    public void payFromWallet() {
        // Going by the test's description, 90 minutes make two started hours, and 2 × 5.0 gives
        // the ¥10.00 awaited below. The returned stay is kept so that its paid flag can be checked
        // after payment.
        JSONObject stay = CarRoutes.carEntersCarPark(PLATE, "C7006", "钱江新城", 90, 5.0);
        TemporaryStopActivity a = Screens.start(TemporaryStopActivity.class);
        Host.waitFor("fee", () -> Screens.text(a, R.id.tv_need_to_pay_money).equals("¥10.00"));
        assertEquals(PLATE, Screens.text(a, R.id.et_license));
        assertEquals("1小时30分钟", Screens.text(a, R.id.tv_stop_time));
        // The wallet row fills in apart from the fee, so it needs its own wait.
        Host.waitFor("accounts", () -> Screens.text(a, R.id.e_wallet_money_tv).equals("个人福袋余额30.00元"));
        // The user has no gold cards, so that row shows the shortfall text.
        assertEquals("安心停车卡余额不足", Screens.text(a, R.id.gold_card_money_tv));
        Screens.click(a, R.id.pay_button);
        // Paying with no method chosen only shows this toast.
        Screens.waitToast("请选择支付方式");
        Screens.click(a, R.id.rl_wallet);
        Screens.click(a, R.id.pay_button);
        Screens.waitNext(a, ParkPaySuccessActivity.class);
        assertTrue(stay.getBooleanValue("paid"));
        // The wallet held 30 and the fee was 10, leaving 20; compareTo ignores the scale.
        assertEquals(0, new BigDecimal("20").compareTo(Users.find(PHONE).getBigDecimal("balance")));
    }

    /** With no car in a car park the screen says so and closes on confirm. */
    @Test
    public void noCarParked() {
        TemporaryStopActivity a = Screens.start(TemporaryStopActivity.class);
        // No stay exists for the plate, so the screen shows a message dialog instead of a fee.
        Dialog d = Screens.dialog(R.id.txt_msg);
        assertEquals("暂无入场车牌信息", ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
        // Confirming the message must finish the activity.
        d.findViewById(R.id.btn_pos).performClick();
        assertTrue(a.isFinishing());
    }

    /** A wallet or gold card short of the fee can't be chosen. */
    @Test
    public void accountsShort() {
        Users.find(PHONE).put("balance", new BigDecimal("3"));
        // A 30-minute stay is one started hour, 5.0, more than the wallet's 3, so the wallet row
        // must be disabled; with no gold card that row is disabled too.
        CarRoutes.carEntersCarPark(PLATE, "C7006", "钱江新城", 30, 5.0);
        TemporaryStopActivity a = Screens.start(TemporaryStopActivity.class);
        Host.waitFor("accounts", () -> Screens.text(a, R.id.e_wallet_money_tv).equals("个人福袋余额不足"));
        assertFalse(a.findViewById(R.id.rl_wallet).isEnabled());
        assertFalse(a.findViewById(R.id.rl_gold_card).isEnabled());
    }
}
