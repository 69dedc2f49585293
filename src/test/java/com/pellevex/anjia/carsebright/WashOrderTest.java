/*
 * Drives the valet wash order screens in Robolectric against a server store kept in the test
 * process: booking a key-cabinet order, opening its box over a simulated BLE link, storing and
 * fetching the key, cancelling, and rating. Before each test, setUp signs PHONE in, deletes that
 * user's wash cards and orders, and registers a car, so no test sees rows another test left
 * behind. booked seeds an order straight into the store and returns the CabinetEntity the lock
 * screen takes. slide, then boxOpens (which calls cabinetAdvertises and boxAnswers) run the lock
 * screen through broadcast, scan result, captured write and notified reply, in that order.
 */
package com.pellevex.anjia.carsebright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.CarLocationActivity;
import com.pellevex.anjia.carsebright.activitise.CarWashOrderActivity;
import com.pellevex.anjia.carsebright.activitise.CarWashOrderDetailActivity;
import com.pellevex.anjia.carsebright.activitise.CommentActivity;
import com.pellevex.anjia.carsebright.activitise.CommentsRecordActivity;
import com.pellevex.anjia.carsebright.activitise.OpenLockActivity;
import com.pellevex.anjia.carsebright.activitise.SelectCabinetActivity;
import com.pellevex.anjia.carsebright.activitise.ServiceDetialActivity;
import com.pellevex.anjia.carsebright.activitise.ServiceInfoActivity;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.CarRoutes;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** A wash order after booking: the key cabinet and its box, the order's states, cancelling, rating. */
@RunWith(RobolectricTestRunner.class)
public class WashOrderTest {
    /**
     * Differs from WashPagesTest's number, and setUp's removals filter on it, so only this user's
     * cards and orders are cleared.
     */
    static final String PHONE = "13900007003";
    /**
     * Used both as the fake scanned device's address and as the source of the notified reply in
     * boxAnswers, so the two must stay the same.
     */
    static final String CABINET_MAC = "C0:11:22:33:44:12";

    @Before
    public void setUp() throws Exception {
        Screens.signIn(PHONE);
        // Cleared before each test so that Screens.lastOrder and the store lookups only find
        // orders this test created.
        Store.remove("washCards", c -> PHONE.equals(c.getString("userName")));
        Store.remove("washOrders", o -> PHONE.equals(o.getString("userName")));
        // The plate matches the license that booked writes into its orders.
        Screens.car("浙A7003A");
    }

    /** Valet wash with the key in a cabinet: the cabinet list, a box booked, the box to open. */
    @Test
    public void keyCabinetOrder() {
        // The same card is fetched again in booked, so keyCabinetOrder and the seeded orders use
        // the same package type.
        MyPackagesDto card = Screens.card(PHONE, 502);
        CarLocationActivity a = Screens.start(CarLocationActivity.class, WashCardTest.useIntent(card));
        Screens.type(a, R.id.et_phone, PHONE);
        Screens.click(a, R.id.ll_help_wash);
        Screens.type(a, R.id.address_txt, "西湖花园3幢车位12");
        Screens.click(a, R.id.ll_need_key);
        Screens.click(a, R.id.address_btn);
        Intent select = Screens.next(a, SelectCabinetActivity.class);
        // The default 1 differs from the expected 0, so a missing extra fails here instead of
        // passing by default.
        assertEquals(0, select.getIntExtra("whetherKey", 1));
        SelectCabinetActivity s = Screens.start(SelectCabinetActivity.class, select);
        RecyclerView list = s.findViewById(R.id.rv_select_cabinet);
        // Clicking the first cabinet row books a box; waitNext is used below because the lock
        // screen only starts after that booking answers.
        Screens.row(list, 1, 0).performClick();
        CabinetEntity box = (CabinetEntity) Screens.waitNext(s, OpenLockActivity.class).getSerializableExtra("CabinetEntity");
        JSONObject order = Screens.lastOrder(PHONE);
        assertEquals(12, box.getCabinetNum());
        assertEquals(1, box.getBoxNum());
        // The certificate and order id come from the order the server just created, which ties the
        // lock screen to that order.
        assertEquals(order.getString("bluetoothCertificate"), box.getBluetoothCertificate());
        assertEquals(order.getLongValue("orderId"), box.getOrderId());
        assertEquals("西湖花园3幢车位12", order.getString("address"));
        assertEquals(0, order.getIntValue("whetherKey"));
    }

