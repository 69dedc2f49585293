/*
 * Robolectric tests that drive the older booking tabs, a lot's fee screen and the car picker
 * against the records kept in Store. Each test signs a phone number in through Host, seeds
 * bookings or the local car table, and builds the activity. It then advances the main looper
 * inside Host.waitFor conditions until the asynchronous answers reach the views. The booking tests
 * follow a row click into the order-progress screen and page the running tab. The last test reads
 * a lot's price table, then takes the car picker from no selection to a returned result.
 */
package com.pellevex.anjia.epark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.Screens;
import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;
import com.pellevex.anjia.epark.activities.ChargeCorrectlyActivity;
import com.pellevex.anjia.epark.activities.EParkOrderProgressActivity;
import com.pellevex.anjia.epark.activities.SelectCarNumActivity;
import com.pellevex.anjia.epark.activities.SubscribeOrderActivity;
import com.pellevex.anjia.epark.fragments.SubWaitingFragment;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.testing.Host;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older booking tabs, a lot's price table, the car picker. */
@RunWith(RobolectricTestRunner.class)
public class ParkingHelpersTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @Test
    public void theOlderBookingTabsListTheUsersBookings() throws Exception {
        // The booking's userName matches this sign-in, so the tabs list it as this user's.
        Host.signIn("13900008043");
        JSONObject b = new JSONObject();
        b.put("id", String.valueOf(Store.nextId()));
        b.put("orderNo", "E" + Store.nextId());
        b.put("userName", "13900008043");
        b.put("license", "粤B80043");
        b.put("parkingId", "P1001");
        b.put("parkingName", "安家花园停车场");
        b.put("fee", 5);
        // bookTime is an hour ahead (3,600,000 ms) and createDate is now.
        b.put("bookTime", System.currentTimeMillis() + 3600_000L);
        b.put("createDate", System.currentTimeMillis());
        b.put("status", 2);
        b.put("feePayStatus", 1);
        Store.add("parkOrders", b);
        // setup() runs the lifecycle through resume, so the screen asks for its bookings here, but
        // the answer arrives later, hence the wait below.
        SubscribeOrderActivity a = Robolectric.buildActivity(SubscribeOrderActivity.class).setup().get();
        Host.waitFor("bookings", () -> {
            // Each check moves the main looper 20 ms on, so posted callbacks such as the adapter
            // update get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView list = a.findViewById(R.id.rv_subscribe_order);
            // The expected count of 1 is the single booking seeded above.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView list = a.findViewById(R.id.rv_subscribe_order);
        // Clicking the first row must start the progress screen, and the intent it sent is reused
        // to build that screen with the same extras.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(EParkOrderProgressActivity.class.getName(), open.getComponent().getClassName());
        EParkOrderProgressActivity progress = Robolectric.buildActivity(EParkOrderProgressActivity.class, open).setup().get();
        assertEquals("安家花园停车场", ((TextView) progress.findViewById(R.id.tv_berth_order_info_parking_name)).getText().toString());
        TextView day = progress.findViewById(R.id.tv_parking_fee_daytime);
        // The daytime fee line is filled by its own answer after the name, so it is waited for
        // rather than read at once.
        Host.waitFor("fees", () -> "• 08:00-20:00,5元/小时".equals(day.getText().toString()));
    }

    @Test
    public void theRunningTabLoadsMoreOfItsOwnBookingsOnly() throws Exception {
        Host.signIn("13900008045");
        // Seeds two bookings that differ only in status (1 and 2) and plate.
        for (int status = 1; status <= 2; status++) {
            JSONObject b = new JSONObject();
            b.put("id", String.valueOf(Store.nextId()));
            b.put("orderNo", "E" + Store.nextId());
            b.put("userName", "13900008045");
            // The plate suffix is 4 plus the status: status 1 gives 粤B80045 and status 2 gives
            // 粤B80046.
            b.put("license", "粤B8004" + (4 + status));
            b.put("parkingId", "P1001");
            b.put("parkingName", "安家花园停车场");
            b.put("fee", 5);
            b.put("bookTime", System.currentTimeMillis() + 3600_000L);
            b.put("createDate", System.currentTimeMillis());
            b.put("status", status);
            b.put("feePayStatus", 1);
            Store.add("parkOrders", b);
        }
        SubscribeOrderActivity a = Robolectric.buildActivity(SubscribeOrderActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.subscribe_viewpager)).setCurrentItem(2);
        // idle() runs the page switch and the fragment work it posts, so the third page's fragment
        // exists before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        // The last SubWaitingFragment among the manager's fragments is kept; if none is attached,
        // running stays null and the lookup below throws.
        SubWaitingFragment running = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubWaitingFragment) {
                running = (SubWaitingFragment) f;
            }
        }
        RecyclerView list = running.getView().findViewById(R.id.rv_subscribe_order);
        // The tab's row shows the status-1 booking's plate, 粤B80045.
        assertEquals("粤B80045", Screens.text(Screens.row(list, 1, 0), R.id.tv_license));
        // scrolling stops on the last row: the next page of this tab is asked for (its answer ends the spinner)
        SwipeRefreshLayout swipe = running.getView().findViewById(R.id.srl_subscribe_order);
        // The spinner is switched on by hand so the wait below has a flag to watch; left off,
        // isRefreshing would already be false and the wait would end before any next page was
        // asked for.
        swipe.setRefreshing(true);
        list.smoothScrollBy(0, 100);
        Host.waitFor("the next page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !swipe.isRefreshing();
        });
        // The same plate in the same row after paging shows the extra page did not displace the
        // tab's own booking.
        assertEquals("粤B80045", Screens.text(Screens.row(list, 1, 0), R.id.tv_license));
    }

    @Test
    public void aLotsPriceTableIsShownAndACarPicked() throws Exception {
        Host.signIn("13900008044");
        ReqParkingRealStatusRecord lot = new ReqParkingRealStatusRecord();
        // Only the lot id is passed, and the name and prices for P1002 come from the server, which
        // is why the name is waited for before the daytime price is checked.
        lot.setParkingId("P1002");
        ChargeCorrectlyActivity fees = Robolectric.buildActivity(ChargeCorrectlyActivity.class,
                new Intent().putExtra("ReqParkingRealStatusRecord", lot)).setup().get();
        TextView name = fees.findViewById(R.id.tv_parking_name);
        Host.waitFor("fees", () -> "安家名苑停车场".equals(name.getText().toString()));
        // Lot P1002's daytime rate is 4元 an hour, against 5 for P1001 in the booking tests.
        assertEquals("• 08:00-20:00,4元/小时", ((TextView) fees.findViewById(R.id.tv_parking_fee_daytime)).getText().toString());

        // the phone keeps just this car
        AxdApplication.DB.delete(BrakeStatus.class);
        // Because every BrakeStatus row is deleted first, the picker's list holds exactly this car
        // at position 0.
        BrakeStatus car = new BrakeStatus();
        car.setLicense_plate_number("粤B80044");
        AxdApplication.DB.save(car);
        SelectCarNumActivity pick = Robolectric.buildActivity(SelectCarNumActivity.class).setup().get();
        // Confirming before any row is chosen only raises the pick-a-car toast.
        pick.findViewById(R.id.btn_select_car).performClick();
        assertEquals("请选择车辆!", ShadowToast.getTextOfLatestToast());
        // Selects position 0, the single saved car, without a row view.
        pick.onItemClick(null, 0);
        pick.findViewById(R.id.btn_select_car).performClick();
        // The chosen plate comes back under the extra license, with result code 1000.
        assertEquals(1000, shadowOf(pick).getResultCode());
        assertEquals("粤B80044", shadowOf(pick).getResultIntent().getStringExtra("license"));
    }
}
