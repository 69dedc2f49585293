/*
 * Tests of the scanner that skip the camera. scan hands a decoded string straight to
 * QRCodeActivity.onDecode, and opened waits for the next screen the scanner starts. Each case
 * checks that screen or the toast, and what changed in the store. Accepted codes are a plain
 * redemption code, a JSON object under qrCodeIdentifier for lending a car, a URL carrying
 * deviceCode and a "ScanCodeBusinessNum:" code. Refused are unknown text, a used coupon and a
 * lending code whose owner holds no matching issued code.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.PayActivity;
import com.pellevex.anjia.carsebright.activitise.PaySuccessActivity;
import com.pellevex.anjia.entranceguard.activity.RestaurantPayActivity;
import com.pellevex.anjia.home.activities.scancode.QRCodeActivity;
import com.pellevex.anjia.my.activities.MyCarsActivity;
import com.pellevex.anjia.my.activities.MyWashCardActivity;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scanner: what each kind of QR code leads to. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.isLogin = false;
    }

    /** The camera's decoder reads the code; the preview surface then goes, where the screen acts on it. */
    static QRCodeActivity scan(String code) {
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        qr.onDecode(code);
        qr.surfaceDestroyed(((SurfaceView) qr.findViewById(R.id.preview_view)).getHolder());
        // The activity is returned so callers can read the intents it started or whether it is
        // finishing.
        return qr;
    }

    static Intent opened(android.app.Activity qr) {
        // peekNextStartedActivity only looks, so the wait leaves the intent in place for
        // getNextStartedActivity to take. This works for any activity, including PayActivity
        // below.
        Host.waitFor("next screen", () -> shadowOf(qr).peekNextStartedActivity() != null);
        return shadowOf(qr).getNextStartedActivity();
    }

    @Test
    public void couponLentCarPayDeviceAndShopCodes() throws Exception {
        String phone = "13900004701";
        Host.signIn(phone);
        JSONObject coupon = new JSONObject();
        coupon.put("redemptionCode", "AB12CD34");
        coupon.put("businessNum", "101");
        coupon.put("packageName", "精洗");
        coupon.put("times", 1);
        coupon.put("discountPrice", 20);
        // This coupon has no usedBy, so it can be redeemed. Scanning its code must set usedBy to
        // the scanning phone.
        Store.add("coupons", coupon);
        QRCodeActivity qr = scan("AB12CD34");
        assertEquals(MyWashCardActivity.class.getName(), opened(qr).getComponent().getClassName());
        waitForToast("兑换优惠券成功");
        assertEquals(phone, coupon.getString("usedBy"));

        // a neighbour lends a car by the QR code their car screen made
        String owner = "13900004702";
        Users.create(owner, SmsCodes.md5(Host.PASSWORD));
        JSONObject car = new JSONObject();
        car.put("user_name", owner);
        car.put("License_plate_number", "粤B4702C");
        car.put("License_plate_id", Store.nextId());
        Store.add("cars", car);
        JSONObject issued = new JSONObject();
        issued.put("userName", owner);
        // An issued code 470200 for the owner. The scanned payload below carries the same
        // devolutionCode and owner, and is valid for 24 hours (86_400_000 ms).
        issued.put("devolutionCode", "470200");
        Store.add("lendingCodes", issued);
        JSONObject lend = new JSONObject();
        lend.put("user_name", owner);
        lend.put("license_plate_number", "粤B4702C");
        lend.put("start_time", System.currentTimeMillis());
        lend.put("end_time", System.currentTimeMillis() + 86_400_000L);
        lend.put("devolutionCode", "470200");
        JSONObject code = new JSONObject();
        // The lending payload is wrapped under qrCodeIdentifier and scanned as JSON text.
        code.put("qrCodeIdentifier", lend);
        qr = scan(code.toJSONString());
        assertEquals(MyCarsActivity.class.getName(), opened(qr).getComponent().getClassName());
        waitForToast("添加授权车辆成功");
        // A devolutions row for the borrowing phone shows that the lending was recorded.
        assertTrue(Store.first("devolutions", d -> phone.equals(d.getString("userName"))) != null);

        JSONObject device = new JSONObject();
        device.put("deviceCode", "D4701");
        device.put("coinCountOnce", "2");
        device.put("businessAddress", "安家花园3栋洗衣房");
        Store.add("payDevices", device);
        // The deviceCode query value D4701 selects the payDevices row, whose fields are passed to
        // PayActivity as string extras.
        qr = scan("https://pay.example/qr?deviceCode=D4701");
        Intent pay = opened(qr);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("coinCountOnce"));
        assertEquals("安家花园3栋洗衣房", pay.getStringExtra("businessAddress"));

        qr = scan("ScanCodeBusinessNum:4701");
        // The intent is taken at once, without opened's wait, so the shop screen must be started
        // during scan itself.
        Intent shop = shadowOf(qr).getNextStartedActivity();
        assertEquals(RestaurantPayActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("4701", shop.getStringExtra("ScanCodeBusinessNum"));
    }

    /** A wash machine's code scanned: the order it answers is paid from the wallet on the pay screen. */
    @Test
    public void aScannedWashMachineIsPaidFromTheWallet() throws Exception {
        String phone = "13900004705";
        Host.signIn(phone);
        // The balance starts at 10 and the device costs 3 coins, so paying must leave 10 − 3 = 7.
        Users.find(phone).put("balance", new BigDecimal("10"));
        JSONObject device = new JSONObject();
        device.put("deviceCode", "D4705");
        device.put("coinCountOnce", "3");
        device.put("businessAddress", "西湖花园自助洗车机");
        Store.add("payDevices", device);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, opened(scan("https://pay.example/qr?deviceCode=D4705"))).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        waitForToast("支付成功");
        assertEquals(PaySuccessActivity.class.getName(), opened(pay).getComponent().getClassName());
        // compareTo is used because BigDecimal.equals also compares scale, so 7 and 7.00 would
        // differ.
        assertEquals(0, new BigDecimal("7").compareTo(Users.find(phone).getBigDecimal("balance")));
    }

    @Test
    public void unknownCodesUsedCouponsAndWrongLendingCodesAreRefused() throws Exception {
        Host.signIn("13900004703");
        // "hello" fits none of the kinds. The toast is read straight away, and the scanner
        // finishes itself.
        QRCodeActivity qr = scan("hello");
        assertEquals("无法识别的二维码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(qr.isFinishing());

        JSONObject coupon = new JSONObject();
        coupon.put("redemptionCode", "ZX98YU76");
        // usedBy already names another phone, so redeeming this code is refused.
        coupon.put("usedBy", "13900004799");
        Store.add("coupons", coupon);
        scan("ZX98YU76");
        waitForToast("该兑换码已被使用");

        JSONObject lend = new JSONObject();
        lend.put("user_name", "13900004703");
        lend.put("license_plate_number", "粤B0000X");
        lend.put("end_time", System.currentTimeMillis() + 86_400_000L);
        // This test stores no car or issued code for this user, and the payload has no start_time,
        // so the lending is refused.
        lend.put("devolutionCode", "000000");
        JSONObject code = new JSONObject();
        code.put("qrCodeIdentifier", lend);
        scan(code.toJSONString());
        waitForToast("该用户无权限授权此车牌");
    }
}
