/*
 * Covers the laundry screens against Store and Users records. setUp signs the user in, clears that
 * user's orders and addresses, binds a community served by the LD3001 laundry, and sets a balance
 * and a default Alipay result. The address and order helpers add records, profile caches the
 * user's profile in preferences, and detail opens an order's detail screen by tapping its row.
 * Results between screens are delivered by hand with receiveResult. Tests check both the screen
 * and the changed record, which they read after the screens act, relying on Store keeping the same
 * JSONObject.
 */
package com.pellevex.anjia.washclothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.Screens;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.home.model.login.LoginModelImpl;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.CarRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.washclothes.activities.AddAddressActivity;
import com.pellevex.anjia.washclothes.activities.AddressManagerActivity;
import com.pellevex.anjia.washclothes.activities.LaundryPayActivity;
import com.pellevex.anjia.washclothes.activities.LaundryPaySuccessActivity;
import com.pellevex.anjia.washclothes.activities.LaundryReviewActivity;
import com.pellevex.anjia.washclothes.activities.WashClothesIndexActivity;
import com.pellevex.anjia.washclothes.activities.WashClothesOrderActivity;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Laundry: the pick-up order, its addresses, following, paying and rating it. */
@RunWith(RobolectricTestRunner.class)
public class LaundryTest {
    /**
     * Every record a test adds is keyed by this user, so setUp can clear exactly these.
     */
    static final String PHONE = "13900007010";

    @Before
    public void setUp() throws Exception {
        Screens.signIn(PHONE);
        // Cleared each time so that orderRow's first row and Store.first's match are the records
        // this test made.
        Store.remove("laundryOrders", o -> PHONE.equals(o.getString("userName")));
        Store.remove("addresses", a -> PHONE.equals(a.getString("userName")));
        JSONObject user = Users.find(PHONE);
        user.put("community_number", "4403000001");   // the laundry LD3001 collects there
        user.put("community_name", "安家花园");
        // payFromWallet pays 20 from this balance and expects 30 left.
        user.put("balance", new BigDecimal("50"));
        // The default result status. alipayCancelled relies on it to get a failed payment, and
        // alipayAskedInFen changes it only inside a try that restores it.
        PayTask.setTestResultStatus("6001");
    }

    /** The user's profile as the start keeps it after a login. */
    static void profile() {
        // getUserInfo answers asynchronously, so the profile is polled under the per-user key
        // "user_" + PHONE until it is stored.
        new LoginModelImpl().getUserInfo();
        Host.waitFor("profile", () -> SharedPreferencesUtil.read("user_" + PHONE, "userInfo", UserDto.class, null) != null);
    }

    static JSONObject address(String consignee, boolean isDefault) {
        // fastjson's ordered JSONObject keeps the keys in insertion order.
        JSONObject a = new JSONObject(true);
        a.put("id", (int) Store.nextId());
        a.put("userName", PHONE);
        a.put("consignee", consignee);
        a.put("phone", PHONE);
        a.put("address", "文三路100号");
        a.put("areaName", "");
        a.put("adCode", "330106");
        a.put("isDefault", isDefault);
        return Store.add("addresses", a);
    }

    static JSONObject order(int status, int paid) {
        JSONObject o = new JSONObject(true);
        // outTradeNo takes a fresh Store id, so each order is unique and tests match records by
        // it.
        o.put("outTradeNo", "LDRY" + Store.nextId());
        o.put("userName", PHONE);
        // Stored with status 0 whatever status is asked for; the requested status is put only at
        // the end, after any pricing.
        o.put("status", 0);
        o.put("feePayStatus", paid);
        o.put("businessNum", "LD3001");
        o.put("address", "文三路100号");
        o.put("takingDate", "2030-01-02 09:00:00,2030-01-02 11:00:00");
        o.put("createDate", System.currentTimeMillis());
        Store.add("laundryOrders", o);
        if (status >= 4) {
            // Orders at status 4 or above get items priced 12.5 and 7.5, a total of 20.00, which
            // payFromWallet expects on its pay screen.
            CarRoutes.laundryDesk(o.getString("outTradeNo"), 4, 12.5, 7.5);
        }
        // Set on the object already added to Store; it overrides any status the pricing call left
        // in the record.
        o.put("status", status);
        return o;
    }