    /** A key-cabinet order booked on the server for this user, as keyCabinetOrder leaves it. */
    static CabinetEntity booked(int type) {
        MyPackagesDto card = Screens.card(PHONE, 502);
        JSONObject o = new JSONObject();
        long id = Store.nextId();
        o.put("orderId", id);
        o.put("orderNo", "CW" + id);
        o.put("userName", PHONE);
        o.put("cardId", String.valueOf(card.getId()));
        o.put("businessNum", "CB1001");
        o.put("packageName", card.getPackageName());
        o.put("packageTypeNum", card.getPackageTypeNum());
        // Type 1 gives status 0 (key still to store) and any other type gives 5 (key to fetch);
        // e.g. booked(2) later shows the "去取钥匙" button.
        o.put("status", type == 1 ? 0 : 5);
        // Stored as strings, but they must stay equal to the ints 12 and 2 passed to CabinetEntity
        // at the end, or the screens and the checks in boxOpens will disagree.
        o.put("cabinetNum", "12");
        o.put("boxNum", "2");
        o.put("cabinetAddress", "西湖花园3号楼地下车库");
        // Must equal the certificate passed to CabinetEntity below; boxOpens checks that the
        // written command contains it.
        o.put("bluetoothCertificate", "20240612");
        o.put("whetherKey", 0);
        o.put("license", "浙A7003A");
        o.put("phone", PHONE);
        // Added before the entity is returned, so any screen that looks the order up by id finds
        // it.
        Store.add("washOrders", o);
        return new CabinetEntity(12, 2, "20240612", type, id, "西湖花园3号楼地下车库");
    }

    /** The cabinet near the phone, as its advertisement reaches the scan. */
    static void cabinetAdvertises() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // onLeScan can only be delivered once the app has registered its scan callback; calling it
        // earlier would reach no one.
        Host.waitFor("the scan", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(CABINET_MAC);
        // The name is set on the shadow before the result is delivered, so the callback sees it
        // together with the address.
        shadowOf(device).setName("BLE#0x44A6E503A76A");
        // getSingleLeScanCallback expects exactly one registered callback; the result carries an
        // RSSI of -50 and an empty scan record.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
    }

    /** The box's answer to the open command: head "C5" at bytes 3-4, byte 5 0xFF when it stayed shut. */
    static void boxAnswers(boolean opened) {
        // Only byte 5 depends on opened; every other byte is the same for success and failure.
        byte[] reply = new byte[]{(byte) 0xAA, 0x0F, 0x02, 'C', '5', opened ? 0x02 : (byte) 0xFF, 0, 0};
        BleService.deviceNotify(CABINET_MAC, reply);
    }

    /** Slides the lock as the user does; the lock view sends the open broadcast. */
    static void slide(OpenLockActivity a) {
        // Sent through the application context, so any receiver the lock screen registered for
        // this action gets it.
        AxdApplication.getInstance().sendBroadcast(new Intent("com.pellevex.anjia.open"));
    }

    /** The box near the phone: it advertises, the app connects and writes the open command, the box answers. */
    static void boxOpens(OpenLockActivity a, CabinetEntity box, boolean opened) {
        // A one-element array lets the anonymous callback store a value that the polling lambda
        // below can read.
        byte[][] written = new byte[1][];
        // Registered before the device advertises, so the first write the app makes is not missed.
        a.mLeService.addBleCallBack(new BleCallBack() {
            @Override
            public void onCharacteristicWrite(String address, android.bluetooth.BluetoothGattCharacteristic c, int status) {
                written[0] = c.getValue();
            }
        });
        cabinetAdvertises();
        // Each check first calls Screens.later(50), giving the app's delayed connect and write
        // steps a chance to run before written[0] is tested.
        Host.waitFor("the open command", () -> {
            Screens.later(50);
            return written[0] != null;
        });
        // Byte 5 of the command holds the box number, e.g. 2 for an order made by booked.
        assertEquals(box.getBoxNum(), written[0][5]);
        // Bytes 6 to 13 are read as ISO-8859-1 so each byte maps to exactly one char; the command
        // must be at least 14 bytes long or this throws.
        assertTrue(new String(written[0], 6, 8, java.nio.charset.StandardCharsets.ISO_8859_1).contains(box.getBluetoothCertificate()));
        boxAnswers(opened);
    }

