/*
 * Checks older screens that are started directly by class, each for a newly signed-in user. Each
 * test seeds Store first, either through the route helpers (MyRoutes, PropertyRoutes) or by adding
 * JSON rows itself. It then starts the screen and waits, through Centre.waitShown, for the
 * expected text. Results between the address screens are passed by hand through the list's shadow.
 * BrandActivity is driven through its whole lifecycle with an ActivityController, so the test can
 * check AxdApplication's open-screen count afterwards.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.click;
import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.type;
import static com.pellevex.anjia.my.Centre.waitShown;
import static com.pellevex.anjia.my.Centre.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.my.activities.AddAddressActivity;
import com.pellevex.anjia.my.activities.AddressActivity;
import com.pellevex.anjia.my.activities.BrandActivity;
import com.pellevex.anjia.my.activities.MyAppointmentActivity;
import com.pellevex.anjia.my.activities.MyCardActivity;
import com.pellevex.anjia.my.activities.MyDeviceListActivity;
import com.pellevex.anjia.my.activities.MyHouseActivity;
import com.pellevex.anjia.my.activities.TalkActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.MyRoutes;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older screens nothing in the current program opens (joined by the manifest): they still do their jobs. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * The account for the current test, replaced by setUp before each test.
     */
    String phone;

    @Before
    public void setUp() throws Exception {
        phone = Centre.newPhone();
        Centre.signIn(phone);
    }

    @Test
    public void oldWashCardsAndHouses() {
        // The coupon fields (package name, times, businessNum) that addWashCard files for this
        // phone.
        JSONObject coupon = new JSONObject();
        coupon.put("packageName", "洗车体验卡");
        coupon.put("times", 3);
        coupon.put("businessNum", "CB1001");
        MyRoutes.addWashCard(phone, coupon, 30);
        // start() returns the set-up screen, and waitShown polls its whole window until the card's
        // package name appears.
        waitShown(start(MyCardActivity.class), null, "洗车体验卡");

        // The community is looked up by name among the seeded communities, and its number prefixes
        // the room number.
        String community = Store.first("communities", c -> "安家名苑".equals(c.getString("communityName"))).getString("communityNumber");
        String room = community + "-1-801";
        // Any old bind of the room is removed. The upload plus a true audit then leaves this user
        // with exactly one approved room.
        Store.table("roomBinds").removeIf(b -> room.equals(b.getString("roomNumber")));
        PropertyRoutes.auditRoom(PropertyRoutes.uploadRoom(phone, "孙业主", room).getString("boundNumber"), true);
        // The house list is expected to show the community name, not the room number.
        waitShown(start(MyHouseActivity.class), null, "安家名苑");
    }

    @Test
    public void cardUseRecordShowsAnAfternoonTime() {
        JSONObject order = new JSONObject();
        order.put("orderId", Store.nextId());
        order.put("userName", phone);
        order.put("packageName", "洗车体验卡");
        // Calendar months count from zero, so the 5 here is the 06 in the expected text. Hour 14
        // must appear as 14, which checks the 24-hour form.
        order.put("createDate", new java.util.GregorianCalendar(2024, 5, 12, 14, 30).getTimeInMillis());
        Store.add("washOrders", order);
        waitShown(start(com.pellevex.anjia.carsebright.activitise.PackageRecordsetActivity.class), null, "2024/06/12 14:30");
    }

    @Test
    public void houseBoundAfterAnEmptyLoadCanBeAddedTo() {
        MyHouseActivity houses = start(MyHouseActivity.class);
        // The screen starts before any bind exists and waits for the empty state, in which
        // img_add_other_room is GONE.
        Host.waitFor("no rooms", () -> houses.findViewById(R.id.img_add_other_room).getVisibility() == View.GONE);
        String community = Store.first("communities", c -> "安家名苑".equals(c.getString("communityName"))).getString("communityNumber");
        String room = community + "-1-802";
        Store.table("roomBinds").removeIf(b -> room.equals(b.getString("roomNumber")));
        PropertyRoutes.auditRoom(PropertyRoutes.uploadRoom(phone, "孙业主", room).getString("boundNumber"), true);
        // Calling onRefresh directly reloads the same screen instance. This shows that a load
        // after an empty one brings back the room and the add button.
        houses.onRefresh();
        waitShown(houses, null, "安家名苑");
        assertEquals(View.VISIBLE, houses.findViewById(R.id.img_add_other_room).getVisibility());
    }

    @Test
    public void addressDemoNeedsEveryField() {
        AddressActivity list = start(AddressActivity.class);
        click(list, R.id.lladdress);
        // The starting intent is kept, because receiveResult below needs it to match the result to
        // this request.
        Intent started = next(list, AddAddressActivity.class);
        AddAddressActivity add = start(started);
        // Submitting with all five fields empty must give the empty-field toast.
        click(add, R.id.button_addaddress);
        waitToast("任意项不能为空");
        type(add, R.id.et1_addaddress, "广东省");
        type(add, R.id.et2_addaddress, "深圳市");
        type(add, R.id.et3_addaddress, "安家花园");
        type(add, R.id.et4_addaddress, "2栋");
        type(add, R.id.et5_addaddress, "201");
        click(add, R.id.button_addaddress);
        // The two screens were built separately, so the add screen's result code and intent are
        // handed to the list's shadow by hand.
        shadowOf(list).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The list line is the five fields joined with no separator: 广东省 + 深圳市 + 安家花园 + 2栋 + 201.
        waitShown(list, null, "广东省深圳市安家花园2栋201");
    }

    @Test
    public void devicesBrandsAppointmentsAndTheConversationScreen() {
        MyDeviceListActivity devices = start(MyDeviceListActivity.class);
        click(devices, R.id.rl_lock);
        next(devices, LockManagerListActivity.class);

        // The controller is kept rather than using start(), so the screen can later be paused,
        // stopped and destroyed.
        ActivityController<BrandActivity> brands = Robolectric.buildActivity(BrandActivity.class, Centre.intent(BrandActivity.class)).setup();
        waitShown(brands.get(), null, "奥迪");
        brands.pause().stop().destroy();
        // After destroy, AxdApplication.instanceClass must report BrandActivity as not open.
        assertFalse(AxdApplication.instanceClass(BrandActivity.class));   // left, no longer counted open
        // The appointments screen is only set up, so the check is that setup throws nothing.
        start(MyAppointmentActivity.class);

        // A private chat is started from the devices screen. next() asserts it opened
        // TalkActivity, whose title must show the name passed here.
        RongIM.getInstance().startPrivateChat(devices, "4000123401", "客服小安");
        TalkActivity talk = start(next(devices, TalkActivity.class));
        assertEquals("客服小安", Centre.text(talk, R.id.tiele_title));
    }
}
