/*
 * Tests the order screens for a freshly signed-in user by adding order rows of each kind straight
 * into their Store tables. OrderActivity is always started with orderType 0. Other kinds are
 * chosen by opening the title (rl_title) and clicking a kind button. Each test then waits for the
 * row's text and checks the orderType the screen saved under the AXD preferences. Further tests
 * cover the car-park stay with its pay screen, and MyOrderActivity's MyOrderAllFragment, both on
 * first load and after an empty list.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.epark.activities.ParkPayActivity;
import com.pellevex.anjia.my.activities.MyOrderActivity;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.my.fragments.MyOrderAllFragment;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.CarRoutes;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Orders: the order centre's car-wash orders, another kind chosen in its title, and the older car-wash order tabs. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * The account for the current test. order() and the rows added by hand are all filed under it.
     */
    String phone;

    @Before
    public void setUp() throws Exception {
        phone = Centre.newPhone();
        Centre.signIn(phone);
    }

    /** a booking the user made at a car wash (CarRoutes' bookingOrder keeps it so) */
    void order(String packageName, int status) {
        // fastjson's ordered JSONObject keeps the fields in insertion order.
        JSONObject o = new JSONObject(true);
        // One id serves as id, orderId and the orderNo suffix; for example, id 42 gives orderNo
        // CW42.
        long id = Store.nextId();
        o.put("id", id);
        o.put("orderId", id);
        o.put("orderNo", "CW" + id);
        o.put("orderType", 0);
        // The tests pass 0 for an order that can still be cancelled, and 1 or 6 for orders that
        // are only listed.
        o.put("status", status);
        o.put("userName", phone);
        o.put("cardId", "77");
        o.put("businessName", "安家洗车西湖店");
        o.put("packageName", packageName);
        o.put("times", 3);
        o.put("currentTimes", 1);
        o.put("createTime", System.currentTimeMillis());
        Store.add("washOrders", o);
    }

    @Test
    public void orderCentreListsCarWashOrders() {
        // The first screen opens before any order exists and must show rl_none_order.
        OrderActivity none = start(Centre.intent(OrderActivity.class).putExtra("orderType", 0));
        Host.waitFor("empty page", () -> none.findViewById(R.id.rl_none_order).getVisibility() == View.VISIBLE);

        order("洗车体验卡", 1);
        order("精洗月卡", 6);
        // A new screen is started, because the first one already finished its empty load.
        OrderActivity orders = start(Centre.intent(OrderActivity.class).putExtra("orderType", 0));
        String shown = waitShown(orders, null, "精洗月卡");
        // assertFalse on the negation acts as assertTrue, with the whole shown text as the failure
        // message.
        assertFalse(shown, !shown.contains("洗车体验卡"));
        // Read with a default of -1, so a preference that was never saved fails as -1 rather than
        // 0.
        assertEquals(0, (int) com.pellevex.anjia.util.SharedPreferencesUtil.read("AXD", "orderType", Integer.class, -1));
    }

    @Test
    public void orderCentreCancelsANewCarWashOrder() {
        order("洗车体验卡", 0);
        // The row is held before the cancel, and status 2 is checked on this same object
        // afterwards.
        JSONObject booked = Store.first("washOrders", o -> phone.equals(o.getString("userName")));
        OrderActivity orders = start(Centre.intent(OrderActivity.class).putExtra("orderType", 0));
        waitShown(orders, null, "取消订单");
        // clickText finds the first TextView with this text in the recycler and climbs to its
        // nearest clickable ancestor.
        Centre.clickText(orders.findViewById(R.id.recyclerView), "取消订单");
        // Cancelling asks for confirmation, and the dialog is found by its button_confirm.
        Centre.dialogWith(R.id.button_confirm).findViewById(R.id.button_confirm).performClick();
        Centre.waitToast("操作成功");
        assertEquals(2, booked.getIntValue("status"));
    }

    @Test
    public void titleChoosesAnotherKindOfOrders() {
        // The laundry row carries status 1 and an unpaid fee, and its outTradeNo has an LDRY
        // prefix.
        JSONObject o = new JSONObject(true);   // a laundry pick-up the user booked (CarRoutes' bookOrder keeps it so)
        o.put("outTradeNo", "LDRY" + Store.nextId());
        o.put("userName", phone);
        o.put("status", 1);
        o.put("feePayStatus", 0);
        o.put("createDate", System.currentTimeMillis());
        Store.add("laundryOrders", o);
        OrderActivity orders = start(Centre.intent(OrderActivity.class).putExtra("orderType", 0));
        Centre.click(orders, R.id.rl_title);
        Centre.click(orders, R.id.btn_wash);
        // substring(4) drops the four-letter LDRY prefix; for example, LDRY57 waits for 57.
        String shown = waitShown(orders, null, o.getString("outTradeNo").substring(4));
        // That row must also show the 已取消 status label.
        assertFalse(shown, !shown.contains("已取消"));
        // Choosing the laundry kind saves orderType 3.
        assertEquals(3, (int) com.pellevex.anjia.util.SharedPreferencesUtil.read("AXD", "orderType", Integer.class, -1));

        JSONObject g = new JSONObject(true);   // a shop order waiting for payment (MarketRoutes' shopOrders)
        g.put("id", Store.nextId());
        // sn is O plus the row's id; for example, id 58 gives O58.
        g.put("sn", "O" + g.getLongValue("id"));
        g.put("userName", phone);
        g.put("type", 0);
        g.put("amount", 25);
        g.put("status1", "pendingPayment");
        JSONObject item = new JSONObject(true);
        item.put("name", "安家香米5kg");
        item.put("thumbnail", "http://assets.example/files/goods/1_s.jpg");
        // orderItems holds one item, whose name is what the goods list is expected to show.
        g.put("orderItems", new com.alibaba.fastjson.JSONArray(java.util.Collections.singletonList(item)));
        Store.add("shopOrders", g);
        Centre.click(orders, R.id.rl_title);
        // Reopens the title and picks the goods kind, which must list the item together with the
        // pending-payment label 待支付.
        Centre.click(orders, R.id.btn_goods);
        shown = waitShown(orders, null, "安家香米5kg");
        assertFalse(shown, !shown.contains("待支付"));
    }

    @Test
    public void parkingInsuranceAndFineKindsFromTheTitle() {
        // substring(6) keeps the last five characters of the phone; for example, 13900005123 gives
        // 05123 and the plate 粤B05123.
        String plate = "粤B" + phone.substring(6);
        JSONObject park = new JSONObject(true);   // a car-park booking (PropertyRoutes' parkOrders)
        park.put("id", String.valueOf(Store.nextId()));
        park.put("orderNo", "E" + Store.nextId());
        park.put("userName", phone);
        park.put("license", plate);
        park.put("parkingName", "安家停车场");
        park.put("fee", 5);
        // The booking is one hour (3 600 000 ms) ahead of now.
        park.put("bookTime", System.currentTimeMillis() + 3600_000L);
        park.put("createDate", System.currentTimeMillis());
        park.put("status", 1);
        Store.add("parkOrders", park);
        JSONObject ins = new JSONObject(true);   // an order the insurer made for the user (HomeRoutes' insuranceOrders)
        ins.put("orderNo", "CI" + Store.nextId());
        ins.put("userName", phone);
        ins.put("status", 0);
        ins.put("buyingDate", System.currentTimeMillis());
        ins.put("insuranceCompany", "平安车险");
        ins.put("fee", "3000");
        ins.put("license", plate);
        Store.add("insuranceOrders", ins);
        JSONObject fine = new JSONObject(true);   // a violation order not paid yet (PropertyRoutes' violationOrders)
        fine.put("orderNo", "VO" + Store.nextId());
        fine.put("userName", phone);
        fine.put("license", plate);
        fine.put("fineAmount", 100);
        fine.put("serviceAmount", 20);
        fine.put("status", 0);
        fine.put("feePayStatus", 0);
        fine.put("createDate", System.currentTimeMillis());
        Store.add("violationOrders", fine);

        OrderActivity orders = start(Centre.intent(OrderActivity.class).putExtra("orderType", 0));
        // Each entry gives the kind button, the orderType it must save, and the text its list must
        // show.
        Object[][] kinds = {{R.id.btn_epark, 1, plate}, {R.id.btn_insurance, 2, "平安车险"}, {R.id.btn_ille, 4, fine.getString("orderNo")}};
        for (Object[] k : kinds) {
            Centre.click(orders, R.id.rl_title);
            Centre.click(orders, (Integer) k[0]);
            waitShown(orders, null, (String) k[2]);
            // k[1] is a boxed Integer, so it compares equal to the Integer read back from the
            // preference.
            assertEquals(k[1], com.pellevex.anjia.util.SharedPreferencesUtil.read("AXD", "orderType", Integer.class, -1));
        }
    }

    /** A car now in a car park: e停车 lists its stay with the fee so far, and its pay button opens the stay's pay screen. */
    @Test
    public void aStayInACarParkIsListedAndOpensItsPayScreen() {
        String plate = "粤B" + phone.substring(6);
        // A cars row linking the plate to this user, in the key style that table uses.
        JSONObject car = new JSONObject(true);
        car.put("user_name", phone);
        car.put("License_plate_number", plate);
        car.put("License_plate_id", String.valueOf(Store.nextId()));
        Store.add("cars", car);
        // The car enters the named park, after which the e-park list is expected to show the stay
        // at 10.00元.
        CarRoutes.carEntersCarPark(plate, "4403000001", "安家花园", 90, 5);
        OrderActivity orders = start(Centre.intent(OrderActivity.class).putExtra("orderType", 0));
        Centre.click(orders, R.id.rl_title);
        Centre.click(orders, R.id.btn_epark);
        String shown = waitShown(orders, null, plate);
        // A single assertion requires the parked state, the fee so far and the park name all to be
        // present.
        assertTrue(shown, shown.contains("停车中") && shown.contains("10.00元") && shown.contains("安家花园"));
        // The pay button is found by its text inside the recycler and clicked through its
        // clickable ancestor.
        Centre.clickText(orders.findViewById(R.id.recyclerView), "去支付");
        ParkPayActivity pay = start(Centre.next(orders, ParkPayActivity.class));
        // The pay screen must show the same 10.00 fee as the list.
        waitShown(pay, null, "需要支付：¥10.00");
    }

    @Test
    public void olderOrderTabsListAll() {
        order("洗车体验卡", 1);
        MyOrderActivity orders = start(MyOrderActivity.class);
        // Given a fragment class, waitShown still lays out the whole window but reads only that
        // fragment's view.
        waitShown(orders, MyOrderAllFragment.class, "洗车体验卡");
    }

    /** No orders at first; one booked meanwhile shows when the user comes back to the tab. */
    @Test
    public void olderOrderTabsShowOrdersAfterAnEmptyList() {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class, Centre.intent(MyOrderActivity.class)).setup();
        View list = Centre.fragment(screen.get(), MyOrderAllFragment.class).findViewById(R.id.srl_my_order_record_list);
        // The empty page is reached when the fragment hides its list.
        Host.waitFor("the empty page", () -> list.getVisibility() == View.GONE);
        order("洗车体验卡", 1);
        // Pausing and resuming stands for the user coming back to the tab, and the order added
        // meanwhile must then appear.
        screen.pause().resume();
        waitShown(screen.get(), MyOrderAllFragment.class, "洗车体验卡");
    }
}
