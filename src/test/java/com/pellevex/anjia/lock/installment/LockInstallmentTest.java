/*
 * Exercises the instalment purchase of a smart lock end to end. Each test signs a user in, drives
 * the real screens one at a time, and builds every next activity from the intent the previous one
 * started. It checks results in the test server's Store: wallet payments, the lock order and its
 * funds. `started` clears unrelated started intents so a later screen can be found. `order`
 * re-reads the order so that status changes made by the screens are seen.
 */
package com.pellevex.anjia.lock.installment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.lock.installment.activities.ApplyRefundActivity;
import com.pellevex.anjia.lock.installment.activities.BuySuccessActivity;
import com.pellevex.anjia.lock.installment.activities.LockInstallmentActivity;
import com.pellevex.anjia.lock.installment.activities.LockInstallmentHomeActivity;
import com.pellevex.anjia.lock.installment.activities.PayLockActivity;
import com.pellevex.anjia.lock.installment.activities.PlaceOrderSuccessActivity;
import com.pellevex.anjia.lock.installment.activities.WriteInformationActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: buy a smart lock on instalments (wallet), then my plan: pay the next period, ask for a refund. */
@RunWith(RobolectricTestRunner.class)
public class LockInstallmentTest {
    /**
     * Used for the sign-in, and as the userName that filters orders and wallet payments in the
     * Store.
     */
    static final String PHONE = "13900006040";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn(PHONE);
        // Gives the user a wallet balance so both wallet payments in the first test succeed. The
        // second test sets its own user to 0.
        Users.find(PHONE).put("balance", 1000);
    }

    static JSONObject order() {
        // Queried afresh on each call, so the status read at the end reflects the refund submitted
        // just before.
        return Store.first("lockOrders", o -> PHONE.equals(o.getString("userName")));
    }

    /** Waits for that screen to start, past any screen started before it. */
    static Intent started(android.app.Activity from, Class<?> screen) {
        // The predicate drains the activity's started-intent queue until it finds the wanted
        // class. A non-matching intent, such as a toast-free intermediate screen, is popped and
        // discarded; the match is only peeked, so it stays at the head. If nothing matches, the
        // queue ends up empty and the predicate is tried again later.
        Host.waitFor(screen.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(from).peekNextStartedActivity()) != null; shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent().getClassName().equals(screen.getName())) {
                    return true;
                }
            }
            return false;
        });
        // Pops the matching intent left at the head by the wait above.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void buysOnInstalmentsPaysAPeriodAndAsksForARefund() {
        // setup() drives create, start, resume and visible, so the screen has fetched its offer
        // before the wait.
        LockInstallmentHomeActivity home = Robolectric.buildActivity(LockInstallmentHomeActivity.class).setup().get();
        // Both the enabled button and a stored lock type are required before the click can start
        // the next screen.
        Host.waitFor("offer", () -> home.findViewById(R.id.btn_to_pay).isEnabled() && Store.find("lockTypes", t -> true).size() > 0);
        home.findViewById(R.id.btn_to_pay).performClick();
        WriteInformationActivity info = Robolectric.buildActivity(WriteInformationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The form fills its city asynchronously; validation below only makes sense once it has.
        Host.waitFor("prices and place", () -> ((TextView) info.findViewById(R.id.tv_city)).getText().toString().contains("杭州"));
        ((EditText) info.findViewById(R.id.et_name)).setText("");
        // With the name blank, the name check fires first, before the phone or the address is
        // looked at.
        info.findViewById(R.id.btn_pay).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) info.findViewById(R.id.et_phone)).setText("1390000");
        // A seven-digit phone fails the phone-format check, which runs after the name check.
        info.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) info.findViewById(R.id.et_address)).setText("文三路1号");
        info.findViewById(R.id.ib_installment).performClick();
        // The pay click is repeated on every poll until some activity is started. An early click,
        // made before the form is ready, then simply produces nothing instead of failing the test.
        Host.waitFor("located", () -> {
            info.findViewById(R.id.btn_pay).performClick();
            return shadowOf(info).peekNextStartedActivity() != null;
        });

        PayLockActivity pay = Robolectric.buildActivity(PayLockActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.rl_wallet_pay).performClick();
        pay.findViewById(R.id.pay_lock_button).performClick();
        started(pay, BuySuccessActivity.class);
        // setScale(2) turns a stored 399 or 399.0 into "399.00", so the comparison does not depend
        // on how the amount was stored.
        assertEquals("399.00", Store.first("walletPayments", p -> PHONE.equals(p.getString("userName"))).getBigDecimal("totalFee").setScale(2).toPlainString());
        // The order carries 13 fund entries in total.
        assertEquals(13, order().getJSONArray("funds").size());

        LockInstallmentActivity plan = Robolectric.buildActivity(LockInstallmentActivity.class).setup().get();
        android.support.v7.widget.RecyclerView periods = plan.findViewById(R.id.rv_lock_insta);
        // The adapter is attached only once the plan has loaded; the rows are laid out by hand
        // after that.
        Host.waitFor("plan", () -> periods.getAdapter() != null && periods.getAdapter().getItemCount() > 0);
        periods.measure(0, 0);
        // Without a manual layout, findViewHolderForAdapterPosition returns null. The 4000-pixel
        // height is there so that position 1 gets a holder.
        periods.layout(0, 0, 480, 4000);
        // the first payment is made; the second is the one to pay now
        periods.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row click started a PayLockActivity for that period, which is built here from the
        // plan's queue.
        PayLockActivity next = Robolectric.buildActivity(PayLockActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        next.findViewById(R.id.rl_wallet_pay).performClick();
        next.findViewById(R.id.pay_lock_button).performClick();
        started(next, BuySuccessActivity.class);
        // Exactly two wallet payments now exist for this user: the first purchase and this period.
        assertEquals(2, Store.find("walletPayments", p -> PHONE.equals(p.getString("userName"))).size());

        // The refund screen is opened directly with the order number and a money extra of "0",
        // rather than through the plan screen.
        Intent refundIt = new Intent(plan, ApplyRefundActivity.class);
        refundIt.putExtra("getOrderNo", order().getString("orderNo"));
        refundIt.putExtra("money", "0");
        ApplyRefundActivity refund = Robolectric.buildActivity(ApplyRefundActivity.class, refundIt).setup().get();
        ((EditText) refund.findViewById(R.id.et_refund_contact)).setText("");
        // An empty contact is rejected with the contact toast before any dialog opens.
        refund.findViewById(R.id.btn_allpy_refund).performClick();
        assertEquals("联系人不能为空！", ShadowToast.getTextOfLatestToast());
        refund.findViewById(R.id.rl_refund_reason).performClick();
        // Picks a refund reason by confirming the reason popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm_popview).performClick();
        ((EditText) refund.findViewById(R.id.et_refund_contact)).setText("赵六");
        ((EditText) refund.findViewById(R.id.et_refund_phone)).setText(PHONE);
        refund.findViewById(R.id.btn_allpy_refund).performClick();
        // The submit click shows a confirmation dialog; the request is sent only when it is
        // confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(started(refund, PlaceOrderSuccessActivity.class).getBooleanExtra("isRefund", false));
        // After the refund request, the order's status is 1.
        assertEquals(1, order().getIntValue("status"));

        // Reuses the same intent to ask a second time for the same order.
        ApplyRefundActivity again = Robolectric.buildActivity(ApplyRefundActivity.class, refundIt).setup().get();
        again.findViewById(R.id.rl_refund_reason).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm_popview).performClick();
        ((EditText) again.findViewById(R.id.et_refund_contact)).setText("赵六");
        ((EditText) again.findViewById(R.id.et_refund_phone)).setText(PHONE);
        again.findViewById(R.id.btn_allpy_refund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The refusal toast arrives only after the server answers, so it is awaited rather than
        // asserted straight away.
        Host.waitFor("refused", () -> "已经申请过退货(款)了,无需再次申请".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A fix without an address, then one in an autonomous region (its 区 before its 市); the order's
     * first payment, left unpaid, is picked and then unpicked.
     */
    @Test
    public void locatesInAnAutonomousRegionAndUnpicksTheUnpaidFirstPayment() throws Exception {
        // A separate user from PHONE, so this test's order and payments do not mix with the first
        // test's.
        String phone = "13900006041";
        Host.signIn(phone);
        // A zero balance means the wallet payment below cannot go through, leaving the first
        // payment unpaid while the order still exists.
        Users.find(phone).put("balance", 0);
        WriteInformationActivity info;
        // The latitude property is set only while the form is created and loads, and is cleared in
        // finally so it cannot reach later steps or tests.
        System.setProperty("anjia.location.latitude", "");
        try {
            info = Robolectric.buildActivity(WriteInformationActivity.class).setup().get();
            // A non-empty amount shows that the offer has loaded even without a usable location.
            Host.waitFor("offer", () -> ((TextView) info.findViewById(R.id.tv_amount)).getText().length() > 0);
        } finally {
            System.clearProperty("anjia.location.latitude");
        }
        ((EditText) info.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) info.findViewById(R.id.et_phone)).setText(phone);
        info.findViewById(R.id.btn_pay).performClick();
        // Without a located community, paying is refused with the relocate toast.
        assertEquals("请检查网络后，点击重新定位您的小区", ShadowToast.getTextOfLatestToast());
        TextView city = info.findViewById(R.id.tv_city);
        // The address puts the autonomous region before the city. The wait below expects the city
        // and district, joined by a space, to end up in the field.
        System.setProperty("anjia.location.address", "中国内蒙古自治区呼和浩特市新城区");
        try {
            info.findViewById(R.id.rl_city).performClick();
            Host.waitFor("located", () -> city.getText().toString().contains("呼和浩特市 新城区"));
        } finally {
            System.clearProperty("anjia.location.address");
        }
        // Guards against a missing part of the address being rendered as the text "null".
        assertFalse(city.getText().toString().contains("null"));
        info.findViewById(R.id.ib_installment).performClick();
        // Same retry-until-started pay click as in the first test.
        Host.waitFor("city code", () -> {
            info.findViewById(R.id.btn_pay).performClick();
            return shadowOf(info).peekNextStartedActivity() != null;
        });
        PayLockActivity pay = Robolectric.buildActivity(PayLockActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.rl_wallet_pay).performClick();
        pay.findViewById(R.id.pay_lock_button).performClick();
        // No success screen is expected with a zero balance, so the test waits for the order
        // record instead.
        Host.waitFor("order", () -> Store.first("lockOrders", o -> phone.equals(o.getString("userName"))) != null);

        LockInstallmentActivity plan = Robolectric.buildActivity(LockInstallmentActivity.class).setup().get();
        android.support.v7.widget.RecyclerView periods = plan.findViewById(R.id.rv_lock_insta);
        Host.waitFor("plan", () -> periods.getAdapter() != null && periods.getAdapter().getItemCount() > 0);
        // The tv_compile click puts the plan into the mode where rows can be picked.
        plan.findViewById(R.id.tv_compile).performClick();
        // The first pass picks row 0 and expects the pay button enabled; the second unpicks it and
        // expects it disabled.
        for (boolean picked : new boolean[]{true, false}) {
            periods.measure(0, 0);
            periods.layout(0, 0, 480, 4000);
            // Laying out again before each pass keeps the holder for position 0 available after
            // the list redraws.
            periods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_left).performClick();
            assertEquals(picked, plan.findViewById(R.id.btn_to_pay).isEnabled());
        }
    }
}
