/*
 * Drives the car-insurance screens under Robolectric against the in-process Store tables. An
 * application is refused without a photo and is stored once a picked image is present. Orders
 * seeded into insuranceOrders are opened from the order list, then paid from the wallet or by
 * Alipay, or cancelled. Each test signs in with its own phone and order number, so records left by
 * other tests do not collide. The helpers next and detailOf build each new activity from the
 * Intent the previous screen started, so extras pass along as they would in the app.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.HomePageTest.layout;
import static com.pellevex.anjia.home.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.insurance.InsuranceActivity;
import com.pellevex.anjia.home.activities.insurance.InsuranceOrderActivity;
import com.pellevex.anjia.home.activities.insurance.InsuranceOrderDetailActivity;
import com.pellevex.anjia.home.activities.insurance.SubmitCarInsuranceOrderActivity;
import com.pellevex.anjia.home.activities.insurance.SubmitOrderPayActivity;
import com.pellevex.anjia.home.activities.insurance.WriteCompleteActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.ImageItem;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Car insurance: apply with the driving licence's photo; see the orders the insurer made, pay one from the wallet, cancel one. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.isLogin = false;
        // The selected-picture list is static, so a photo added by one test would otherwise still
        // count as uploaded in the next.
        Bimp.tempSelectBitmap.clear();
        // Clearing first leaves exactly one desk record, and the completion screen is checked
        // against its loginName and responseTime.
        Store.table("insuranceStaff").clear();
        JSONObject staff = new JSONObject();   // the insurer's desk
        staff.put("loginName", "4000123456");
        staff.put("responseTime", "30分钟内");
        Store.add("insuranceStaff", staff);
    }

    /** An order the insurer made for the user, as its desk would. */
    static void order(String phone, String orderNo, int status, String fee) {
        // The tests seed status 1 for an order to pay and status 0 for one to cancel; paying is
        // expected to move it to 3 and cancelling to 2. The license value is what detailOf checks
        // on the first list row.
        JSONObject o = new JSONObject();
        o.put("orderNo", orderNo);
        o.put("userName", phone);
        o.put("status", status);
        o.put("buyingDate", System.currentTimeMillis());
        o.put("insuranceCompany", "平安车险");
        o.put("fee", fee);
        o.put("rebateFee", "20");
        o.put("fullName", "张三");
        o.put("phone", phone);
        o.put("license", "粤B12345");
        o.put("businessNum", "INS01");
        Store.add("insuranceOrders", o);
    }

    /**
     * Each poll pops an Intent, so screens of other classes started while waiting are dropped.
     * Host.waitFor keeps calling the check under the class's simple name until an Intent for cls
     * turns up.
     */
    static Intent next(Activity a, Class<?> cls) {
        Intent[] next = new Intent[1];
        Host.waitFor(cls.getSimpleName(), () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                && cls.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /**
     * The caller chooses T; the cast is unchecked, so a wrong choice only fails where the result
     * is assigned, as a ClassCastException.
     */
    static <T extends Activity> T detailOf(String phone, String orderNo) {
        InsuranceOrderActivity orders = Robolectric.buildActivity(InsuranceOrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.insurance_order_list);
        Host.waitFor("orders", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // A ListView has no child views until it is laid out, so getChildAt(0) would return null
        // without this.
        layout(list);
        assertEquals("粤B12345", ((TextView) list.getChildAt(0).findViewById(R.id.tv_license)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        @SuppressWarnings("unchecked")
        T detail = (T) Robolectric.buildActivity(InsuranceOrderDetailActivity.class, next(orders, InsuranceOrderDetailActivity.class)).setup().get();
        assertEquals(orderNo, ((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString());
        return detail;
    }

    @Test
    public void applyWithTheLicencePhoto() throws Exception {
        String phone = "13900004701";
        Host.signIn(phone);
        InsuranceActivity apply = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        apply.findViewById(R.id.btn_insurance_submit).performClick();
        // With no picture selected, submitting is refused with a toast and nothing is started.
        waitForToast("请上传行驶证图片");

        ImageItem photo = new ImageItem();   // what the camera or album hands back
        photo.setImagePath("/sdcard/DCIM/licence.jpg");
        photo.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Bimp.tempSelectBitmap.add(photo);
        apply.findViewById(R.id.btn_insurance_submit).performClick();
        Intent done = next(apply, WriteCompleteActivity.class);
        // The picked image is sent with the application, so the stored record for this user must
        // carry a non-empty picture.
        assertTrue(Store.first("insuranceApplications", a -> phone.equals(a.getString("userName"))).getString("picture").length() > 0);
        WriteCompleteActivity complete = Robolectric.buildActivity(WriteCompleteActivity.class, done).setup().get();
        // The confirmation sentence embeds the desk's responseTime from setUp, and the desk's
        // loginName travels as an extra.
        assertEquals("工作人员会30分钟内与您确认订单", ((TextView) complete.findViewById(R.id.tv_write_complete_time)).getText().toString());
        assertEquals("4000123456", done.getStringExtra("loginName"));
    }

    @Test
    public void payAnOrderFromTheWallet() throws Exception {
        String phone = "13900004702";
        Host.signIn(phone);
        order(phone, "CI4702", 1, "300");
        // Fee 300 against balance 100 plus gift 150 gives 250, so the first payment is refused for
        // lack of funds.
        Users.find(phone).put("balance", new BigDecimal("100"));
        Users.find(phone).put("giftAccount", new BigDecimal("150"));
        Activity detail = detailOf(phone, "CI4702");
        detail.findViewById(R.id.btn_to_pay).performClick();
        SubmitOrderPayActivity pay = Robolectric.buildActivity(SubmitOrderPayActivity.class, next(detail, SubmitOrderPayActivity.class)).setup().get();
        // The wallet option is chosen once and stays selected for the second tap on pay.
        pay.findViewById(R.id.rl_ck_e_wallet_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        waitForToast("余额不足，请充值");

        // Balance 200 plus gift 150 gives 350, which covers the fee of 300.
        Users.find(phone).put("balance", new BigDecimal("200"));
        pay.findViewById(R.id.btn_pay).performClick();
        next(pay, SubmitCarInsuranceOrderActivity.class);
        // Balance 0 and gift 50 mean the whole balance of 200 is spent first, and the gift account
        // covers the remaining 100.
        assertEquals(0, BigDecimal.ZERO.compareTo(Users.find(phone).getBigDecimal("balance")));
        assertEquals(0, new BigDecimal("50").compareTo(Users.find(phone).getBigDecimal("giftAccount")));
        assertEquals(3, Store.first("insuranceOrders", o -> "CI4702".equals(o.getString("orderNo"))).getIntValue("status"));
    }

    /** Alipay's notice reaches the server: the order is in hand, as after a wallet payment. */
    @Test
    public void payAnOrderByAlipay() throws Exception {
        String phone = "13900004704";
        Host.signIn(phone);
        order(phone, "CI4704", 1, "300");
        Activity detail = detailOf(phone, "CI4704");
        detail.findViewById(R.id.btn_to_pay).performClick();
        SubmitOrderPayActivity pay = Robolectric.buildActivity(SubmitOrderPayActivity.class, next(detail, SubmitOrderPayActivity.class)).setup().get();
        // Alipay is chosen only after the pay screen has loaded its Alipay key.
        Host.waitFor("pay settings", () -> !Constant.AlipayConfig.rsaPrivate.isEmpty());
        pay.findViewById(R.id.rl_ck_alipay).performClick();
        // The stubbed result is static, so the finally sets it back to 6001; tests that run after
        // this one, even after a failure here, do not inherit 9000.
        PayTask.setTestResultStatus("9000");
        try {
            pay.findViewById(R.id.btn_pay).performClick();
            next(pay, SubmitCarInsuranceOrderActivity.class);
        } finally {
            PayTask.setTestResultStatus("6001");
        }
        assertEquals(3, Store.first("insuranceOrders", o -> "CI4704".equals(o.getString("orderNo"))).getIntValue("status"));
    }

    @Test
    public void cancelAnOrderNotYetConfirmed() throws Exception {
        String phone = "13900004703";
        Host.signIn(phone);
        // A status-0 order with no fee is the one the detail screen is expected to let the user
        // cancel.
        order(phone, "CI4703", 0, "");
        Activity detail = detailOf(phone, "CI4703");
        detail.findViewById(R.id.btn_cancel).performClick();
        // The cancel button asks for confirmation in a dialog. The test taps its confirming choice
        // and then waits for the detail screen to finish.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button_authorization_true).performClick();
        Host.waitFor("cancelled", detail::isFinishing);
        assertEquals(2, Store.first("insuranceOrders", o -> "CI4703".equals(o.getString("orderNo"))).getIntValue("status"));
    }
}