    /** The default address and a pick-up time, then the order; the list of orders opens. */
    @Test
    public void orderPickup() {
        address("张三", true);
        profile();
        WashClothesIndexActivity a = Screens.start(WashClothesIndexActivity.class);
        // The default address fills the consignee line once the address answer arrives.
        Host.waitFor("address", () -> Screens.text(a, R.id.tv_consignee).equals("收货人：张三"));
        Screens.click(a, R.id.make_order_btn);
        // Ordering before a time is chosen is refused with a toast.
        Screens.waitToast("请选择收货时间");
        Screens.click(a, R.id.select_time_layout);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the time popup without changing it accepts its preset selection.
        pop.getContentView().findViewById(R.id.tv_confirm_popview).performClick();
        Screens.type(a, R.id.remark_edit, "有两件衬衫");
        Screens.click(a, R.id.make_order_btn);
        Screens.waitToast("下单成功");
        // The order list is started after the success toast.
        Screens.next(a, WashClothesOrderActivity.class);
        JSONObject o = Store.first("laundryOrders", x -> PHONE.equals(x.getString("userName")));
        // The stored order takes its consignee from the default address and its laundry from the
        // bound community.
        assertEquals("张三", o.getString("userRealName"));
        assertEquals("有两件衬衫", o.getString("remark"));
        assertEquals("LD3001", o.getString("businessNum"));
        assertEquals(0, o.getIntValue("status"));
    }

