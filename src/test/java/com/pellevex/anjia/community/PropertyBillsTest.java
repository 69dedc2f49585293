/*
 * Robolectric tests that drive the property-bill screens against the server that Host.prepare sets
 * up. Each test seeds users, rooms and bills through PropertyRoutes, then builds every later
 * screen from the Intent that the screen before it started, so the path taken is the same one a
 * tap would take. billedUser and billsScreen are shared setup: a test bills a room first and only
 * then opens the list, which loads on its own and has to be waited for. Payment goes from the list
 * through PayPropertyManagementActivity to PayCompleteActivity, and the wallet balance is read
 * from and written to the user record in Users. Each test uses its own phone and room number.
 */
package com.pellevex.anjia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.community.activity.BillAgencyPayActivity;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.community.activity.PaySuccessCommunityActivity;
import com.pellevex.anjia.community.activity.HistoryBillActivity;
import com.pellevex.anjia.community.activity.HistoryBillDetailsActivity;
import com.pellevex.anjia.community.activity.PayBillDetailsActivity;
import com.pellevex.anjia.community.activity.PayCompleteActivity;
import com.pellevex.anjia.community.activity.PayPropertyManagementActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.market.Shop;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The bill list, paying bills, sending them to another payer, history. */
@RunWith(RobolectricTestRunner.class)
public class PropertyBillsTest {

    /**
     * Runs before every test, ahead of any sign-in or seeding that the test does itself.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    /** A user whose room the office has passed, with one bill of 200 + 12.5. */
    static String billedUser(String phone, String room) throws Exception {
        // The order is fixed: the user is signed in, the room is uploaded, and the audit then
        // needs the boundNumber that the upload returned. The bill has a base of 200 and one extra
        // fee of 12.5, so ticking it gives the 212.5 that the tests expect.
        Host.signIn(phone);
        JSONObject bind = PropertyRoutes.uploadRoom(phone, "王一", room);
        PropertyRoutes.auditRoom(bind.getString("boundNumber"), true);
        return PropertyRoutes.issueBill(room, "2024年1月", 200.0, "[{\"name\":\"水费\",\"fee\":\"12.5\"}]").getString("billNo");
    }

    /**
     * setup() runs the activity through create, start and resume. The bill list then arrives
     * later, so the wait stops once either the adapter is set or sv_property is hidden by one of
     * the no-room or no-data panels.
     */
    static PropertyCostActivity billsScreen() {
        PropertyCostActivity a = Robolectric.buildActivity(PropertyCostActivity.class).setup().get();
        // the answer: the bills' list, or one of the panels that hide it
        Host.waitFor("bills", () -> ((ExpandableListView) a.findViewById(R.id.property_expandable)).getExpandableListAdapter() != null
                || a.findViewById(R.id.sv_property).getVisibility() != View.VISIBLE);
        return a;
    }

    /**
     * Builds the first bill of the first group with a null convertView. It is only valid when
     * billsScreen stopped on the list, because the adapter is null while a panel is showing
     * instead.
     */
    static View firstBill(PropertyCostActivity a) {
        ExpandableListView list = a.findViewById(R.id.property_expandable);
        return list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
    }

    /**
     * The row's payment text shows only the extra fee, 12.5, while ticking the row puts base plus
     * fee into the total: 200 + 12.5 = 212.5.
     */
    @Test
    public void billsOfAPassedRoomAreListedAndTickedForPayment() throws Exception {
        billedUser("13900008001", "4403000001-1-101");
        PropertyCostActivity a = billsScreen();
        View bill = firstBill(a);
        assertEquals("2024年1月", ((TextView) bill.findViewById(R.id.tv_child_month)).getText().toString());
        assertEquals("12.5元", ((TextView) bill.findViewById(R.id.tv_child_payment)).getText().toString());

        bill.findViewById(R.id.iv_select_child).performClick();
        assertEquals("212.5元", ((TextView) a.findViewById(R.id.tv_all_price)).getText().toString());
        a.findViewById(R.id.btn_to_pay).performClick();
        // The pay button hands the ticked total on as a double extra named price, and that value
        // is the amount the payment screen takes.
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(212.5, pay.getDoubleExtra("price", 0), 0.001);
    }

