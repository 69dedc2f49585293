/*
 * Robolectric tests for the my-car screens: the car list with set-default and delete, picking a
 * plate for a caller, the car detail with engine and frame certification and monthly rent, lending
 * a car by phone or by QR code, giving it back or revoking the lending, and a redirect to login
 * when signed out. Before each test a new phone signs in and gets two cars, one with an engine and
 * frame number and one without. Both plates are built from the phone's tail, so every test works
 * on rows of its own in the shared Store. Most steps start a screen through Centre, click, and
 * then wait for a toast, a shown text or a changed Store row.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.click;
import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.text;
import static com.pellevex.anjia.my.Centre.type;
import static com.pellevex.anjia.my.Centre.waitShown;
import static com.pellevex.anjia.my.Centre.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.register.addCar.AddCarActivity;
import com.pellevex.anjia.home.activities.scancode.QRCodeActivity;
import com.pellevex.anjia.my.activities.AccountAuthorizationActivity;
import com.pellevex.anjia.my.activities.CarAuthorizationActivity;
import com.pellevex.anjia.my.activities.CarDetailActivity;
import com.pellevex.anjia.my.activities.CreateCodeActivity;
import com.pellevex.anjia.my.activities.MyCarActivity;
import com.pellevex.anjia.my.activities.MyCarsActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My cars: list, default, delete, pick a plate for a caller, detail, its certification and monthly rent, lending by phone or by QR code, revoking. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {
    /**
     * Phone of the user signed in by setUp, and the plates of their two cars. Each test sets them
     * again.
     */
    String owner;
    String first;
    String second;

    @Before
    public void setUp() throws Exception {
        owner = Centre.newPhone();
        Centre.signIn(owner);
        // Plates take the phone from index 6 on; for an 11-digit phone that is its last five
        // digits.
        first = "粤B" + owner.substring(6);
        second = "粤C" + owner.substring(6);
        car(owner, first, "E123456", "LVIN0001");
        // The second car has no engine or frame number, so the detail tests use the first.
        car(owner, second, null, null);
    }

    /** a car the user added earlier (the add-car screen's route keeps it so) */
    static void car(String userName, String plate, String engine, String frame) {
        // Ordered JSONObject in the shape of a stored car. engine and frame can be null, and the
        // plate id is a long here.
        JSONObject c = new JSONObject(true);
        c.put("user_name", userName);
        c.put("License_plate_number", plate);
        c.put("License_plate_id", Store.nextId());
        c.put("carEngine", engine);
        c.put("carCode", frame);
        Store.add("cars", c);
    }

    @Test
    public void listSetDefaultAndDelete() {
        MyCarsActivity cars = start(MyCarsActivity.class);
        // Waits until the second plate shows and returns the shown text, which also has to contain
        // the first plate.
        String shown = waitShown(cars, null, second);
        assertTrue(shown, shown.contains(first));
        ListView list = cars.findViewById(R.id.my_car_list_view);
        // Row 1 is the second car. After the toast it must be stored with isDefault true.
        Centre.clickText(list.getChildAt(1), "设为默认");
        waitToast("设置成功");
        assertTrue(Store.first("cars", c -> second.equals(c.getString("License_plate_number"))).getBooleanValue("isDefault"));

        Store.remove("cars", c -> first.equals(c.getString("License_plate_number")));   // gone on another phone meanwhile
        // Deleting the first car, which is now gone from Store, is refused with "此用户没有绑定此车".
        Centre.clickText(list.getChildAt(0), "删除");
        waitToast("此用户没有绑定此车");
        MyCarsActivity again = start(MyCarsActivity.class);
        ListView left = again.findViewById(R.id.my_car_list_view);
        Host.waitFor("list", () -> left.getAdapter().getCount() == 1);
        // The list is laid out before getChildAt, so that row 0 exists on the new screen.
        Centre.layout(again);
        Centre.clickText(left.getChildAt(0), "删除");
        waitToast("删除成功");
        // Deleting the last car leaves the no-car panel visible.
        Host.waitFor("no cars", () -> again.findViewById(R.id.rv_my_cars_no_car).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void oldCarScreenAddsACarWithoutALocationFix() {
        // An empty latitude property makes the location fix fail. The property is cleared in
        // finally so later tests locate normally.
        System.setProperty("anjia.location.latitude", "");   // the fix fails: no province, no city
        try {
            MyCarActivity cars = start(MyCarActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            click(cars, R.id.btn_add_car);
            // Without a fix, the add-car screen gets no "abbreviation" extra.
            assertNull(next(cars, AddCarActivity.class).getStringExtra("abbreviation"));
        } finally {
            System.clearProperty("anjia.location.latitude");
        }
    }

    @Test
    public void pickAPlateForTheCaller() {
        // The getLicence extra makes a tap return a plate instead of opening the detail.
        MyCarsActivity cars = start(Centre.intent(MyCarsActivity.class).putExtra("getLicence", true));
        waitShown(cars, null, second);
        ListView list = cars.findViewById(R.id.my_car_list_view);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Tapping row 1 ends the screen with result code 1004 and the second plate in the
        // "license" extra.
        assertEquals(1004, shadowOf(cars).getResultCode());
        assertEquals(second, shadowOf(cars).getResultIntent().getStringExtra("license"));
    }

    @Test
    public void certifyEngineAndFrameNumbers() {
        CarDetailActivity detail = start(Centre.intent(CarDetailActivity.class).putExtra("license", first));
        // The detail loads asynchronously, so the wait lasts until the engine field exists and
        // shows the stored number.
        Host.waitFor("detail", () -> detail.findViewById(R.id.engine_no_et) != null && "E123456".equals(text(detail, R.id.engine_no_et)));
        // "E1234" has five characters. Going back with the change asks through a dialog, and
        // confirming it is refused because six or more are needed.
        type(detail, R.id.engine_no_et, "E1234");
        detail.back(null);
        Centre.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        waitToast("请输入六位及以上的发动机号");
        // Seven characters pass, and the new engine number must be written to the car's Store row.
        type(detail, R.id.engine_no_et, "E654321");
        click(detail, R.id.title_enter);
        waitToast("车牌认证成功");
        assertEquals("E654321", Store.first("cars", c -> first.equals(c.getString("License_plate_number"))).getString("carEngine"));
    }

    @Test
    public void monthlyRentShownAndRenewed() {
        JSONObject rate = new JSONObject(true);   // the car's monthly rent in a community (PropertyRoutes' parkRates)
        rate.put("licensePlateNumber", first);
        rate.put("userName", owner);
        rate.put("communityNumber", Store.table("communities").get(0).getString("communityNumber"));
        // An end time one day (86400000 ms) in the past makes the rent show "已过期".
        rate.put("licenseEndTime", System.currentTimeMillis() - 86400000L);
        Store.add("parkRates", rate);
        CarDetailActivity detail = start(Centre.intent(CarDetailActivity.class).putExtra("license", first));
        String shown = waitShown(detail, null, Store.table("communities").get(0).getString("communityName"));
        assertTrue(shown, shown.contains("已过期"));
        Centre.clickText(detail.findViewById(R.id.monthly_rent_info_view), "续费");
        Intent renew = next(detail, com.pellevex.anjia.carsebright.pay.MonthlyRentActivity.class);
        // Renewing opens the rent payment screen for the same community, passed as a
        // CommunityListDto.
        assertEquals(rate.getString("communityNumber"), ((com.pellevex.anjia.monthlyrent.dto.CommunityListDto) renew.getSerializableExtra("communityListDto")).getCommunityNumber());
    }

    @Test
    public void lendByPhoneThenTheBorrowerGivesItBack() throws Exception {
        String borrower = Centre.newPhone();
        // The borrower must have an account before the owner can lend to them. It is created with
        // the md5 of the shared test password.
        com.pellevex.anjia.server.Users.create(borrower, com.pellevex.anjia.server.SmsCodes.md5(Host.PASSWORD));
        MyCarsActivity cars = start(MyCarsActivity.class);
        waitShown(cars, null, first);
        ListView list = cars.findViewById(R.id.my_car_list_view);
        // Tapping the owner's first car opens its detail, which is then started from that Intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        CarDetailActivity detail = start(next(cars, CarDetailActivity.class));
        Host.waitFor("detail", () -> detail.findViewById(R.id.engine_no_et) != null && "E123456".equals(text(detail, R.id.engine_no_et)));
        assertEquals("LVIN0001", text(detail, R.id.vin_no_et));
        click(detail, R.id.authorization_tv);
        Centre.dialogWith(R.id.identity_authorization_layout).findViewById(R.id.identity_authorization_layout).performClick();
        AccountAuthorizationActivity lend = start(next(detail, AccountAuthorizationActivity.class));
        type(lend, R.id.et_phone, borrower);
        type(lend, R.id.tv_time, "2099/12/31");
        // Lends the first car to the borrower's phone until the typed end date. On success the
        // lending screen finishes.
        click(lend, R.id.btn_submit);
        waitToast("授权成功");
        assertTrue(lend.isFinishing());
        CarDetailActivity again = start(Centre.intent(CarDetailActivity.class).putExtra("license", first));
        // The reopened detail has to show the lending, and the wait looks only for the borrower's
        // first three digits.
        waitShown(again, null, borrower.substring(0, 3));

        // From here on the borrower is signed in and sees the lent car as row 0.
        Centre.signIn(borrower);
        MyCarsActivity borrowed = start(MyCarsActivity.class);
        waitShown(borrowed, null, first);
        ListView mine = borrowed.findViewById(R.id.my_car_list_view);
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        Intent lent = next(borrowed, CarDetailActivity.class);
        // A lent car's detail is opened with byDevoluted true, which shows the give-back button.
        assertTrue(lent.getBooleanExtra("byDevoluted", false));
        CarDetailActivity lentDetail = start(lent);
        Host.waitFor("lent detail", () -> lentDetail.findViewById(R.id.delete_authorization_btn) != null
                && lentDetail.findViewById(R.id.delete_authorization_btn).isShown());
        click(lentDetail, R.id.delete_authorization_btn);
        Centre.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        // Giving the car back is done once no "devolutions" row names the borrower.
        Host.waitFor("given back", () -> Store.first("devolutions", d -> borrower.equals(d.getString("userName"))) == null);
    }

    @Test
    public void ownerRevokesALending() {
        String borrower = Centre.newPhone();
        JSONObject lent = new JSONObject(true);   // the car lent to another account (MyRoutes' "devolutions")
        lent.put("userName", borrower);
        lent.put("owner", owner);
        lent.put("LicensePlateNumber", first);
        lent.put("devoluteStartTime", System.currentTimeMillis());
        // The lending runs from now for one day.
        lent.put("devoluteEndTime", System.currentTimeMillis() + 86400000L);
        Store.add("devolutions", lent);
        CarDetailActivity detail = start(Centre.intent(CarDetailActivity.class).putExtra("license", first));
        waitShown(detail, null, "授权给：" + borrower);
        Centre.clickText(detail.findViewById(R.id.authorization_record_info_view), "取消授权");
        Centre.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        waitToast("操作成功");
        // Revoking must remove every lending row that names the borrower.
        assertTrue(Store.find("devolutions", d -> borrower.equals(d.getString("userName"))).isEmpty());
    }

    @Test
    public void signedOutUserLogsInBackToTheCarDetail() {
        // With this preference flag written, opening the detail goes to login instead.
        com.pellevex.anjia.util.SharedPreferencesUtil.write("AXD", "isle", true);
        CarDetailActivity detail = start(Centre.intent(CarDetailActivity.class).putExtra("license", first));
        Intent login = next(detail, com.pellevex.anjia.home.activities.login.LoginActivity.class);
        // The login Intent carries the detail's class and plate, so that login can lead back to
        // the same car.
        assertEquals(CarDetailActivity.class, login.getSerializableExtra("forward_activity"));
        assertEquals(first, login.getStringExtra("license"));
    }

    @Test
    public void lendByQrCodeScannedByTheBorrower() throws Exception {
        CarDetailActivity detail = start(Centre.intent(CarDetailActivity.class).putExtra("license", first));
        Host.waitFor("detail", () -> detail.findViewById(R.id.engine_no_et) != null && "E123456".equals(text(detail, R.id.engine_no_et)));
        click(detail, R.id.authorization_tv);
        Centre.dialogWith(R.id.qr_code_authorization_layout).findViewById(R.id.qr_code_authorization_layout).performClick();
        CarAuthorizationActivity qr = start(next(detail, CarAuthorizationActivity.class));
        click(qr, R.id.btn_create);
        CreateCodeActivity code = start(next(qr, CreateCodeActivity.class));
        ImageView image = code.findViewById(R.id.img_creat_code);
        Host.waitFor("QR", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies the QR bitmap's pixels into an int array and decodes them with ZXing, so the test
        // gets the same text a camera scan would.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();

        String borrower = Centre.newPhone();
        Centre.signIn(borrower);
        QRCodeActivity scan = start(QRCodeActivity.class);
        // The borrower's scan screen gets the decoded text directly through onDecode.
        scan.onDecode(text);
        scan.surfaceDestroyed(null);
        // The scan creates a lending row for the borrower, and its plate must be the owner's first
        // car.
        Host.waitFor("lent", () -> Store.first("devolutions", d -> borrower.equals(d.getString("userName"))) != null);
        assertEquals(first, Store.first("devolutions", d -> borrower.equals(d.getString("userName"))).getString("LicensePlateNumber"));
        // After the scan, the borrower is taken to their car list.
        next(scan, MyCarsActivity.class);
        assertFalse(text.isEmpty());
    }
}
