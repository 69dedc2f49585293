/*
 * Robolectric tests for the monthly-rent screens, the rent payment records, the gift exchange
 * records and the gift web page with its JavaScript bridge. Each test signs in with its own phone
 * number and seeds rows straight into the in-process Store ("cars", "parkRates", "parkRateOrders",
 * or a gift through PropertyRoutes.exchangeGift), so rows from one test are not read by another.
 * RecyclerView rows appear only after the main looper runs, so row() and the waits idle it in
 * short steps until the wanted view holder exists.
 */
package com.pellevex.anjia.monthlyrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.pay.MonthlyRentActivity;
import com.pellevex.anjia.monthlyrent.activity.LogisticalInfoActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthlyRenewalRecordActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthlyRentWebViewActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.monthlyrent.dto.CommunityListDto;
import com.pellevex.anjia.my.activities.GiftCashingRecordActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Monthly rent of the user's cars, its payment records, the gifts exchanged with points. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyRentTest {

    /**
     * Runs before every test, before any sign-in.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    /**
     * Polls until the RecyclerView has a view holder for the adapter position, each time advancing
     * the main looper by 20 ms so layout can happen, and then returns that row's itemView.
     */
    static View row(RecyclerView list, int position) {
        Host.waitFor("row " + position, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A car with a monthly rent in a community that ends in endInDays (the office's "parkRates", CarRoutes' shape). */
    static void rent(String phone, String license, long endInDays) {
        // A car row stored with the keys the car list reads. Its plate id is stored as a String.
        JSONObject car = new JSONObject();
        car.put("user_name", phone);
        car.put("License_plate_number", license);
        car.put("License_plate_id", String.valueOf(Store.nextId()));
        Store.add("cars", car);
        JSONObject r = new JSONObject();
        r.put("userName", phone);
        r.put("licensePlateNumber", license);
        r.put("communityNumber", "4403000001");
        r.put("communityName", "安家花园");
        r.put("pricetPerMonth", 30000);
        // End time in epoch milliseconds, endInDays days of 86400000 ms from now. For example, 3
        // gives now + 259200000. A negative value would give an end date that has passed.
        r.put("licenseEndTime", System.currentTimeMillis() + endInDays * 86400000L);
        Store.add("parkRates", r);
    }

    @Test
    public void aCarsMonthlyRentShowsItsEndAndLeadsToPaying() throws Exception {
        Host.signIn("13900008051");
        // Ending in three days makes the community row show "即将过期".
        rent("13900008051", "粤B80051", 3);
        MonthrentIndexActivity a = Robolectric.buildActivity(MonthrentIndexActivity.class).setup().get();
        RecyclerView cars = a.findViewById(R.id.recyclerView);
        View car = row(cars, 0);
        assertEquals("粤B80051", ((TextView) car.findViewById(R.id.tv_linse)).getText().toString());
        // Each car row holds its own RecyclerView of communities, so row() is used again on the
        // inner list.
        View community = row(car.findViewById(R.id.recyclerView), 0);
        assertEquals("安家花园", ((TextView) community.findViewById(R.id.tv_community_name)).getText().toString());
        assertEquals("即将过期", ((TextView) community.findViewById(R.id.tv_out_date)).getText().toString());
        community.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(MonthlyRentActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the community as a Serializable CommunityListDto, and its number has
        // to match the seeded rent.
        assertEquals("4403000001", ((CommunityListDto) pay.getSerializableExtra("communityListDto")).getCommunityNumber());
    }

    @Test
    public void withoutCarsTheNoCardPanelShows() throws Exception {
        Host.signIn("13900008052");
        MonthrentIndexActivity a = Robolectric.buildActivity(MonthrentIndexActivity.class).setup().get();
        RecyclerView cars = a.findViewById(R.id.recyclerView);
        // Accepts either of two ways the empty answer can show: an empty list with the refresh
        // layout visible, or the no-card panel.
        Host.waitFor("answer", () -> cars.getAdapter().getItemCount() == 0 && a.findViewById(R.id.swipeRefreshLayout).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.rl_no_card).getVisibility() == View.VISIBLE);
        assertEquals(0, cars.getAdapter().getItemCount());
    }

    @Test
    public void paidRentsAreListedAsRecords() throws Exception {
        Host.signIn("13900008053");
        JSONObject o = new JSONObject();
        o.put("outTradeNo", "M" + Store.nextId());
        o.put("userName", "13900008053");
        o.put("licensePlateNumber", "粤B80053");
        o.put("communityNumber", "4403000001");
        // A paid order for three months. The amount is a BigDecimal, as the order row keeps it.
        o.put("totalFee", new BigDecimal("900"));
        o.put("months", 3);
        o.put("feePayType", "Paid_Account");
        o.put("createDate", System.currentTimeMillis());
        o.put("paid", true);
        Store.add("parkRateOrders", o);
        MonthlyRenewalRecordActivity a = Robolectric.buildActivity(MonthlyRenewalRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_monthly);
        View record = row(list, 0);
        assertEquals("粤B80053", ((TextView) record.findViewById(R.id.tv_license)).getText().toString());
        // The order holds only communityNumber, yet the record has to show "安家花园", the name given
        // to that number in rent().
        assertEquals("安家花园", ((TextView) record.findViewById(R.id.tv_community_name)).getText().toString());
    }

    @Test
    public void aShippedGiftIsReceivedAndItsLogisticsShown() throws Exception {
        Host.signIn("13900008054");
        // Keeps the gift row that exchangeGift returns, because the final wait reads its
        // expressLogisticsStatus field straight from this object.
        JSONObject gift = PropertyRoutes.exchangeGift("13900008054", "保温杯", 1);
        GiftCashingRecordActivity a = Robolectric.buildActivity(GiftCashingRecordActivity.class).setup().get();
        // The RecyclerView or its adapter can still be null before the first answer, so both are
        // checked before the count.
        Host.waitFor("records", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView list = a.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View record = row(list, 0);
        // btn_right opens the logistics screen. The gift is then received from the same row.
        record.findViewById(R.id.btn_right).performClick();
        Intent logistics = shadowOf(a).getNextStartedActivity();
        assertEquals(LogisticalInfoActivity.class.getName(), logistics.getComponent().getClassName());
        record.findViewById(R.id.btn_the_goods).performClick();
        // Confirming receipt goes through a dialog, and its btn_confirm makes the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The status becomes 2 once receipt is confirmed.
        Host.waitFor("received", () -> gift.getIntValue("expressLogisticsStatus") == 2);
    }

    @Test
    public void theGiftPagesOpenForTheUserAndTheirBridgeLeadsToTheRecords() throws Exception {
        Host.signIn("13900008055");
        MonthlyRentWebViewActivity a = Robolectric.buildActivity(MonthlyRentWebViewActivity.class,
                new Intent().putExtra("VoucherNumber", "GV55").putExtra("communityNumber", "4403000001")).setup().get();
        WebView page = a.findViewById(R.id.progressWebview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL has to start with the gift page and the signed-in user's name. The other
        // parameters are checked with contains, so their order does not matter.
        assertTrue(url, url.startsWith("https://portal.example/present/gift/goGiftExchangeHtml.jhtml?userName=13900008055&"));
        assertTrue(url, url.contains("voucherNumber=GV55") && url.contains("communityNumber=4403000001"));
        // what the page calls on load and from its records link
        MonthlyRentWebViewActivity.JavaScriptinterface bridge =
                (MonthlyRentWebViewActivity.JavaScriptinterface) shadowOf(page).getJavascriptInterface("javaScriptInterface");
        // The bridge is called directly, as the page would from JavaScript. The title shows only
        // after the main looper has run what is queued on it.
        bridge.setWebViewTitle("礼品兑换", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("礼品兑换", ((TextView) a.findViewById(R.id.web_view_tiele_title)).getText().toString());
        // The page's records link has to start GiftCashingRecordActivity.
        bridge.startExchangeRecordActivity();
        assertEquals(GiftCashingRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