    /** The key is stored: the box opens over BLE, the user confirms, the order has its key. */
    @Test
    public void openBoxAndStoreKey() {
        CabinetEntity box = booked(1);
        Intent i = new Intent();
        i.putExtra("CabinetEntity", box);
        OpenLockActivity a = Screens.start(OpenLockActivity.class, i);
        // Built from cabinet 12 and box 2 of the entity passed in the intent.
        assertEquals("12号柜2号箱", Screens.text(a, R.id.tv_open_lock_cabinet));
        // Submit stays disabled until a successful open reply arrives, as the check after the
        // toast shows.
        assertFalse(a.findViewById(R.id.btn_open_lock_sumbit).isEnabled());
        slide(a);
        boxOpens(a, box, true);
        Screens.waitToast("开锁成功");
        assertTrue(a.findViewById(R.id.btn_open_lock_sumbit).isEnabled());
        Screens.click(a, R.id.btn_open_lock_sumbit);
        Dialog confirm = Screens.dialog(R.id.button_carddialog_right);
        ((Button) confirm.findViewById(R.id.button_carddialog_right)).performClick();
        Screens.waitToast("存放成功！");
        // The order is read again from the store; storing the key moves it from status 0 to 3.
        assertEquals(3, Store.first("washOrders", o -> o.getLongValue("orderId") == box.getOrderId()).getIntValue("status"));
    }

    /** A box that stays shut, and an order that no longer waits for its key. */
    @Test
    public void boxShutOrOrderOver() {
        // Status 5 here; the first slide reaches the box, while the second one below is refused
        // once the status is 6.
        CabinetEntity box = booked(2);
        Intent i = new Intent();
        i.putExtra("CabinetEntity", box);
        OpenLockActivity a = Screens.start(OpenLockActivity.class, i);
        slide(a);
        boxOpens(a, box, false);
        Screens.waitToast("开箱失败,请确认当前箱号是否正确!");
        // A shut box (byte 5 0xFF) leaves submit disabled.
        assertFalse(a.findViewById(R.id.btn_open_lock_sumbit).isEnabled());
        // The status is changed directly in the store after the screen opened; the expired toast
        // on the next slide shows the status is looked up again on each slide.
        Store.first("washOrders", o -> o.getLongValue("orderId") == box.getOrderId()).put("status", 6);
        slide(a);
        Screens.waitToast("您的订单已经过期,请重新下单!");
    }

    /** The booked box's info leads to opening it. */
    @Test
    public void serviceInfoOpensBox() {
        CabinetEntity box = booked(1);
        Intent i = new Intent();
        i.putExtra("CabinetEntity", box);
        ServiceInfoActivity a = Screens.start(ServiceInfoActivity.class, i);
        // Both texts are built from the cabinet and box numbers 12 and 2 of the passed entity.
        assertEquals("存放位置:12柜2箱", Screens.text(a, R.id.tv_save_address));
        assertEquals("去存放", Screens.text(a, R.id.btn_service_sava));
        Screens.click(a, R.id.btn_service_sava);
        assertEquals(box.getOrderId(), ((CabinetEntity) Screens.next(a, OpenLockActivity.class).getSerializableExtra("CabinetEntity")).getOrderId());
    }

    /**
     * Round-trips the store row through JSON text to get the MyOrderDto the detail screens take as
     * a Serializable extra; the row's keys must match the DTO's field names.
     */
    static MyOrderDto dto(JSONObject order) {
        return JSON.parseObject(order.toJSONString(), MyOrderDto.class);
    }

    /** A new order is cancelled from its detail; its wash goes back onto the card. */
    @Test
    public void cancelNewOrder() {
        booked(1);
        JSONObject order = Screens.lastOrder(PHONE);
        Intent i = new Intent();
        i.putExtra("MyOrderDto", dto(order));
        CarWashOrderDetailActivity a = Screens.start(CarWashOrderDetailActivity.class, i);
        // A status 0 order offers storing the key as its main action.
        assertEquals("存放钥匙", Screens.text(a, R.id.car_wash_order_detail_btn));
        Screens.click(a, R.id.title_enter);
        Dialog ask = Screens.dialog(R.id.button_confirm);
        ask.findViewById(R.id.button_confirm).performClick();
        Screens.waitToast("取消订单成功");
        // Read from the same JSONObject Screens.lastOrder returned; the test expects the cancel on
        // the server to be visible there, changing status 0 to 2.
        assertEquals(2, order.getIntValue("status"));
        assertTrue(a.isFinishing());
    }

