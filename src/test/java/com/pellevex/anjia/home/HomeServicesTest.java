/*
 * Robolectric tests of the home part's service screens for a signed-in user: parcels, adding a
 * car, certifying a plate, violations, paying from a web page, a repair report, claiming a voucher
 * and a mall order. Each test seeds the Store, fills fields with LoginTest.type and checks toasts
 * with waitForToast. It then follows each click into the next screen by building that activity
 * from the Intent taken with InsuranceTest.next. The two payment tests call the page's JavaScript
 * interface, answer the confirm screen's request with a result, and read the javascript URL sent
 * back to the page.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.HomePageTest.layout;
import static com.pellevex.anjia.home.InsuranceTest.next;
import static com.pellevex.anjia.home.LoginTest.type;
import static com.pellevex.anjia.home.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.carnumbercertificate.CarNumberCertificateActivity;
import com.pellevex.anjia.home.activities.coupons.CouponsActivity;
import com.pellevex.anjia.home.activities.express.ExpressListActivity;
import com.pellevex.anjia.home.activities.express.ExpressListDetailActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.main.WebPayActivity;
import com.pellevex.anjia.home.activities.main.WebPayConfirmActivity;
import com.pellevex.anjia.home.activities.onekeyfix.DetailAddressActivity;
import com.pellevex.anjia.home.activities.onekeyfix.OneKeyFixActivity;
import com.pellevex.anjia.home.activities.peccanycy.PeccancyDetailActivity;
import com.pellevex.anjia.home.activities.peccanycy.PeccancyQueryActivity;
import com.pellevex.anjia.home.activities.register.addCar.AddCarNewActivity;
import com.pellevex.anjia.home.activities.shopping.AssuredShoppingActivity;
import com.pellevex.anjia.my.activities.MyCarsActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The services of the home part a signed-in user opens: parcels the desk took in, adding a car and certifying its plate, the violation query, a service page that takes payment, a repair report. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // The static login flag is reset before each test, so a sign-in from an earlier test does
        // not carry over.
        Constant.isLogin = false;
    }

    /**
     * Reads the text of a TextView on the activity. An id that is not a TextView throws
     * ClassCastException.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void parcelsAreListedAndOneIsRead() throws Exception {
        String phone = "13900004952";
        Host.signIn(phone);
        // fastjson's JSONObject(true) keeps its keys in the order they were put.
        JSONObject parcel = new JSONObject(true);   // what the desk entered when it took the parcel in
        parcel.put("id", Store.nextId());
        parcel.put("userName", phone);
        parcel.put("title", "顺丰快递");
        parcel.put("mainTitle", "您有一个包裹待取");
        parcel.put("snippet", "物业前台");
        parcel.put("msgContent", "包裹已放在物业前台，请凭取件码领取");
        parcel.put("createDate", System.currentTimeMillis());
        Store.add("expresses", parcel);
        ExpressListActivity list = Robolectric.buildActivity(ExpressListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_express);
        Host.waitFor("parcels", () -> rows.getAdapter().getItemCount() == 1);
        layout(rows);
        assertEquals("顺丰快递", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_main_title)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.tv_details).performClick();
        // Robolectric records started activities instead of launching them, so the detail screen
        // is built from the Intent the list started.
        ExpressListDetailActivity detail = Robolectric.buildActivity(ExpressListDetailActivity.class,
                next(list, ExpressListDetailActivity.class)).setup().get();
        Host.waitFor("parcel text", () -> text(detail, R.id.tv_express_content).length() > 0);
        assertEquals("包裹已放在物业前台，请凭取件码领取", text(detail, R.id.tv_express_content));
    }

    @Test
    public void aCarIsAddedFromMyCars() throws Exception {
        String phone = "13900004953";
        Host.signIn(phone);
        MyCarsActivity cars = Robolectric.buildActivity(MyCarsActivity.class).setup().get();
        cars.findViewById(R.id.title_enter).performClick();
        AddCarNewActivity add = Robolectric.buildActivity(AddCarNewActivity.class, next(cars, AddCarNewActivity.class)).setup().get();
        // The plate is typed with a lowercase letter, but the stored record is looked up with it
        // uppercased.
        type(add, R.id.et_license, "粤b95301");
        add.findViewById(R.id.btn_add_car_new_submit).performClick();
        // The first submit has no frame or engine number and must be refused with this toast.
        waitForToast("请填写车架号和发动机号");
        type(add, R.id.et_car_code, "123456");
        type(add, R.id.et_car_engine, "E95301");
        add.findViewById(R.id.btn_add_car_new_submit).performClick();
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // Store.first gives null when no car matches, which the next check catches.
        JSONObject car = Store.first("cars", c -> "粤B95301".equals(c.getString("License_plate_number")));
        assertNotNull(car);
        assertEquals(phone, car.getString("user_name"));
        assertEquals("E95301", car.getString("carEngine"));
    }

    @Test
    public void aPlateIsCertifiedWithItsFrameAndEngineNumbers() throws Exception {
        String phone = "13900004957";
        Host.signIn(phone);
        // The car is stored before the screen opens. Certifying must write the frame and engine
        // numbers onto it, and the checks read the record held here.
        JSONObject car = new JSONObject(true);   // a car the user added earlier
        car.put("user_name", phone);
        car.put("License_plate_number", "粤B95701");
        car.put("License_plate_id", Store.nextId());
        Store.add("cars", car);
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CarNumberCertificateActivity.class)
                .putExtra("License_plate_number", "粤B95701");
        CarNumberCertificateActivity certify = Robolectric.buildActivity(CarNumberCertificateActivity.class, open).setup().get();
        type(certify, R.id.edit, "LSV95701");
        type(certify, R.id.edit_engineNumber, "E957011");
        certify.findViewById(R.id.post).performClick();
        waitForToast("认证成功");
        assertEquals("E957011", car.getString("carEngine"));
        assertEquals("LSV95701", car.getString("carCode"));
    }

    @Test
    public void violationsOfACarAreQueriedAndOneIsShown() throws Exception {
        Host.signIn("13900004954");
        // The detail screen shows these two numbers as "200元" and "扣6分".
        PropertyRoutes.addViolation("粤B95401", "闯红灯", 200, 6);
        PeccancyQueryActivity query = Robolectric.buildActivity(PeccancyQueryActivity.class).setup().get();
        query.findViewById(R.id.btn_pecc_query).performClick();
        // An empty plate is refused before any query is made.
        waitForToast("请输入车牌号");
        type(query, R.id.et_pecc_car_number, "粤b95401");
        type(query, R.id.et_pecc_car_code, "954011");
        type(query, R.id.et_pecc_engine_number, "E95401");
        query.findViewById(R.id.btn_pecc_query).performClick();
        RecyclerView rows = query.findViewById(R.id.rv_peccancy);
        Host.waitFor("violations", () -> rows.getAdapter().getItemCount() == 1);
        layout(rows);
        assertEquals("闯红灯", ((TextView) rows.getChildAt(0).findViewById(R.id.reason)).getText().toString());
        rows.getChildAt(0).performClick();
        PeccancyDetailActivity detail = Robolectric.buildActivity(PeccancyDetailActivity.class,
                next(query, PeccancyDetailActivity.class)).setup().get();
        assertEquals("200元", text(detail, R.id.tv_pecc_money));
        assertEquals("扣6分", text(detail, R.id.tv_pecc_point));
        assertEquals("未处理", text(detail, R.id.tv_pecc_status));
    }

    @Test
    public void aServicePageOrderIsPaidAndThePageHearsTheResult() throws Exception {
        String phone = "13900004955";
        Host.signIn(phone);
        // The service page's payment is built on this server setting, so it is set by hand here.
        Constant.AXD_B2B_SERVER = "https://shop.example";   // what the start's service information sets
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebPayActivity.class)
                .putExtra("webvie_wurl", "https://shop.example/service/index.html");
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://shop.example/service/index.html", shadowOf(web).getLastLoadedUrl());
        WebPayActivity.JavaScriptInterface js = (WebPayActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("javaScriptInterface");
        // axdPay receives the items as JSON, the total of 5000, the page's order number "S955", a
        // token, the user and "undefined". The call is made through Host.fromPage.
        Host.fromPage(() -> js.axdPay("[{\"commodityName\":\"上门保洁\",\"commodityPrice\":5000,\"commodityQuantity\":1}]", 5000, "S955", "token", phone, "undefined"));
        Intent confirm = next(page, WebPayConfirmActivity.class);
        assertEquals(5000, confirm.getIntExtra("totalFee", 0));
        String axdOrderNo = confirm.getStringExtra("axdOrderNo");
        // The confirm screen carries an order number of its own. A b2bOrders record links it to
        // the page's order number.
        assertEquals("S955", Store.first("b2bOrders", o -> axdOrderNo.equals(o.getString("axdOrderNo"))).getString("orderNo"));
        Intent paid = new Intent().putExtra("axdUserID", phone).putExtra("payStatus", "0").putExtra("payType", "wallet")
                .putExtra("orderNo", "S955").putExtra("payPrice", "5000").putExtra("paidFee", "5000");
        shadowOf(page).receiveResult(confirm, Activity.RESULT_OK, paid);
        // The result reaches the page as one javascript call whose argument joins user, status,
        // type, order, price and paid amount with commas, for example "…,0,wallet,S955,5000,5000".
        assertEquals("javascript:axdPayResult('" + phone + ",0,wallet,S955,5000,5000')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRepairReportIsAcknowledged() throws Exception {
        Host.signIn("13900004956");
        OneKeyFixActivity fix = Robolectric.buildActivity(OneKeyFixActivity.class).setup().get();
        fix.findViewById(R.id.add_button_location).performClick();
        ActivityController<DetailAddressActivity> screen = Robolectric.buildActivity(DetailAddressActivity.class, next(fix, DetailAddressActivity.class)).setup();
        DetailAddressActivity detail = screen.get();
        Thread.sleep(400);   // xUtils drops a tap that follows another within 300 ms
        // Tapping report must show the acknowledgement dialog at once, with no wait.
        detail.findViewById(R.id.detail_fix).performClick();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("物业已收到您的报修信息", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
        screen.pause().stop().destroy();
        // instanceClass must be false once the screen has been destroyed.
        assertFalse(AxdApplication.instanceClass(DetailAddressActivity.class));   // left, no longer counted open
    }

    @Test
    public void aMerchantsVoucherIsClaimedFromTheCouponsPage() throws Exception {
        String phone = "13900004957";
        Host.signIn(phone);
        CouponsActivity offers = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView list = offers.findViewById(R.id.recycler_view);
        Host.waitFor("the offers", () -> list.getAdapter().getItemCount() > 0);
        layout(list);
        TextView get = list.getChildAt(0).findViewById(R.id.btn_get);
        get.performClick();
        // The button changes to "已领取" once the claim is answered, and the toast then confirms it.
        Host.waitFor("claimed", () -> "已领取".equals(get.getText().toString()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Exactly one voucher of type 6 must exist for this user, so a second record from the
        // claim would fail the count.
        assertEquals(1, Store.find("vouchers", v -> phone.equals(v.getString("userName")) && v.getIntValue("vouchersType") == 6).size());
    }

    @Test
    public void aMallOrderForMyCommunityIsPaidAndThePageHearsTheResult() throws Exception {
        String phone = "13900004958";
        Host.signIn(phone);
        // The chosen community and the city code set by choose must reach the mall's URL as query
        // parameters.
        HomePageTest.choose(phone, "3301004958", "西湖雅苑");
        Constant.Gateway.AXD_SHOOPING_SERVER = "https://shop.example/b2b2c/";   // what the start's service information sets
        Constant.AXD_B2B_SERVER = "https://shop.example";
        MainUI main = MainScreenTest.startMain();
        AssuredShoppingActivity mall = Robolectric.buildActivity(AssuredShoppingActivity.class,
                MainScreenTest.tap(main, main.findViewById(R.id.iv_shopping))).setup().get();
        WebView web = mall.findViewById(R.id.progressWebview);
        String page = shadowOf(web).getLastLoadedUrl();
        // The URL begins with the shopping server and the user's name, and ends with the community
        // and city code taken from the choice.
        assertTrue(page, page.startsWith("https://shop.example/b2b2c/?axdUserName=" + phone)
                && page.endsWith("communityNumber=3301004958&cityCode=330100"));
        AssuredShoppingActivity.JavaScriptInterface js = (AssuredShoppingActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("javaScriptInterface");
        Host.fromPage(() -> js.axdPay("[{\"commodityName\":\"有机蔬菜礼盒\",\"commodityPrice\":4400,\"commodityQuantity\":1}]", 4400, "B958", "token", phone, "undefined"));
        Intent confirm = next(mall, WebPayConfirmActivity.class);
        assertEquals(4400, confirm.getIntExtra("totalFee", 0));
        Intent paid = new Intent().putExtra("axdUserID", phone).putExtra("payStatus", "0").putExtra("payType", "wallet")
                .putExtra("orderNo", "B958").putExtra("payPrice", "4400").putExtra("paidFee", "4400");
        shadowOf(mall).receiveResult(confirm, Activity.RESULT_OK, paid);
        // Unlike the service page, the mall is called back through window.axdPayResult. The
        // argument is joined the same way.
        assertEquals("javascript:window.axdPayResult('" + phone + ",0,wallet,B958,4400,4400')", shadowOf(web).getLastLoadedUrl());
    }
}