    /** An address chosen in the manager stays the order's address when the screen comes back. */
    @Test
    public void chosenAddressKept() {
        address("张三", true);
        address("李四", false);
        profile();
        // Built through an ActivityController so the test can pause and resume the screen around
        // the returned result.
        ActivityController<WashClothesIndexActivity> c = Robolectric.buildActivity(WashClothesIndexActivity.class, Screens.intent(WashClothesIndexActivity.class)).setup();
        WashClothesIndexActivity a = c.get();
        Host.waitFor("address", () -> Screens.text(a, R.id.tv_consignee).equals("收货人：张三"));
        Screens.click(a, R.id.select_address_layout);
        Intent pick = Screens.next(a, AddressManagerActivity.class);
        AddressManagerActivity m = Screens.start(AddressManagerActivity.class, pick);
        RecyclerView list = m.findViewById(R.id.recyclerView_address);
        View row = Screens.row(list, 2, 0);
        (Screens.shown(row).contains("李四") ? row : Screens.row(list, 2, 1)).performClick();
        android.webkit.WebView page = a.findViewById(R.id.progressWebview);
        // Marking the page with about:blank lets the later wait see that resuming loads the price
        // page again.
        page.loadUrl("about:blank");
        c.pause();
        // Robolectric doesn't pass a result between separately built activities, so the manager's
        // code and intent are handed over by hand between pause and resume.
        shadowOf(a).receiveResult(pick, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        c.resume();
        Host.waitFor("price page again", () -> !"about:blank".equals(shadowOf(page).getLastLoadedUrl()));
        // A fixed 1.5 s of wall-clock time lets answers started by the reload arrive, so the
        // checks that follow see whether they put the default address back.
        long settled = System.currentTimeMillis() + 1500;
        Host.waitFor("answers", () -> System.currentTimeMillis() > settled);
        // After a pick the line is written with a plain colon, not the full-width one of the first
        // load, and getAddress must agree with it.
        assertEquals("收货人:李四", Screens.text(a, R.id.tv_consignee));
        assertEquals("李四", a.getAddress().getConsignee());
    }

    /** Without a bound community the laundry can't be found; the user is sent to bind one. */
    @Test
    public void noCommunityNoLaundry() {
        // Removing community_number before profile() leaves the cached profile without a
        // community.
        Users.find(PHONE).remove("community_number");
        profile();
        WashClothesIndexActivity a = Screens.start(WashClothesIndexActivity.class);
        Dialog d = Screens.dialog(R.id.txt_msg);
        assertEquals("您还没有绑定小区,请先去绑定小区", ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
        // The dialog's positive button sends the user to pick a community.
        d.findViewById(R.id.btn_pos).performClick();
        Screens.next(a, com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity.class);
    }

    /** In a community that no laundry collects from, the user is told there is none nearby. */
    @Test
    public void aCommunityNoLaundryServes() {
        // A community number that LD3001 doesn't serve, so no laundry is found.
        Users.find(PHONE).put("community_number", "4401000001");
        profile();
        Screens.start(WashClothesIndexActivity.class);
        Dialog d = Screens.dialog(R.id.txt_msg);
        assertEquals("附近不存在服务商家,敬请期待", ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
    }

    /** The addresses are listed; a tap hands the chosen one back. */
    @Test
    public void chooseAddress() {
        address("李四", false);
        AddressManagerActivity a = Screens.start(AddressManagerActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView_address);
        View row = Screens.row(list, 1, 0);
        assertTrue(Screens.shown(row).contains("李四"));
        row.performClick();
        // The pick returns result code 103 with the address in the selectAddress extra, then
        // finishes.
        assertEquals(103, shadowOf(a).getResultCode());
        assertEquals("李四", ((AddressInfoDto) shadowOf(a).getResultIntent().getSerializableExtra("selectAddress")).getConsignee());
        assertTrue(a.isFinishing());
    }

    /** After a delete, backing out of the add screen still tells the caller the addresses changed. */
    @Test
    public void deleteThenBackOutOfAdd() {
        address("李四", false);
        AddressManagerActivity a = Screens.start(AddressManagerActivity.class);
        // delete_view asks for confirmation, and btn_pos confirms it.
        Screens.row(a.findViewById(R.id.recyclerView_address), 1, 0).findViewById(R.id.delete_view).performClick();
        Screens.dialog(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        Host.waitFor("deleted", () -> Store.first("addresses", x -> PHONE.equals(x.getString("userName"))) == null);
        Screens.click(a, R.id.title_enter);
        Intent add = Screens.next(a, AddAddressActivity.class);
        AddAddressActivity b = Screens.start(AddAddressActivity.class, add);
        // Back is pressed as a key event on the add screen, whose result is then delivered to the
        // manager by hand.
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(a).receiveResult(add, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        a.back(null);
        // The flag set by the delete must survive the add screen returning without a new address.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isUpdateAddress", false));
    }

    /** A new address gets the area of where the phone is; a name is required. */
    @Test
    public void addAddress() {
        AddAddressActivity a = Screens.start(AddAddressActivity.class);
        Screens.type(a, R.id.phone_txt, PHONE);
        Screens.type(a, R.id.address_txt, "文一路66号");
        // The area is looked up after the address is typed; the region text must then name the
        // district.
        Host.waitFor("area code", () -> a.getAreaId() != null);
        assertTrue(Screens.text(a, R.id.region_txt).contains("西湖区"));
        // An empty name is refused with a toast before anything is saved.
        Screens.type(a, R.id.name_txt, "");
        a.ok(null);
        Screens.waitToast("请输入收货人姓名!");
        Screens.type(a, R.id.name_txt, "王五");
        a.ok(null);
        Screens.waitToast("操作成功");
        JSONObject saved = Store.first("addresses", x -> PHONE.equals(x.getString("userName")));
        assertEquals("王五", saved.getString("consignee"));
        assertEquals("330106", saved.getString("adCode"));
        // A saved address finishes with result code 102 and keeps the area code from the lookup.
        assertEquals(102, shadowOf(a).getResultCode());
    }

    static View orderRow(Activity a) {
        // First row of the order list; callers fetch it again after each change, since a row view
        // may be replaced once the list reloads.
        return Screens.row(a.findViewById(R.id.rv_wash_order), 1, 0);
    }

    /** An order waiting for the laundry: remind it, then cancel it. */
    @Test
    public void remindThenCancel() {
        JSONObject o = order(0, 0);
        WashClothesOrderActivity a = Screens.start(WashClothesOrderActivity.class);
        View row = orderRow(a);
        // Status 0 shows as awaiting confirmation, with the remind button.
        assertEquals("待确认", Screens.text(row, R.id.tv_wash_order_state));
        row.findViewById(R.id.button_remind_to_confirm).performClick();
        Screens.waitToast("已提醒商家接单");
        // The remind route marks the stored record, which is read here through the same object.
        assertEquals(1, o.getIntValue("reminded"));
        orderRow(a).findViewById(R.id.button_wash_clothes_cancel_order).performClick();
        Screens.dialog(R.id.button_authorization_true).findViewById(R.id.button_authorization_true).performClick();
        Screens.waitToast("取消成功");
        // Cancelling sets status 1, and the row is polled until it shows cancelled.
        assertEquals(1, o.getIntValue("status"));
        Host.waitFor("cancelled row", () -> Screens.text(orderRow(a), R.id.tv_wash_order_state).equals("已取消"));
    }

    /** A priced order is paid from the wallet; the paid screen follows. */
    @Test
    public void payFromWallet() {
        JSONObject o = order(5, 0);
        WashClothesOrderActivity list = Screens.start(WashClothesOrderActivity.class);
        orderRow(list).findViewById(R.id.button_to_pay).performClick();
        // The pay screen gets the order as the orderDto extra.
        Intent pay = Screens.next(list, LaundryPayActivity.class);
        assertEquals(o.getString("outTradeNo"), ((WashClothesOrderDto) pay.getSerializableExtra("orderDto")).getOutTradeNo());
        LaundryPayActivity a = Screens.start(LaundryPayActivity.class, pay);
        // 12.5 + 7.5 from the pricing call in order() gives ¥20.00.
        assertEquals("¥20.00", Screens.text(a, R.id.money_text_card_pay));
        Screens.click(a, R.id.rl_ck_e_wallet_pay);
        Screens.click(a, R.id.card_pay_button);
        Screens.waitNext(a, LaundryPaySuccessActivity.class);
        assertEquals(1, o.getIntValue("feePayStatus"));
        // 50 − 20 = 30; compareTo ignores scale, so a stored 30.00 also passes where equals would
        // not.
        assertEquals(0, new BigDecimal("30").compareTo(Users.find(PHONE).getBigDecimal("balance")));
    }

    /** Alipay answers cancelled: the order stays unpaid and the user is told. */
    @Test
    public void alipayCancelled() {
        JSONObject o = order(4, 0);
        LaundryPayActivity a = alipayPicked(o);
        Screens.click(a, R.id.card_pay_button);
        Screens.waitToast("支付失败");
        // With result status 6001 the payment fails, and feePayStatus stays 0.
        assertEquals(0, o.getIntValue("feePayStatus"));
    }

    /** Items of 19.9 and 9.9 yuan: Alipay is asked for 29.80. */
    @Test
    public void alipayAskedInFen() {
        JSONObject o = order(0, 0);
        // Priced here because order(0, 0) adds no items: 19.9 + 9.9 = 29.80.
        CarRoutes.laundryDesk(o.getString("outTradeNo"), 4, 19.9, 9.9);
        LaundryPayActivity a = alipayPicked(o);
        // A success result, for this payment only.
        PayTask.setTestResultStatus("9000");
        try {
            Screens.click(a, R.id.card_pay_button);
            Host.waitFor("paid", () -> Store.first("walletPayments", x -> o.getString("outTradeNo").equals(x.getString("outTradeNo"))) != null);
        } finally {
            // Restored in finally so a failed wait doesn't leave the success status set.
            PayTask.setTestResultStatus("6001");
        }
        // assertEquals on BigDecimal uses equals, so the stored fee must be 29.80 with two
        // decimals; 29.8 would fail.
        assertEquals(new BigDecimal("29.80"), Store.first("walletPayments", x -> o.getString("outTradeNo").equals(x.getString("outTradeNo"))).getBigDecimal("totalFee"));
    }

    /** The order's pay screen, with Alipay picked once the pay settings are in. */
    static LaundryPayActivity alipayPicked(JSONObject o) {
        Intent i = new Intent();
        // The DTO is made from the record by a fastjson round trip, giving the same type the list
        // passes under orderDto.
        i.putExtra("orderDto", com.alibaba.fastjson.JSON.parseObject(o.toJSONString(), WashClothesOrderDto.class));
        LaundryPayActivity a = Screens.start(LaundryPayActivity.class, i);
        // The pay settings load asynchronously, so the Alipay row is clicked on each poll until
        // its checkbox ends up checked.
        Host.waitFor("pay settings", () -> {
            Screens.click(a, R.id.rl_ck_alipay);
            return ((com.pellevex.anjia.widget.AnimCheckBox) a.findViewById(R.id.ck_alipay)).isChecked();
        });
        return a;
    }

    /** The washed clothes are signed for, then rated. */
    @Test
    public void signForThenRate() {
        JSONObject o = order(5, 1);
        WashClothesOrderActivity list = Screens.start(WashClothesOrderActivity.class);
        // A washed, paid order (status 5) offers signing for the clothes, which is confirmed in a
        // dialog.
        orderRow(list).findViewById(R.id.button_to_clothes).performClick();
        Screens.dialog(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        Screens.waitToast("签收成功");
        // Signing for the clothes moves the order to status 6, after which the row offers a
        // rating.
        assertEquals(6, o.getIntValue("status"));
        Host.waitFor("done row", () -> orderRow(list).findViewById(R.id.button_to_evaluation).getVisibility() == View.VISIBLE);
        orderRow(list).findViewById(R.id.button_to_evaluation).performClick();
        LaundryReviewActivity r = Screens.start(LaundryReviewActivity.class, Screens.next(list, LaundryReviewActivity.class));
        ((ViewGroup) r.findViewById(R.id.review_rating)).getChildAt(4).performClick();
        Screens.type(r, R.id.et_mag, "很干净");
        Screens.click(r, R.id.btn_yes);
        Screens.waitToast("操作成功");
        // Saving the rating flags the stored order as reviewed.
        assertTrue(o.getBooleanValue("reviewed"));
    }

    /** A done order's row shows when it was placed, not the pick-up row it leaves unfilled. */
    @Test
    public void doneRowShowsWhenPlaced() {
        order(6, 1);
        WashClothesOrderActivity list = Screens.start(WashClothesOrderActivity.class);
        View row = orderRow(list);
        assertEquals("已完成", Screens.text(row, R.id.tv_wash_order_state));
        // For status 6 the placed-time line shows and the pick-up start line is hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_wash_order_place_time).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_wash_order_start_time).getVisibility());
    }

    /** The detail screen a tapped row opens, as the order list starts it. */
    static <T extends Activity> T detail(JSONObject o, Class<T> screen) {
        WashClothesOrderActivity list = Screens.start(WashClothesOrderActivity.class);
        // Tapping a row starts the detail screen for the order; the intent is taken from the list
        // and checked to carry the order under washOrder.
        orderRow(list).performClick();
        Intent i = Screens.next(list, screen);
        assertEquals(o.getString("outTradeNo"), ((WashClothesOrderDto) i.getSerializableExtra("washOrder")).getOutTradeNo());
        return Screens.start(screen, i);
    }

    /** From the order's detail screens: a confirmed order cancelled, a washed one signed for, a priced one sent to pay. */
    @Test
    public void detailScreens() {
        // Each part clears the user's orders first, so orderRow's first row is the order just
        // made; statuses 2, 5 and 4 open three different detail screens.
        JSONObject confirmed = order(2, 0);
        com.pellevex.anjia.washclothes.activities.OrderConfirmActivity c = detail(confirmed, com.pellevex.anjia.washclothes.activities.OrderConfirmActivity.class);
        assertEquals("商户已确认", Screens.text(c, R.id.tv_status));
        Screens.click(c, R.id.btn_confirm);
        Screens.dialog(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        Screens.waitToast("取消成功");
        // Cancelling from the detail screen sets status 1 and closes the screen.
        assertEquals(1, confirmed.getIntValue("status"));
        assertTrue(c.isFinishing());

        Store.remove("laundryOrders", x -> PHONE.equals(x.getString("userName")));
        JSONObject back = order(5, 1);
        com.pellevex.anjia.washclothes.activities.OrderServiceingActivity s = detail(back, com.pellevex.anjia.washclothes.activities.OrderServiceingActivity.class);
        assertEquals("商户已送回", Screens.text(s, R.id.tv_status));
        Screens.click(s, R.id.btn_confirm);
        Screens.waitToast("确认收货成功");
        // Confirming receipt moves the returned order to status 6.
        assertEquals(6, back.getIntValue("status"));

        Store.remove("laundryOrders", x -> PHONE.equals(x.getString("userName")));
        JSONObject priced = order(4, 0);
        com.pellevex.anjia.washclothes.activities.OrderWaiteToPayActivity w = detail(priced, com.pellevex.anjia.washclothes.activities.OrderWaiteToPayActivity.class);
        assertEquals("待支付", Screens.text(w, R.id.tv_status));
        Screens.click(w, R.id.btn_confirm);
        // The button on the waiting-to-pay screen opens the pay screen for the same order.
        assertEquals(priced.getString("outTradeNo"), ((WashClothesOrderDto) Screens.next(w, LaundryPayActivity.class).getSerializableExtra("orderDto")).getOutTradeNo());
    }

    /** From the done order's detail screen: a score is required, then the rating is saved and the order shows as rated. */
    @Test
    public void rateFromDetail() {
        JSONObject done = order(6, 1);
        com.pellevex.anjia.washclothes.activities.OrderCommentingFinshActivity c = detail(done, com.pellevex.anjia.washclothes.activities.OrderCommentingFinshActivity.class);
        Screens.type(c, R.id.et_msg, "叠得很整齐");
        Screens.click(c, R.id.btn_confirm);
        // Confirming without a score is refused with a toast.
        Screens.waitToast("请给商家评分！");
        Screens.click(c, R.id.image_five);
        Screens.click(c, R.id.btn_confirm);
        Screens.waitToast("操作成功");
        assertTrue(c.isFinishing());
        // image_five gives a gradeScore of 5.
        assertEquals(5, done.getIntValue("gradeScore"));
        // The rated order now opens a different detail screen, which still shows the done status.
        com.pellevex.anjia.washclothes.activities.OrderCommentFinshActivity rated = detail(done, com.pellevex.anjia.washclothes.activities.OrderCommentFinshActivity.class);
        assertEquals("已完成", Screens.text(rated, R.id.tv_status));
    }

    /** A link on the laundry's price page opens in the laundry's own page screen. */
    @Test
    public void pricePageLink() {
        address("张三", true);
        profile();
        WashClothesIndexActivity a = Screens.start(WashClothesIndexActivity.class);
        android.webkit.WebView page = a.findViewById(R.id.progressWebview);
        Host.waitFor("price page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // superCategoryId is appended to the loaded URL to make a link from the price page.
        String url = shadowOf(page).getLastLoadedUrl() + "&superCategoryId=1";
        // true means the client handles the link itself, here by starting LaundryWebViewActivity.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        Intent i = Screens.next(a, com.pellevex.anjia.washclothes.activities.LaundryWebViewActivity.class);
        com.pellevex.anjia.washclothes.activities.LaundryWebViewActivity w = Screens.start(com.pellevex.anjia.washclothes.activities.LaundryWebViewActivity.class, i);
        assertEquals("洗衣服", Screens.title(w));
        // The link screen has its own title and loads exactly the URL it was passed.
        assertEquals(url, shadowOf((android.webkit.WebView) w.findViewById(R.id.progressWebview)).getLastLoadedUrl());
    }
}