    /** A bill without extra fees ahead of one with them: the total counts only the ticked bills' fees. */
    @Test
    public void theTotalCountsTheExtraFeesOfTheTickedBillsOnly() throws Exception {
        // This test builds its own user so that it can bill the same room twice, once without
        // extra fees and once with them.
        String room = "4403000001-1-103";
        Host.signIn("13975000001");
        PropertyRoutes.auditRoom(PropertyRoutes.uploadRoom("13975000001", "王五", room).getString("boundNumber"), true);
        PropertyRoutes.issueBill(room, "2023年12月", 100.0, null);
        PropertyRoutes.issueBill(room, "2024年1月", 200.0, "[{\"name\":\"水费\",\"fee\":\"12.5\"}]");
        PropertyCostActivity a = billsScreen();
        ExpandableListView list = a.findViewById(R.id.property_expandable);
        TextView total = a.findViewById(R.id.tv_all_price);
        // Both bills land in group 0. Child 1 is the bill with the fee, and child 0 (firstBill) is
        // the 100 bill.
        View withFees = list.getExpandableListAdapter().getChildView(0, 1, true, null, list);
        // Two taps on the same box tick it and then untick it, so the total must not keep any of
        // its fee.
        withFees.findViewById(R.id.iv_select_child).performClick();
        withFees.findViewById(R.id.iv_select_child).performClick();
        firstBill(a).findViewById(R.id.iv_select_child).performClick();
        // With only the 100 bill ticked, the total shows 100.0元. The ".0" comes from how the
        // amount is formatted, and it also shows that no 12.5 fee was added.
        assertEquals("100.0元", total.getText().toString());
        withFees.findViewById(R.id.iv_select_child).performClick();
        // 100 + 200 + 12.5 = 312.5, so the fee is counted only once its own bill is ticked.
        assertEquals("312.5元", total.getText().toString());
        // Two taps on the select-all box must leave the total where it started, at 312.5.
        a.findViewById(R.id.iv_all).performClick();
        a.findViewById(R.id.iv_all).performClick();
        assertEquals("312.5元", total.getText().toString());
        a.findViewById(R.id.btn_to_pay).performClick();
        assertEquals(312.5, shadowOf(a).getNextStartedActivity().getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void aBillsDetailsShowItsFeesAndLeadToPayment() throws Exception {
        billedUser("13900008953", "4403000001-2-203");
        PropertyCostActivity a = billsScreen();
        // The details link opens PayBillDetailsActivity. That screen is built from the started
        // Intent rather than reached through the running list.
        firstBill(a).findViewById(R.id.ll_detail).performClick();
        PayBillDetailsActivity d = Robolectric.buildActivity(PayBillDetailsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("合计：212.5元", ((TextView) d.findViewById(R.id.tv_all_price)).getText().toString());
        d.findViewById(R.id.btn_to_pay).performClick();
        Intent pay = shadowOf(d).getNextStartedActivity();
        // The details screen's own pay button goes straight to the payment screen with the same
        // 212.5, so ticking on the list is not needed.
        assertEquals(PayPropertyManagementActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(212.5, pay.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void billsArePaidFromTheWalletAndListedInTheHistory() throws Exception {
        billedUser("13900008005", "4403000001-1-301");
        // A balance of 500 is written into the stored user record, which is enough to cover the
        // 212.5 bill.
        Users.find("13900008005").put("balance", new BigDecimal("500"));
        PropertyCostActivity a = billsScreen();
        firstBill(a).findViewById(R.id.iv_select_child).performClick();
        a.findViewById(R.id.btn_to_pay).performClick();
        PayPropertyManagementActivity pay = Robolectric.buildActivity(PayPropertyManagementActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("212.5", ((TextView) pay.findViewById(R.id.tv_pay_amount)).getText().toString());
        pay.findViewById(R.id.btn_pay_property).performClick();
        // Tapping pay before a method is chosen is refused with a toast, and the screen stays
        // open.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_wallet_pay).performClick();
        pay.findViewById(R.id.btn_pay_property).performClick();
        // The wallet payment completes asynchronously, and the screen finishing is the sign that
        // it went through.
        Host.waitFor("paid", pay::isFinishing);
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayCompleteActivity.class.getName(), done.getComponent().getClassName());
        PayCompleteActivity complete = Robolectric.buildActivity(PayCompleteActivity.class, done).setup().get();
        assertEquals("212.5", ((TextView) complete.findViewById(R.id.tv_pay_amount)).getText().toString());
        assertEquals("2024年1月", ((TextView) complete.findViewById(R.id.tv_date)).getText().toString());
        // 500 − 212.5 = 287.5. compareTo is used because BigDecimal.equals also compares scale, so
        // 287.5 and 287.50 would count as different.
        assertEquals(0, new BigDecimal("287.5").compareTo(Users.find("13900008005").getBigDecimal("balance")));

        complete.findViewById(R.id.btn_confirm).performClick();
        Intent history = shadowOf(complete).getNextStartedActivity();
        assertEquals(HistoryBillActivity.class.getName(), history.getComponent().getClassName());
        HistoryBillActivity h = Robolectric.buildActivity(HistoryBillActivity.class, history).setup().get();
        RecyclerView list = h.findViewById(R.id.rv_his_bill);
        // The history list loads on its own, so the test waits for exactly the one paid bill.
        Host.waitFor("history", () -> list.getAdapter().getItemCount() == 1);
        // Calls the activity's item listener directly with no view, for position 0.
        h.onItemClick(null, 0);
        HistoryBillDetailsActivity paid = Robolectric.buildActivity(HistoryBillDetailsActivity.class,
                shadowOf(h).getNextStartedActivity()).setup().get();
        assertEquals("212.5元", ((TextView) paid.findViewById(R.id.tv_all_price)).getText().toString());
        // The details of the paid bill name the wallet as the payment type.
        assertEquals("福袋支付", ((TextView) paid.findViewById(R.id.tv_pay_type)).getText().toString());
        // and the bill is no longer to pay
        assertEquals("还没有需要支付的物业费哦！", ((TextView) billsScreen().findViewById(R.id.tv_property_type)).getText().toString());
    }

    /** Paid by WeChat (binding WeChat declined): the same paid page as after the wallet or Alipay, the bill screens close. */
    @Test
    public void billsArePaidByWeChat() throws Exception {
        // A fresh user is used here, and no balance is set for it.
        billedUser("13900008097", "4403000001-1-303");
        // Makes the WeChat API answer success. The same call at the end of the test sets it back
        // to a user cancel.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        PropertyCostActivity a = billsScreen();
        firstBill(a).findViewById(R.id.iv_select_child).performClick();
        a.findViewById(R.id.btn_to_pay).performClick();
        PayPropertyManagementActivity pay = Robolectric.buildActivity(PayPropertyManagementActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.rl_ck_wxpay).performClick();
        // Each round clears toasts, taps pay, and waits for either a refusal toast or a dialog
        // containing 绑定. The round counts only when no toast came, meaning the binding offer was
        // shown rather than a refusal.
        Host.waitFor("pay settings, then the offer to bind WeChat", () -> {   // refused until the settings are in
            ShadowToast.reset();
            pay.findViewById(R.id.btn_pay_property).performClick();
            Host.waitFor("answer", () -> ShadowToast.shownToastCount() > 0 || ShadowDialog.getLatestDialog() != null
                    && !Shop.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "绑定").isEmpty());
            return ShadowToast.shownToastCount() == 0;
        });
        // Declining the binding offer lets the WeChat payment go ahead.
        Shop.clickInDialog("取消");
        // A one-element array holds the Intent because a lambda can only assign into an
        // effectively final holder.
        Intent[] answer = new Intent[1];
        // Other activities may be started first, so started Intents are taken one by one until one
        // targets WXPayEntryActivity.
        Host.waitFor("WeChat's answer", () -> (answer[0] = shadowOf(pay).getNextStartedActivity()) != null
                && WXPayEntryActivity.class.getName().equals(answer[0].getComponent().getClassName()));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get();
        // Shop.next takes the WeChat answer screen on to the shared completion page.
        PayCompleteActivity complete = Shop.next(entry, PayCompleteActivity.class);
        assertEquals("212.5", ((TextView) complete.findViewById(R.id.tv_pay_amount)).getText().toString());
        // A WeChat success closes both the payment screen and the bill list.
        assertTrue(pay.isFinishing() && a.isFinishing());
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    @Test
    public void aCancelledAlipayPaymentOrAShortWalletLeavesTheBillUnpaid() throws Exception {
        billedUser("13900008006", "4403000001-1-302");
        PropertyCostActivity a = billsScreen();
        firstBill(a).findViewById(R.id.iv_select_child).performClick();
        a.findViewById(R.id.btn_to_pay).performClick();
        Intent toPay = shadowOf(a).getNextStartedActivity();
        PayPropertyManagementActivity pay = Robolectric.buildActivity(PayPropertyManagementActivity.class, toPay).setup().get();
        // Choosing Alipay here leads to a failure toast, not to a payment.
        pay.findViewById(R.id.rl_ck_alipay).performClick();
        // the pay settings must have come before Alipay is offered
        Host.waitFor("pay settings", () -> {
            // Each round taps pay and waits for any toast other than the choose-a-method prompt.
            // The round only counts once the toast is the payment failure.
            pay.findViewById(R.id.btn_pay_property).performClick();
            Host.waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null && !"请选择支付方式".equals(ShadowToast.getTextOfLatestToast()));
            return "支付失败".equals(ShadowToast.getTextOfLatestToast());
        });
        // After the failure the payment screen stays open for another try.
        assertTrue(!pay.isFinishing());

        // The wallet is tried with no balance set in this test, and the payment is refused for
        // lack of funds.
        pay.findViewById(R.id.rl_wallet_pay).performClick();
        pay.findViewById(R.id.btn_pay_property).performClick();
        Host.waitFor("refused", () -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh list still shows the January bill, so neither attempt changed it.
        assertEquals("2024年1月", ((TextView) firstBill(billsScreen()).findViewById(R.id.tv_child_month)).getText().toString());
    }

    @Test
    public void billsAreSentToAnotherPayerOnce() throws Exception {
        billedUser("13900008002", "4403000001-1-102");
        PropertyCostActivity a = billsScreen();
        firstBill(a).findViewById(R.id.iv_select_child).performClick();
        // The behalf button takes the ticked bill to BillAgencyPayActivity instead of the payment
        // screen.
        a.findViewById(R.id.btn_behalf).performClick();
        Intent behalf = shadowOf(a).getNextStartedActivity();
        assertEquals(BillAgencyPayActivity.class.getName(), behalf.getComponent().getClassName());

        BillAgencyPayActivity agency = Robolectric.buildActivity(BillAgencyPayActivity.class, behalf).setup().get();
        ((TextView) agency.findViewById(R.id.et_phone)).setText("1390000");
        agency.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) agency.findViewById(R.id.et_phone)).setText("13900008102");
        agency.findViewById(R.id.btn_confirm).performClick();
        // The send completes asynchronously, and the screen finishing is the sign that it went
        // through.
        Host.waitFor("sent", agency::isFinishing);
        Intent done = shadowOf(agency).getNextStartedActivity();
        assertEquals(PaySuccessCommunityActivity.class.getName(), done.getComponent().getClassName());
        PaySuccessCommunityActivity sent = Robolectric.buildActivity(PaySuccessCommunityActivity.class, done).setup().get();
        // The success page names the payer's phone. The test checks contains because the text
        // around the phone is not asserted.
        assertTrue(((TextView) sent.findViewById(R.id.tv_phone)).getText().toString().contains("13900008102"));

        // the same bill again: refused by the list screen before anything is sent
        PropertyCostActivity again = billsScreen();
        firstBill(again).findViewById(R.id.iv_select_child).performClick();
        again.findViewById(R.id.btn_behalf).performClick();
        assertEquals("所选账单只能被代缴一次", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());

        // the payer sees the bill in the payer's own list
        Host.signIn("13900008102");
        View forPayer = firstBill(billsScreen());
        assertEquals("2024年1月", ((TextView) forPayer.findViewById(R.id.tv_child_month)).getText().toString());
    }

    @Test
    public void withoutAPassedRoomTheScreenLeadsToBindingOrToTheRooms() throws Exception {
        // A signed-in user with no room binding at all.
        Host.signIn("13900008003");
        PropertyCostActivity a = billsScreen();
        // With no room, the list screen shows the bind prompt, and its button opens
        // BindRoomActivity.
        assertEquals("您还没绑定房间哦，先去绑定吧！", ((TextView) a.findViewById(R.id.tv_fragment_order)).getText().toString());
        a.findViewById(R.id.btn_bound_room).performClick();
        assertEquals(BindRoomActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a room the office uploaded and the user has not confirmed yet
        PropertyRoutes.uploadRoom("13900008003", "王三", "4403000001-1-201");
        // A fresh screen is built because the upload changes what the server answers, and the old
        // screen already loaded its answer.
        a = billsScreen();
        assertEquals("您的房屋正在审核中", ((TextView) a.findViewById(R.id.tv_fragment_order)).getText().toString());
        a.findViewById(R.id.btn_bound_room).performClick();
        // While the binding is pending, the same button leads to the rooms screen instead of the
        // binding screen.
        assertEquals(HouseAndEntranceGuardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerRefusalShowsTheNoDataPage() throws Exception {
        billedUser("13900008004", "4403000001-1-202");
        // Removing the user record after billing makes the server refuse the bill request. The
        // screen then shows rl_none and the no-data text.
        Store.remove("users", u -> "13900008004".equals(u.getString("userName")));
        PropertyCostActivity a = billsScreen();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_none).getVisibility());
        assertEquals("未获取到数据，请稍后再试......", ((TextView) a.findViewById(R.id.tv_property_type)).getText().toString());
    }

    @Test
    public void theOlderBillScreensShowTheirSampleBills() throws Exception {
        Host.signIn("13900008007");
        // This HistoryBillActivity is the one in the property package. It shares its simple name
        // with the imported community one, so it is written out in full.
        com.pellevex.anjia.property.activity.HistoryBillActivity h =
                Robolectric.buildActivity(com.pellevex.anjia.property.activity.HistoryBillActivity.class).setup().get();
        RecyclerView list = h.findViewById(R.id.recycler_view_history_bill);
        // No bills were seeded for this user, yet the screen lists three items of its own.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