    /** The older order list shows a new order, opens its detail and cancels it. */
    @Test
    public void olderOrderListCancels() {
        booked(1);
        JSONObject order = Screens.lastOrder(PHONE);
        CarWashOrderActivity a = Screens.start(CarWashOrderActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The row is kept so its own cancel button can be clicked after the detail screen was
        // asked for.
        View row = Screens.row(list, 1, 0);
        row.performClick();
        assertEquals(order.getString("orderNo"), ((MyOrderDto) Screens.next(a, CarWashOrderDetailActivity.class).getSerializableExtra("MyOrderDto")).getOrderNo());
        assertEquals("取消订单", Screens.text(row, R.id.order_btn));
        row.findViewById(R.id.order_btn).performClick();
        Screens.dialog(R.id.button_confirm).findViewById(R.id.button_confirm).performClick();
        Screens.waitToast("操作成功");
        assertEquals(2, order.getIntValue("status"));
    }

    /** An order the business has accepted can't be cancelled; the server says why. */
    @Test
    public void acceptedOrderNotCancelled() {
        booked(1);
        JSONObject order = Screens.lastOrder(PHONE);
        Intent i = new Intent();
        i.putExtra("MyOrderDto", dto(order));
        ServiceDetialActivity a = Screens.start(ServiceDetialActivity.class, i);
        // The business accepts only after the screen has loaded its DTO, so the refusal must come
        // from the server and not from the screen's stale status.
        CarRoutes.businessSetsStatus(order.getString("orderNo"), 4);
        a.findViewById(R.id.title_enter).performClick();
        // This screen asks with a platform AlertDialog, unlike Screens.dialog used by the other
        // screens.
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitToast("商家已接单，无法取消订单");
        // The refused cancel leaves status at 4.
        assertEquals(4, order.getIntValue("status"));
    }

    /** A washed car's key is fetched, then the wash is rated; the review is listed. */
    @Test
    public void fetchKeyThenRate() {
        // Status 5, so the detail offers fetching the key and the lock screen's submit reads
        // "已取出".
        CabinetEntity box = booked(2);
        JSONObject order = Screens.lastOrder(PHONE);
        Intent i = new Intent();
        i.putExtra("MyOrderDto", dto(order));
        CarWashOrderDetailActivity detail = Screens.start(CarWashOrderDetailActivity.class, i);
        assertEquals("去取钥匙", Screens.text(detail, R.id.car_wash_order_detail_btn));
        Screens.click(detail, R.id.car_wash_order_detail_btn);
        OpenLockActivity open = Screens.start(OpenLockActivity.class, Screens.next(detail, OpenLockActivity.class));
        assertEquals("已取出", Screens.text(open, R.id.btn_open_lock_sumbit));
        slide(open);
        boxOpens(open, box, true);
        Screens.waitToast("开锁成功");
        Screens.click(open, R.id.btn_open_lock_sumbit);
        ((Button) Screens.dialog(R.id.button_carddialog_right).findViewById(R.id.button_carddialog_right)).performClick();
        Screens.waitToast("取出成功！");
        // Taking the key out moves the order from 5 to 6.
        assertEquals(6, order.getIntValue("status"));

        // A fresh DTO replaces the old extra, so the second detail screen sees status 6 and its
        // button leads to rating.
        i.putExtra("MyOrderDto", dto(order));
        CarWashOrderDetailActivity done = Screens.start(CarWashOrderDetailActivity.class, i);
        Screens.click(done, R.id.car_wash_order_detail_btn);
        CommentActivity rate = Screens.start(CommentActivity.class, Screens.next(done, CommentActivity.class));
        Screens.click(rate, R.id.btn_submit);
        // Submitting with no rating is refused first; the comment check only comes after a rating
        // is set.
        Screens.waitToast("请对本次服务进行评分！");
        ((ViewGroup) rate.findViewById(R.id.review_rating)).getChildAt(3).performClick();
        Screens.click(rate, R.id.btn_submit);
        Screens.waitToast("请给此次服务进行评价！");
        Screens.type(rate, R.id.et_comment, "洗得很干净");
        Screens.click(rate, R.id.btn_submit);
        Screens.waitToast("操作成功");
        // A submitted review moves the order from 6 to 7.
        assertEquals(7, order.getIntValue("status"));

        Intent reviews = new Intent();
        // Matches the businessNum booked writes, so the new review shows in this business's list.
        reviews.putExtra("businessNum", "CB1001");
        CommentsRecordActivity list = Screens.start(CommentsRecordActivity.class, reviews);
        assertTrue(Screens.shown(Screens.row(list.findViewById(R.id.recyclerView), 1, 0)).contains("洗得很干净"));
    }
}
