/*
 * Tests the user's goods orders after checkout. It covers the order list with its status counts, a
 * merchant's view of sales, and the detail screen's cancel, refund, receipt, pay-again, review and
 * complaint actions. Orders are made by sending, through ask, the same three requests the shop's
 * screens send, rather than by tapping through checkout; shipping comes from MarketRoutes.desk.
 * Each test then opens a screen with Robolectric, taps it, and checks both what the screen shows
 * and what Store or Users hold afterwards. detail, stored and completed wrap the repeated steps of
 * opening an order, reading its record and bringing it to the received state.
 */
package com.pellevex.anjia.market;

import static com.pellevex.anjia.market.Shop.clickInDialog;
import static com.pellevex.anjia.market.Shop.next;
import static com.pellevex.anjia.market.Shop.shows;
import static com.pellevex.anjia.market.Shop.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.Activity_pay_alipay_Good;
import com.pellevex.anjia.market.activity.GoodReviewsActivity;
import com.pellevex.anjia.market.activity.MyOrderActivity;
import com.pellevex.anjia.market.activity.MyOrderDetailActivity;
import com.pellevex.anjia.market.activity.MyOrderPayAgainActivity;
import com.pellevex.anjia.market.activity.OrderComplainActivity;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.Code;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.MarketRoutes;
import com.pellevex.anjia.testing.Host;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My goods orders: the list by status, an order's detail with cancel, refund, receipt, paying again, review and complaint. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    String me;
    /**
     * Shared by all tests in the class: each setUp takes the next number from 40, giving
     * 13900009040, 13900009041 and so on.
     */
    static int phones = 40;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        me = "139000090" + (phones++);
        Shop.resident(me);
        // Drops the UserData object an earlier test may have left, so screens and ask use this
        // test's account.
        UserData.d = null;
    }

    /** A request through the shop's own Volley helper, as its screens send them; answers extrDatas. */
    static JSONObject ask(int method, String url, Map<String, String> params) {
        // The response callback fills this holder, and the wait below polls it until the raw
        // answer is in.
        AtomicReference<String> r = new AtomicReference<>();
        // The account is added to the caller's own map, so the map passed in is changed too.
        params.put("userName", UserData.getObject().account);
        VolleyUtil.getStringRequestByGet(method, null, url, params, new VolleyUtil.VolleyResponse<String>() {
            @Override
            public void onResponse(String s) {
                r.set(s);
            }
        }, null);
        // The error listener is null, so a failed request leaves the holder empty and only this
        // wait's failure reports it.
        Host.waitFor(url, () -> r.get() != null);
        JSONObject answer = JSON.parseObject(r.get());
        // The raw answer is the assertion message, so a code other than 200 shows what the server
        // said.
        assertEquals(r.get(), 200, answer.getIntValue("code"));
        return answer.getJSONObject("extrDatas");
    }

    /** An order of one bag of rice, to the user's address, paid from the wallet when it holds enough; answers its sn. */
    String order(boolean wallet) {
        // An address is saved first, so the checkout answer below has a receiver to return.
        Map<String, String> a = new HashMap<>();
        a.put("consignee", "周八");
        a.put("phone", "13812345678");
        a.put("areaId", "440305");
        a.put("address", "科技园路2号");
        a.put("zipCode", "518000");
        ask(0, "https://admin.shop.example/ws/address/save.jhtml", a);
        Map<String, String> c = new HashMap<>();
        c.put("productId", String.valueOf(ShopTest.goodsId("东北大米 5kg")));
        c.put("quantity", "1");
        // The checkout answer's receivers id is what order creation takes as receiverId.
        JSONObject checkout = ask(1, "https://admin.market.example/ws/order/general/checkoutOrder.jhtml", c);
        Map<String, String> o = new HashMap<>();
        o.put("receiverId", checkout.getJSONObject("receivers").getString("id"));
        o.put("shippingMethodId", "1");
        // useBalance is "0" when wallet is true and "1" otherwise. The tests that pass true first
        // set the balance to 100 and then find the order awaiting delivery, since one bag at 59.90
        // is well under that balance.
        o.put("useBalance", wallet ? "0" : "1");
        return ask(1, "https://admin.market.example/ws/order/general/createOrderGenerate.jhtml", o).getString("sn");
    }

    /**
     * Opens an order's detail as the order list does, then waits for the given status text so the
     * order has loaded before any tap.
     */
    static MyOrderDetailActivity detail(String sn, String status) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class)
                .putExtra("sn", sn).putExtra("from", "MyOrderActivity").putExtra("orderType", "general");
        MyOrderDetailActivity d = Robolectric.buildActivity(MyOrderDetailActivity.class, i).setup().get();
        waitShows(d, status);
        return d;
    }

    /**
     * Null once the order has been deleted, which deleteACancelledOrderFromTheList waits for.
     */
    static JSONObject stored(String sn) {
        return Store.first("shopOrders", o -> sn.equals(o.getString("sn")));
    }

    @Test
    public void myOrdersAreCountedAndListedByStatus() {
        // Made before any balance exists, so this one stays unpaid; the second is paid from the
        // wallet.
        order(false);
        Users.find(me).put("balance", new BigDecimal("100"));
        order(true);
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitShows(a, "待付款");
        waitShows(a, "待发货");
        View unpaidTab = a.findViewById(R.id.pendingPaymentLayout);
        // Of the two orders one is unpaid, so: unpaid 1, all 2, pending service 1 for the paid
        // one, pending ensure 0.
        assertEquals("1", ((com.pellevex.anjia.market.activity.TextViewTow_TopAndBottom) unpaidTab).mTextViewContext.getText().toString());
        assertEquals("2", ((com.pellevex.anjia.market.activity.TextViewTow_TopAndBottom) a.findViewById(R.id.allOrderLayout)).mTextViewContext.getText().toString());
        assertEquals("1", ((com.pellevex.anjia.market.activity.TextViewTow_TopAndBottom) a.findViewById(R.id.pendingServiceLayout)).mTextViewContext.getText().toString());
        assertEquals("0", ((com.pellevex.anjia.market.activity.TextViewTow_TopAndBottom) a.findViewById(R.id.pendingEnsureLayout)).mTextViewContext.getText().toString());
        // the 待付款 tab lists the unpaid order alone
        unpaidTab.performClick();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this is
        // page 1, the unpaid tab's list.
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
        Host.waitFor("the unpaid orders", () -> !Shop.texts(page, "待付款").isEmpty());
        assertTrue(Shop.texts(page, "待发货").isEmpty());
    }

    /** A merchant's list (userType merchants): the orders of the goods the merchant sells, counted; not the merchant's own purchases. */
    @Test
    public void aMerchantListsTheOrdersOfTheGoodsItSells() {
        order(false);
        // Ordered fastjson object, written straight into Store as though another resident had
        // bought and paid.
        JSONObject sold = new JSONObject(true);   // a neighbour's paid order of goods the merchant sells
        sold.put("id", Store.nextId());
        sold.put("sn", "O" + sold.getLongValue("id"));
        // A phone other than this test's, so the order is not the merchant's own purchase.
        sold.put("userName", "13900009099");
        sold.put("type", "general");
        sold.put("amount", 25);
        sold.put("consignee", "吴九");
        sold.put("createDate", "2026-12-19 09:30:00");
        sold.put("status1", "pendingDelivery");
        sold.put("status", "待发货");
        JSONObject item = new JSONObject(true);
        item.put("name", "安家香米5kg");
        item.put("thumbnail", "http://assets.example/files/goods/1_s.jpg");
        // Setting bizphone to the merchant's phone is what ties this item to the merchant.
        item.put("bizphone", me);
        sold.put("orderItems", new com.alibaba.fastjson.JSONArray(java.util.Collections.singletonList(item)));
        Store.add("shopOrders", sold);
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("userType", "merchants")).setup().get();
        waitShows(a, "安家香米5kg");
        // The merchant's own rice purchase, made at the start of the test, is left out of this
        // list.
        assertFalse(shows(a, "东北大米 5kg"));
        TextView all = ((com.pellevex.anjia.market.activity.TextViewTow_TopAndBottom) a.findViewById(R.id.allOrderLayout)).mTextViewContext;
        // The count may update after the rows show, so it is waited for as well; 1 is the single
        // sold order.
        Host.waitFor("counts", () -> "1".equals(all.getText().toString()));
    }

    @Test
    public void cancelAnUnpaidOrder() {
        String sn = order(false);
        MyOrderDetailActivity d = detail(sn, "待付款");
        assertTrue(shows(d, "取消订单"));
        // On an unpaid order this button cancels.
        d.findViewById(R.id.tv_cancel).performClick();
        clickInDialog("确定");
        waitShows(d, "已取消");
        assertTrue(ShadowToast.showedToast("订单已取消"));
        // A cancelled order has no actions left, so the bottom bar is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void refundAPaidOrderToTheWallet() {
        Users.find(me).put("balance", new BigDecimal("100"));
        // Paying 59.90 leaves 40.10; cancelling a paid order refunds it and brings the balance
        // back to 100.
        String sn = order(true);
        MyOrderDetailActivity d = detail(sn, "待发货");
        // A paid order offers no pay button.
        assertEquals(View.GONE, d.findViewById(R.id.tv_pay).getVisibility());
        d.findViewById(R.id.tv_cancel).performClick();
        clickInDialog("确定");
        waitShows(d, "已取消");
        assertTrue(ShadowToast.showedToast("退款成功"));
        assertEquals(0, new BigDecimal("100").compareTo(Users.find(me).getBigDecimal("balance")));
    }

    @Test
    public void receiveShippedGoodsThenReviewThem() {
        Users.find(me).put("balance", new BigDecimal("100"));
        String sn = order(true);
        // Ships the order on the server side, so the detail then offers confirming receipt.
        MarketRoutes.desk.ship(sn);
        MyOrderDetailActivity d = detail(sn, "已发货");
        assertTrue(shows(d, "确认收货"));
        // On a shipped order the same button confirms receipt.
        d.findViewById(R.id.tv_cancel).performClick();
        clickInDialog("确定");
        waitShows(d, "已完成");

        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitShows(list, "已完成");
        // Taps the review button of the first row; this test has a single order.
        Shop.all(list.getWindow().getDecorView(), v -> v.getId() == R.id.reviewBt).get(0).performClick();
        GoodReviewsActivity r = next(list, GoodReviewsActivity.class);
        assertTrue(shows(r, "东北大米 5kg"));
        r.findViewById(R.id.button_post).performClick();
        // A post without a rating is refused with a toast.
        assertTrue(ShadowToast.showedToast("请给该物品评分,谢谢！"));
        r.<RatingBar>findViewById(R.id.assess_bar).setRating(4);
        r.<EditText>findViewById(R.id.edit_oponion).setText("米很香");
        // The check code is read from the Code singleton, so the entry matches what the form
        // expects.
        r.<EditText>findViewById(R.id.et_codes).setText(Code.getInstance().getCode());
        r.findViewById(R.id.button_post).performClick();
        Host.waitFor("review", () -> ShadowToast.showedToast("评价成功"));
        // One post both flags the order item as reviewed and stores the review.
        assertTrue(stored(sn).getJSONArray("orderItems").getJSONObject(0).getBooleanValue("hasreview"));
        assertFalse(Store.find("goodsReviews", x -> "米很香".equals(x.getString("content"))).isEmpty());
    }

    /** An order of two goods: its detail lists both. */
    @Test
    public void theDetailListsEveryItemOfTheOrder() {
        String sn = order(false);
        JSONObject rice = stored(sn).getJSONArray("orderItems").getJSONObject(0);
        // The copy is cloned so that renaming it leaves the rice item unchanged.
        JSONObject towel = rice.clone();
        towel.put("name", "纯棉毛巾");
        // The detail screen then shows the record changed here, with both names.
        stored(sn).put("orderItems", new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<>(java.util.Arrays.asList(rice, towel))));
        MyOrderDetailActivity d = detail(sn, "待付款");
        assertTrue(shows(d, "东北大米 5kg"));
        assertTrue(shows(d, "纯棉毛巾"));
    }

    /** A shipped order takes a complaint from its detail's "投诉". */
    @Test
    public void complainAboutAShippedOrder() {
        Users.find(me).put("balance", new BigDecimal("100"));
        String sn = order(true);
        MarketRoutes.desk.ship(sn);
        MyOrderDetailActivity d = detail(sn, "已发货");
        assertTrue(shows(d, "投诉"));
        // The complaint entry sits in the detail's left layout.
        d.findViewById(R.id.leftLayout).performClick();
        OrderComplainActivity c = next(d, OrderComplainActivity.class);
        assertTrue(shows(c, "订单投诉"));
        c.<EditText>findViewById(R.id.edit_oponion).setText("包装破了");
        c.findViewById(R.id.button_post).performClick();
        // The complaint screen finishes once the complaint has been sent.
        Host.waitFor("sent", c::isFinishing);
        assertEquals("包装破了", Store.first("orderComplaints", x -> sn.equals(x.getString("sn"))).getString("content"));
    }

    @Test
    public void payAnUnpaidOrderAgain() {
        String sn = order(false);
        MyOrderDetailActivity d = detail(sn, "待付款");
        d.findViewById(R.id.tv_pay).performClick();
        MyOrderPayAgainActivity p = next(d, MyOrderPayAgainActivity.class);
        // One bag at 59.90, the whole unpaid amount.
        waitShows(p, "￥59.90");
        p.findViewById(R.id.rl_ck_alipay).performClick();
        p.findViewById(R.id.bt_payAgain).performClick();
        // Polls until Alipay's screen is started, tapping again whenever the page reports its pay
        // settings not yet loaded. Resetting the toasts stops the same toast from causing a second
        // extra tap.
        Host.waitFor("Alipay", () -> {
            if ("支付参数错误，请稍后再试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) {   // the pay settings not in yet: the user tries again
                org.robolectric.shadows.ShadowToast.reset();
                p.findViewById(R.id.bt_payAgain).performClick();
            }
            return org.robolectric.Shadows.shadowOf(p).peekNextStartedActivity() != null;
        });
        Activity_pay_alipay_Good pay = next(p, Activity_pay_alipay_Good.class);
        assertEquals(sn, pay.getIntent().getStringExtra("sn"));
        // This class sets no paid answer for Alipay, so the payment ends in failure.
        waitShows(pay, "支付失败");
    }

    @Test
    public void deleteACancelledOrderFromTheList() {
        String sn = order(false);
        Map<String, String> c = new HashMap<>();
        c.put("sn", sn);
        // Cancels through a direct request, so the list opens with a cancelled order.
        ask(0, "https://admin.market.example/ws/order/general/orderCancel.jhtml", c);
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitShows(list, "已取消");
        // On a cancelled row this button deletes, once the dialog is confirmed.
        Shop.all(list.getWindow().getDecorView(), v -> v.getId() == R.id.orderBt).get(0).performClick();
        clickInDialog("确定");
        Host.waitFor("deleted", () -> stored(sn) == null);
        ListView rows = (ListView) Shop.all(list.getWindow().getDecorView(), v -> v.getId() == R.id.content_view).get(0);
        // The row goes only after the delete has been answered, so the adapter is polled until it
        // is empty.
        Host.waitFor("row gone", () -> rows.getAdapter().getCount() == 0);
    }

    /** A bag of rice paid from the wallet, shipped and received; answers its sn. */
    String completed() {
        // Enough for one bag at 59.90.
        Users.find(me).put("balance", new BigDecimal("100"));
        String done = order(true);
        MarketRoutes.desk.ship(done);
        Map<String, String> r = new HashMap<>();
        r.put("sn", done);
        // Confirms receipt by request, as the detail screen's button does, leaving the order
        // completed.
        ask(0, "https://admin.market.example/ws/order/general/orderReceive.jhtml", r);
        return done;
    }

    @Test
    public void boughtGoodsAreReviewedFromTheirPage() {
        String done = completed();
        com.pellevex.anjia.market.activity.ProductDetailActivity a = ShopTest.detail(ShopTest.goodsId("东北大米 5kg"), "东北大米 5kg");
        com.pellevex.anjia.market.fragment.ProductButtomFragment bottom = (com.pellevex.anjia.market.fragment.ProductButtomFragment) a.getSupportFragmentManager().findFragmentById(R.id.second);
        // Called by hand because nothing drags to the second page in a test.
        bottom.initView();   // what dragging to the second page does
        // The four tabs are child fragments; the review list lives in the second one.
        Host.waitFor("tabs", () -> bottom.getChildFragmentManager().getFragments().size() == 4);
        a.findViewById(R.id.tab2).performClick();
        ListView reviews = bottom.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.tab2_lv);
        // Builds the row for position 0 with no recycled view; tapping its review button opens the
        // review form.
        reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.tv_reviews).performClick();   // the score header's button
        GoodReviewsActivity r = next(a, GoodReviewsActivity.class);
        assertTrue(shows(r, "东北大米 5kg"));
        r.<RatingBar>findViewById(R.id.assess_bar).setRating(5);
        r.<EditText>findViewById(R.id.edit_oponion).setText("包装结实");
        r.<EditText>findViewById(R.id.et_codes).setText(Code.getInstance().getCode());
        r.findViewById(R.id.button_post).performClick();
        Host.waitFor("review", () -> ShadowToast.showedToast("评价成功"));
        assertTrue(stored(done).getJSONArray("orderItems").getJSONObject(0).getBooleanValue("hasreview"));
    }

    @Test
    public void theOrderCentreReviewsACompletedOrderAndCancelsAnUnpaidOne() {
        String done = completed();
        String unpaid = order(false);
        // orderType 5 opens the centre on a list that holds both the completed order and the
        // unpaid one.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.pellevex.anjia.my.activities.OrderActivity.class).putExtra("orderType", 5);
        com.pellevex.anjia.my.activities.OrderActivity o = Robolectric.buildActivity(com.pellevex.anjia.my.activities.OrderActivity.class, i).setup().get();
        android.support.v7.widget.RecyclerView list = o.findViewById(R.id.recyclerView);
        Host.waitFor("both orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Each row is bound by hand through the adapter, so both rows have views whether or not
        // the list has laid them out.
        View[] rows = new View[2];   // each row as the list binds it
        for (int n = 0; n < 2; n++) {
            android.support.v7.widget.RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(n));
            list.getAdapter().bindViewHolder(h, n);
            rows[n] = h.itemView;
        }
        // The completed order is the row that shows 已完成; the other row is the unpaid one.
        View completed = Shop.texts(rows[0], "已完成").isEmpty() ? rows[1] : rows[0];
        Shop.click(completed, "评价");
        GoodReviewsActivity review = next(o, GoodReviewsActivity.class);
        assertTrue(shows(review, "东北大米 5kg"));
        assertEquals(done, review.getIntent().getStringExtra("sn"));
        Shop.click(completed == rows[0] ? rows[1] : rows[0], "取消订单");
        clickInDialog("确定");
        // Cancelling from the centre sets status1 to canceled on the unpaid order.
        Host.waitFor("cancelled", () -> "canceled".equals(stored(unpaid).getString("status1")));
    }

    @Test
    public void aCancelRequestNeedsAReason() {
        Users.find(me).put("balance", new BigDecimal("100"));
        String sn = order(true);
        // type noPricing makes the complaint screen work as a cancel request that carries a
        // reason.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderComplainActivity.class).putExtra("sn", sn).putExtra("type", "noPricing");
        OrderComplainActivity c = Robolectric.buildActivity(OrderComplainActivity.class, i).setup().get();
        // An empty reason is refused with a toast.
        c.findViewById(R.id.button_post).performClick();
        assertTrue(ShadowToast.showedToast("请填写内容！"));
        c.<EditText>findViewById(R.id.edit_oponion).setText("买错了");
        c.findViewById(R.id.button_post).performClick();
        Host.waitFor("sent", c::isFinishing);
        // One post both cancels the paid order and stores the reason as a complaint.
        assertEquals("canceled", stored(sn).getString("status1"));
        assertEquals("买错了", Store.first("orderComplaints", x -> sn.equals(x.getString("sn"))).getString("content"));
    }
}
