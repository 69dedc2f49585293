/*
 * Drives the violation-handling flow through its activities under Robolectric, with the
 * server-side records held in Store and Users. A car is saved for a signed-in user, one of its
 * violations is picked and ordered, and the order is then paid by wallet or Alipay, cancelled,
 * appealed, reviewed, or given an added service whose fee is paid by wallet, WeChat or Alipay. The
 * helpers driver, orderScreen and placeOrder build that state. Screens are chained by taking each
 * started Intent and building the next activity from it. Host.waitFor polls until asynchronous
 * replies have landed, and the tests then read orders, reviews and balances back from the records.
 */
package com.pellevex.anjia.illegal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.illegal.activity.AppealActivity;
import com.pellevex.anjia.illegal.activity.AppealResultActivity;
import com.pellevex.anjia.illegal.activity.CarOffenceFindActivity;
import com.pellevex.anjia.illegal.activity.IllegalCommentActivity;
import com.pellevex.anjia.illegal.activity.ContinueToPayActivity;
import com.pellevex.anjia.illegal.activity.IllegalOrderDetailActivity;
import com.pellevex.anjia.illegal.activity.MyCarIllegalActivity;
import com.pellevex.anjia.illegal.activity.MyOrderIllegalActivity;
import com.pellevex.anjia.illegal.activity.QueryResultActivity;
import com.pellevex.anjia.illegal.activity.SelectServiceActivity;
import com.pellevex.anjia.illegal.activity.SubmitOrderActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.illegal.dto.MyOrderIllegalDto;
import com.pellevex.anjia.illegal.global.CheckGlobal;
import com.pellevex.anjia.illegal.model.SubmitOrderModel;
import com.pellevex.anjia.illegal.model.SubmitOrderModelImpl;
import com.pellevex.anjia.illegal.vo.SubmitOrderVo;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A car's violations, the handling order and its payment, the order's later steps. */
@RunWith(RobolectricTestRunner.class)
public class ViolationOrdersTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from Host.prepare; CheckGlobal is a singleton, so the invoice and pay
        // choices are reset here or one test's picks would carry into the next.
        Host.prepare();
        // the order screen's invoice and pay choices are kept app-wide
        CheckGlobal.getInstance().setSendIsChecked(false);
        // The same pay type is set before every test; the wallet and Alipay tests still click
        // their own choice on the order screen.
        CheckGlobal.getInstance().setPayType(3);
        // These JVM-wide properties supply the location used to find the nearest service point,
        // and orderScreen waits for one specific point name, so that wait depends on this fixed
        // position.
        System.setProperty("anjia.location.latitude", "22.5401");
        System.setProperty("anjia.location.longitude", "114.0501");
    }

    @After
    public void tearDown() {
        // The properties are process-wide, so they are cleared after each test and do not outlive
        // this class.
        System.clearProperty("anjia.location.latitude");
        System.clearProperty("anjia.location.longitude");
    }

    /** A signed-in driver with a car (as the home part's add-car saves it) and one violation on it. */
    static void driver(String phone, String license) throws Exception {
        Host.signIn(phone);
        JSONObject car = new JSONObject();
        car.put("user_name", phone);
        car.put("License_plate_number", license);
        // Store.nextId gives each saved car its own id, so several drivers in one run never share
        // a car record.
        car.put("License_plate_id", Store.nextId());
        Store.add("cars", car);
        // Adds one violation for the plate; the tests that need two add the second with
        // addViolation directly.
        PropertyRoutes.addViolation(license, "违反禁止标线指示", 100, 3);
    }

    static MyOrderIllegalDto orderOf(String phone) {
        // Takes the first stored violation order whose userName is the phone and turns it into the
        // app's DTO by going through JSON text; when a user has several orders, this is the first
        // one stored.
        return JSONObject.parseObject(Store.first("violationOrders", o -> phone.equals(o.getString("userName"))).toJSONString(), MyOrderIllegalDto.class);
    }

    /** A car's violation chosen from the user's cars and its query, up to the order screen with the nearest service point. */
    static SubmitOrderActivity orderScreen(String plate) {
        // The car list fills asynchronously, and the wait expects exactly one row, so the user
        // must own only the car that driver saved.
        CarOffenceFindActivity cars = Robolectric.buildActivity(CarOffenceFindActivity.class).setup().get();
        ListView list = cars.findViewById(R.id.illegal_list_view);
        Host.waitFor("cars", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Clicking the only row starts the query screen, and its Intent must carry the plate as
        // the "license" extra.
        shadowOf(list).performItemClick(0);
        Intent query = shadowOf(cars).getNextStartedActivity();
        assertEquals(plate, query.getStringExtra("license"));

        QueryResultActivity result = Robolectric.buildActivity(QueryResultActivity.class, query).setup().get();
        ExpandableListView items = result.findViewById(R.id.query_expandable);
        // One group is expected, matching the single violation that driver adds.
        Host.waitFor("violations", () -> items.getExpandableListAdapter() != null && items.getExpandableListAdapter().getGroupCount() == 1);
        // The child view is built directly from the adapter and its select control is clicked,
        // which chooses the first violation before the pay button is pressed.
        items.getExpandableListAdapter().getChildView(0, 0, true, null, items).findViewById(R.id.view_select).performClick();
        result.findViewById(R.id.btn_query_pay).performClick();
        Intent submit = shadowOf(result).getNextStartedActivity();
        // The pay button must lead to the order screen and nowhere else, or building
        // SubmitOrderActivity from this Intent would be meaningless.
        assertEquals(SubmitOrderActivity.class.getName(), submit.getComponent().getClassName());

        SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class, submit).setup().get();
        TextView point = order.findViewById(R.id.et_service);
        // the nearest service point, found from the device's location
        Host.waitFor("service point", () -> "安家车务福田服务点".equals(point.getText().toString()));
        return order;
    }

    @Test
    public void aCarsViolationIsOrderedAndPaidFromTheWallet() throws Exception {
        // The wallet pays for the order, so the balance set next must cover the order's price.
        driver("13900008031", "粤B80031");
        // A starting balance of 500 lets the balance check below measure exactly what the payment
        // took.
        Users.find("13900008031").put("balance", new BigDecimal("500"));
        SubmitOrderActivity order = orderScreen("粤B80031");
        TextView point = order.findViewById(R.id.et_service);
        // another point, picked from the list of those near the user
        point.performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        SelectServiceActivity points = Robolectric.buildActivity(SelectServiceActivity.class, pick).setup().get();
        RecyclerView near = points.findViewById(R.id.recyclerView);
        // Each poll idles the main looper so the RecyclerView can lay out; the third row only
        // exists once a layout pass has run.
        Host.waitFor("points", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return near.findViewHolderForAdapterPosition(2) != null;
        });
        near.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(points.isFinishing());
        // Activities built separately do not hand results to each other, so the picker's result
        // code and data are passed back to the order screen by hand.
        shadowOf(order).receiveResult(pick, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        assertEquals("安家车务南山服务点", point.getText().toString());
        ((TextView) order.findViewById(R.id.et_name)).setText("周九");
        // The wallet is chosen before pay is pressed; the pay type reset in setUp is not relied on
        // here.
        order.findViewById(R.id.rl_wallet).performClick();
        order.findViewById(R.id.btn_pay).performClick();
        Host.waitFor("paid", order::isFinishing);
        // After payment the order screen opens the order list.
        assertEquals(MyOrderIllegalActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // The balance goes from 500 to 380, so 120 was taken; compareTo is used because
        // BigDecimal.equals would also compare scale and treat 380 and 380.00 as different.
        assertEquals(0, new BigDecimal("380").compareTo(Users.find("13900008031").getBigDecimal("balance")));

        MyOrderIllegalActivity orders = Robolectric.buildActivity(MyOrderIllegalActivity.class).setup().get();
        RecyclerView rv = orders.findViewById(R.id.rv_illegal_order);
        // Opening the list proves the paid order is shown; feePayStatus is then read from the
        // stored record.
        Host.waitFor("orders", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertEquals(1, orderOf("13900008031").getFeePayStatus());
    }

    /** From a fresh start the order screen loads its service point's keys; Alipay's notice marks the order paid. */
    @Test
    public void aCarsViolationIsOrderedAndPaidByAlipay() throws Exception {
        driver("13900008037", "粤B80037");
        // The three Alipay settings are blanked so the order screen has to fetch them; the wait
        // below passes only once rsaPrivate has been filled in again.
        Constant.AlipayConfig.partner = Constant.AlipayConfig.seller = Constant.AlipayConfig.rsaPrivate = "";
        SubmitOrderActivity order = orderScreen("粤B80037");
        Host.waitFor("pay settings", () -> !Constant.AlipayConfig.rsaPrivate.isEmpty());
        ((TextView) order.findViewById(R.id.et_name)).setText("周九");
        order.findViewById(R.id.rl_aipl).performClick();
        // The pay call's result is set for this payment and reset in finally, so a failing wait
        // cannot leave later tests paying with this result.
        PayTask.setTestResultStatus("9000");
        try {
            order.findViewById(R.id.btn_pay).performClick();
            Host.waitFor("paid", order::isFinishing);
        } finally {
            PayTask.setTestResultStatus("6001");
        }
        MyOrderIllegalActivity orders = Robolectric.buildActivity(MyOrderIllegalActivity.class).setup().get();
        RecyclerView rv = orders.findViewById(R.id.rv_illegal_order);
        Host.waitFor("orders", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // A feePayStatus of 1 is what the wallet test also expects after payment.
        assertEquals(1, orderOf("13900008037").getFeePayStatus());
    }

    /** An order made as the order screen makes it (genViolationOrder), not paid yet. */
    static String placeOrder(String phone, String codes) {
        // Fills the same value object the order screen sends, without going through the UI, and
        // leaves the order unpaid.
        SubmitOrderVo vo = new SubmitOrderVo();
        vo.setUniqueCodes(codes);
        vo.setRealName("吴十");
        vo.setUserPhone(phone);
        vo.setBusinessNum(102);
        vo.setFeePayType(2);
        // The listener may be called off the test thread, so the outcome goes through an
        // AtomicReference that the wait below polls.
        AtomicReference<String> made = new AtomicReference<>();
        new SubmitOrderModelImpl().submitOrder(vo, new SubmitOrderModel.SubmitOrderListener() {
            public void onsubmitOrderSuccess(BaseDto baseDto) {
                // Success is reported as "ok" and a failure as its message, so assertEquals("ok",
                // ...) shows the server's reason when an order is refused.
                made.set("ok");
            }

            public void onsubmitOrderFailure(String msg) {
                made.set(msg);
            }

            // The wallet callbacks are not used here, because this order is only created, not
            // paid.
            public void walletPaySuccess(String msg) {
            }

            public void walletPayFailuer(String msg) {
            }
        });
        // The wait ends once either callback has stored a value.
        Host.waitFor("order", () -> made.get() != null);
        return made.get();
    }

    @Test
    public void anUnpaidOrderIsCancelledAndAFinishedOneAppealedOnce() throws Exception {
        driver("13900008032", "粤B80032");
        // The violation's uniqueCode is what an order is placed against, and it is reused below
        // for the second order.
        String code = Store.first("violations", x -> "粤B80032".equals(x.getString("license"))).getString("uniqueCode");
        assertEquals("ok", placeOrder("13900008032", code));

        // The detail screen is given the order's DTO as the "dto" extra.
        IllegalOrderDetailActivity detail = Robolectric.buildActivity(IllegalOrderDetailActivity.class,
                new Intent().putExtra("dto", orderOf("13900008032"))).setup().get();
        // An unpaid order shows the pending status, and its first button is then cancel.
        assertEquals("待支付", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        detail.findViewById(R.id.order_detail_btn1).performClick();
        // Cancelling asks for confirmation, and only the dialog's positive button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Host.waitFor("cancelled", detail::isFinishing);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        // A status of 1 is how a cancelled order is stored; the same value is awaited in the
        // row-cancel test.
        assertEquals(1, orderOf("13900008032").getStatus());

        // the violation is free again: a new order, taken and finished by the service point, then appealed
        assertEquals("ok", placeOrder("13900008032", code));
        // The user now has two orders in store order; the new one is the second entry.
        JSONObject second = Store.find("violationOrders", o -> "13900008032".equals(o.getString("userName"))).get(1);
        // Status 4 with no added fee puts the order in the state the detail screen shows as
        // finished, where the second button opens the appeal.
        PropertyRoutes.serviceOrder(second.getString("orderNo"), 4, 0);
        IllegalOrderDetailActivity done = Robolectric.buildActivity(IllegalOrderDetailActivity.class,
                new Intent().putExtra("dto", JSONObject.parseObject(second.toJSONString(), MyOrderIllegalDto.class))).setup().get();
        assertEquals("已完成", ((TextView) done.findViewById(R.id.tv_status)).getText().toString());
        done.findViewById(R.id.order_detail_btn2).performClick();
        Intent appeal = shadowOf(done).getNextStartedActivity();
        AppealActivity a = Robolectric.buildActivity(AppealActivity.class, appeal).setup().get();
        ((TextView) a.findViewById(R.id.et_comment)).setText("罚款金额有误");
        a.findViewById(R.id.btn_confirm).performClick();
        // The appeal is sent asynchronously, so the wait lasts until the next screen has been
        // started.
        Host.waitFor("appealed", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent appealed = shadowOf(a).getNextStartedActivity();
        assertEquals(AppealResultActivity.class.getName(), appealed.getComponent().getClassName());
        // The result screen is told the appeal succeeded through its "appealResult" extra.
        assertTrue(appealed.getBooleanExtra("appealResult", false));
        // The record fetched before the appeal is read again here and must now carry
        // complaintStatus 1.
        assertEquals(1, second.getIntValue("complaintStatus"));
    }

    /** Two orders waiting for the service point: each row's cancel reaches its own order. */
    @Test
    public void eachRowOfTheOrderListCancelsItsOwnOrder() throws Exception {
        driver("13900008039", "粤B80039");
        // A second violation gives the user two orders, so two rows can be told apart.
        PropertyRoutes.addViolation("粤B80039", "违法停车", 200, 3);
        for (JSONObject v : Store.find("violations", x -> "粤B80039".equals(x.getString("license")))) {
            assertEquals("ok", placeOrder("13900008039", v.getString("uniqueCode")));
        }
        // both paid
        Store.find("violationOrders", o -> "13900008039".equals(o.getString("userName"))).forEach(o -> o.put("feePayStatus", 1));
        MyOrderIllegalActivity orders = Robolectric.buildActivity(MyOrderIllegalActivity.class).setup().get();
        RecyclerView rv = orders.findViewById(R.id.rv_illegal_order);
        Host.waitFor("orders", () -> rv.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            // The loop index is copied into an effectively final local so the lambdas can use it.
            int n = i;
            Host.waitFor("row " + n, () -> {
                // Each poll advances the main looper by 20 ms so the list can lay out the row.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return rv.findViewHolderForAdapterPosition(n) != null;
            });
            View row = rv.findViewHolderForAdapterPosition(n).itemView;
            // The order number is read from the row itself, so the check below ties the click to
            // the order that row shows.
            String no = ((TextView) row.findViewById(R.id.tv_illegal_order_number)).getText().toString();
            row.findViewById(R.id.btn_left).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
            // The wait targets the order whose number the row showed; a row that cancelled the
            // other order would leave this one's status unchanged, and the wait would fail.
            Host.waitFor("cancelled " + no, () -> Store.first("violationOrders", o -> no.equals(o.getString("orderNo"))).getIntValue("status") == 1);
        }
    }

    /** Coming back to the service points reloads them in place of the ones shown. */
    @Test
    public void theServicePointsAreNotRepeatedWhenTheScreenComesBack() throws Exception {
        // Only a signed-in user is needed here; the picker lists points without any order.
        Host.signIn("13900008040");
        ActivityController<SelectServiceActivity> screen = Robolectric.buildActivity(SelectServiceActivity.class).setup();
        RecyclerView near = screen.get().findViewById(R.id.recyclerView);
        // The loading dialog must be gone and more than one point shown, otherwise a doubled list
        // could not be told from a single one.
        Host.waitFor("points", () -> !ShadowDialog.getLatestDialog().isShowing() && near.getAdapter().getItemCount() > 1);
        int shown = near.getAdapter().getItemCount();
        // Running the activity back through pause, stop, restart, start and resume makes the
        // screen come back and reload.
        screen.pause().stop().restart().start().resume();
        Host.waitFor("reloaded", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The count must match what was shown before; a reload that appended to the list instead
        // of replacing it would double the count.
        assertEquals(shown, near.getAdapter().getItemCount());
    }

    @Test
    public void aFinishedOrderIsReviewed() throws Exception {
        driver("13900008035", "粤B80035");
        String code = Store.first("violations", x -> "粤B80035".equals(x.getString("license"))).getString("uniqueCode");
        assertEquals("ok", placeOrder("13900008035", code));
        JSONObject order = Store.first("violationOrders", o -> "13900008035".equals(o.getString("userName")));
        // The order is set to status 4, the finished state, before it is reviewed.
        PropertyRoutes.serviceOrder(order.getString("orderNo"), 4, 0);
        IllegalCommentActivity review = Robolectric.buildActivity(IllegalCommentActivity.class,
                new Intent().putExtra("orderNo", order.getString("orderNo"))).setup().get();
        ((TextView) review.findViewById(R.id.et_msg)).setText("办理很快");
        // Submitting with text but no score is refused, with a toast asking for a rating.
        review.findViewById(R.id.btn_sure).performClick();
        assertEquals("请给商家评分！", ShadowToast.getTextOfLatestToast());
        ((android.view.ViewGroup) review.findViewById(R.id.review_rating)).getChildAt(4).performClick();
        review.findViewById(R.id.btn_sure).performClick();
        Host.waitFor("reviewed", review::isFinishing);
        // The order is flagged as reviewed, and the review is stored separately under the order
        // number.
        assertEquals(1, orderOf("13900008035").getReviewed());
        assertEquals(5, Store.first("reviews", r -> order.getString("orderNo").equals(r.getString("orderNo"))).getIntValue("score"));
    }

    /** A row that showed a five-star review, reused on reload for an order reviewed with two, lights two. */
    @Test
    public void aReusedRowShowsOnlyItsOwnOrdersStars() throws Exception {
        driver("13900008954", "粤B80954");
        PropertyRoutes.addViolation("粤B80954", "违法停车", 200, 3);
        // Both violations are kept in store order; the first is ordered now, the second after the
        // first row has been shown.
        List<JSONObject> found = Store.find("violations", x -> "粤B80954".equals(x.getString("license")));
        assertEquals("ok", placeOrder("13900008954", found.get(0).getString("uniqueCode")));
        JSONObject five = Store.first("violationOrders", o -> "13900008954".equals(o.getString("userName")));
        PropertyRoutes.serviceOrder(five.getString("orderNo"), 4, 0);
        // The review is written directly onto the finished order, so the row binds five stars.
        five.put("reviewed", 1);
        five.put("reviewedScore", 5);
        ActivityController<MyOrderIllegalActivity> orders = Robolectric.buildActivity(MyOrderIllegalActivity.class).setup();
        RecyclerView rv = orders.get().findViewById(R.id.rv_illegal_order);
        // The wait lasts until row 0 has been bound once, which sets the five-star state on the
        // view that is reused later.
        Host.waitFor("five stars", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.findViewHolderForAdapterPosition(0) != null;
        });
        // the newer order, reviewed with two stars, comes first on reload and takes the row
        assertEquals("ok", placeOrder("13900008954", found.get(1).getString("uniqueCode")));
        // The second stored order for this user is the newer one, finished and given a score of 2.
        JSONObject two = Store.find("violationOrders", o -> "13900008954".equals(o.getString("userName"))).get(1);
        PropertyRoutes.serviceOrder(two.getString("orderNo"), 4, 0);
        two.put("reviewed", 1);
        two.put("reviewedScore", 2);
        // Pausing and resuming makes the list reload, and the row at position 0 is rebound rather
        // than created anew.
        orders.pause().resume();
        Host.waitFor("two orders", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The wait also requires that no layout is pending, so the holder read next shows the
            // rebound data and not the old binding.
            return rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(0) != null && !rv.isLayoutRequested();
        });
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // The first row must now show the two-star order's number, or the star check below would
        // be testing the wrong order.
        assertEquals(two.getString("orderNo"), ((TextView) row.findViewById(R.id.tv_illegal_order_number)).getText().toString());
        ImageView third = row.findViewById(R.id.illegal_start_three);
        // With a score of 2 the third star must show image_commenting; an image left over from the
        // five-star binding would fail this check.
        assertEquals(R.drawable.image_commenting, shadowOf(third.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAddedServiceIsAskedForThenItsFeePaidFromTheWallet() throws Exception {
        driver("13900008033", "粤B80033");
        // A balance of 100 lets the check at the end measure the added service's fee.
        Users.find("13900008033").put("balance", new BigDecimal("100"));
        String code = Store.first("violations", x -> "粤B80033".equals(x.getString("license"))).getString("uniqueCode");
        assertEquals("ok", placeOrder("13900008033", code));
        JSONObject order = Store.first("violationOrders", o -> "13900008033".equals(o.getString("userName")));
        // paid and taken by the service point
        order.put("feePayStatus", 1);
        PropertyRoutes.serviceOrder(order.getString("orderNo"), 2, 0);
        IllegalOrderDetailActivity detail = Robolectric.buildActivity(IllegalOrderDetailActivity.class,
                new Intent().putExtra("dto", orderOf("13900008033"))).setup().get();
        assertEquals("附加服务", ((TextView) detail.findViewById(R.id.order_detail_btn1)).getText().toString());
        detail.findViewById(R.id.order_detail_btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Asking for the service is confirmed in a dialog, and the detail screen closes once the
        // request is stored.
        Host.waitFor("asked", detail::isFinishing);
        // additionService 1 marks the service as requested but not yet priced.
        assertEquals(1, order.getIntValue("additionService"));

        // the service point prices the added service; the user pays it from the order's page
        PropertyRoutes.serviceOrder(order.getString("orderNo"), 2, 30);
        // The detail screen is built again from a fresh DTO so it shows the priced state.
        detail = Robolectric.buildActivity(IllegalOrderDetailActivity.class,
                new Intent().putExtra("dto", orderOf("13900008033"))).setup().get();
        detail.findViewById(R.id.order_detail_btn1).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContinueToPayActivity.class.getName(), pay.getComponent().getClassName());
        ContinueToPayActivity p = Robolectric.buildActivity(ContinueToPayActivity.class, pay).setup().get();
        // the wallet is the screen's first choice
        p.findViewById(R.id.service_pay_button).performClick();
        Host.waitFor("paid", p::isFinishing);
        // After payment additionService is 3, and the balance goes from 100 to 70, which is the
        // fee of 30.
        assertEquals(3, orderOf("13900008033").getAdditionService());
        assertEquals(0, new BigDecimal("70").compareTo(Users.find("13900008033").getBigDecimal("balance")));
    }

    /** The added service's fee paid by WeChat: the screen closes and the violations reload, as after the wallet or Alipay. */
    @Test
    public void theAddedServicesFeePaidByWeChat() throws Exception {
        // No order is placed: the pay screen is given an order number and a fee of 30.0 directly.
        Host.signIn("13900008038");
        // The WeChat API is set to report success for this payment and is set back to a
        // user-cancel answer at the end of the test.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        // The app id is blanked so the wait below proves the screen fetched its settings, and
        // CONTROL_RESULT is cleared so the final check shows the payment set it.
        Constant.WxCofig.APP_ID = "";
        Constant.CONTROL_RESULT = false;
        ContinueToPayActivity p = Robolectric.buildActivity(ContinueToPayActivity.class,
                new Intent().putExtra("orderNo", "VO80038").putExtra("totalFee", 30.0)).setup().get();
        Host.waitFor("pay settings", () -> !Constant.WxCofig.APP_ID.isEmpty());   // the screen loads the merchant's keys
        p.findViewById(R.id.rl_ck_wxpay).performClick();
        p.findViewById(R.id.service_pay_button).performClick();
        Intent[] answer = new Intent[1];
        // Started activities are taken one by one until the WeChat pay entry screen appears;
        // anything started before it is skipped.
        Host.waitFor("WeChat's answer", () -> (answer[0] = shadowOf(p).getNextStartedActivity()) != null
                && WXPayEntryActivity.class.getName().equals(answer[0].getComponent().getClassName()));
        // Building the entry activity from WeChat's answer delivers the result to the app, which
        // closes the pay screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup();
        assertTrue(p.isFinishing() && Constant.CONTROL_RESULT);
        // The fee of 30.0 is stored as "3000", the amount in hundredths of the unit.
        assertEquals("3000", Store.first("wxOrders", o -> "VO80038".equals(o.getString("out_trade_no"))).getString("total_fee"));
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    /** The added service's fee paid by Alipay from a fresh start: the pay screen loads the merchant's keys; Alipay's notice settles it. */
    @Test
    public void theAddedServicesFeeIsPaidByAlipay() throws Exception {
        driver("13900008036", "粤B80036");
        String code = Store.first("violations", x -> "粤B80036".equals(x.getString("license"))).getString("uniqueCode");
        assertEquals("ok", placeOrder("13900008036", code));
        JSONObject order = Store.first("violationOrders", o -> "13900008036".equals(o.getString("userName")));
        order.put("feePayStatus", 1);
        PropertyRoutes.serviceOrder(order.getString("orderNo"), 2, 30);
        // The Alipay settings are blanked so that the pay screen, reached from the order's page,
        // has to fetch them itself.
        Constant.AlipayConfig.partner = Constant.AlipayConfig.seller = Constant.AlipayConfig.rsaPrivate = "";
        IllegalOrderDetailActivity detail = Robolectric.buildActivity(IllegalOrderDetailActivity.class,
                new Intent().putExtra("dto", orderOf("13900008036"))).setup().get();
        detail.findViewById(R.id.order_detail_btn1).performClick();
        ContinueToPayActivity p = Robolectric.buildActivity(ContinueToPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The wait lasts until the fetched private key is in place, before Alipay is chosen.
        Host.waitFor("pay settings", () -> !Constant.AlipayConfig.rsaPrivate.isEmpty());
        PayTask.setTestResultStatus("9000");
        try {
            p.findViewById(R.id.rl_ck_alipay).performClick();
            p.findViewById(R.id.service_pay_button).performClick();
            Host.waitFor("paid", p::isFinishing);
        } finally {
            PayTask.setTestResultStatus("6001");
        }
        MyOrderIllegalActivity orders = Robolectric.buildActivity(MyOrderIllegalActivity.class).setup().get();
        RecyclerView rv = orders.findViewById(R.id.rv_illegal_order);
        Host.waitFor("orders", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // After the Alipay payment additionService is 3, the same value the wallet path leaves.
        assertEquals(3, orderOf("13900008036").getAdditionService());
    }

    /** Without the merchant's Alipay key, paying the added service's fee by Alipay tells of the failure; the screen stays. */
    @Test
    public void theAddedServicesFeeByAlipayWithoutTheMerchantsKeyFails() throws Exception {
        Host.signIn("13900008039");
        // The key is blanked before the screen starts, so the wait below shows when the screen's
        // own fetch has finished.
        Constant.AlipayConfig.rsaPrivate = "";
        ContinueToPayActivity p = Robolectric.buildActivity(ContinueToPayActivity.class,
                new Intent().putExtra("orderNo", "VO80039").putExtra("totalFee", 30.0)).setup().get();
        Host.waitFor("pay settings", () -> !Constant.AlipayConfig.rsaPrivate.isEmpty());
        // The key is blanked again after that fetch, so the payment runs with no merchant key at
        // all.
        Constant.AlipayConfig.rsaPrivate = "";
        p.findViewById(R.id.rl_ck_alipay).performClick();
        p.findViewById(R.id.service_pay_button).performClick();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment must leave the pay screen open.
        assertTrue(!p.isFinishing());
    }

    @Test
    public void theCarsKeptOnThePhoneAreListedAndOneOpensItsPlate() throws Exception {
        Host.signIn("13900008034");
        // Every car saved locally is deleted first, so exactly one car is listed.
        AxdApplication.DB.delete(UserCarDto.class);
        UserCarDto car = new UserCarDto();
        car.setLicense_plate_number("粤B80034");
        AxdApplication.DB.save(car);
        MyCarIllegalActivity a = Robolectric.buildActivity(MyCarIllegalActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The item click is called directly with a null view, at position 0.
        a.onItemClick(null, 0);
        // The started screen gets the car's plate as the "getLicense" extra.
        assertEquals("粤B80034", shadowOf(a).getNextStartedActivity().getStringExtra("getLicense"));
    }
}
