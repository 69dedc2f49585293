/*
 * Drives the user's card and voucher screens under Robolectric against the in-memory Store, after
 * setUp signs in a new phone number and seeds its wash cards, wash vouchers, gift vouchers and
 * claimed merchant offers. Each kind gets one usable entry and one that is expired or used, so
 * every test can check that a tab shows its own entry and not the other. A test starts a screen,
 * waits until the expected text appears in the whole screen or in one fragment, then taps a row or
 * button. It checks the activity started next, a toast, a dialog or the records left in the Store.
 * The voucher helper adds extra records mid-test, and row waits until a RecyclerView has a holder
 * to tap.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.click;
import static com.pellevex.anjia.my.Centre.fragment;
import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.waitShown;
import static com.pellevex.anjia.my.Centre.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.CarLocationActivity;
import com.pellevex.anjia.entranceguard.activity.RestaurantPayActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthlyRentWebViewActivity;
import com.pellevex.anjia.my.activities.GiftCouponActivity;
import com.pellevex.anjia.my.activities.MerchanVoucherActivity;
import com.pellevex.anjia.my.activities.MerchanVoucherExchangeActivity;
import com.pellevex.anjia.my.activities.MyCruisesActivity;
import com.pellevex.anjia.my.activities.MyWashCardActivity;
import com.pellevex.anjia.my.activities.SelectLuncheonVoucherActivity;
import com.pellevex.anjia.my.activities.VoucherCardActivity;
import com.pellevex.anjia.my.fragments.ExpiredFragment;
import com.pellevex.anjia.my.fragments.HasFailureGiftCouponFragment;
import com.pellevex.anjia.my.fragments.HasFailureWashCardFragment;
import com.pellevex.anjia.my.fragments.NoUsedGiftCouponFragment;
import com.pellevex.anjia.my.fragments.NoUsedMerchanVouchanFragment;
import com.pellevex.anjia.my.fragments.NoUsedWashCardFragment;
import com.pellevex.anjia.my.fragments.NotUsedFragment;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.MyRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Cards and vouchers: the overview's counters, wash cards, wash vouchers, gifts, merchant vouchers (the way to the shop among them) and picking one to pay. */
@RunWith(RobolectricTestRunner.class)
public class VouchersTest {
    /**
     * Milliseconds in a day; days * DAY widens days to long before multiplying, so a negative
     * count gives an end date that many days in the past.
     */
    static final long DAY = 86_400_000L;
    String phone;

    @Before
    public void setUp() throws Exception {
        // Every seed and every later Store query filters on this number, so rows belonging to
        // other users are not matched.
        phone = Centre.newPhone();
        Centre.signIn(phone);
        // what the user got earlier: a wash card (a redeemed code), wash vouchers, gifts, merchant vouchers
        JSONObject coupon = new JSONObject();
        // One template serves both wash cards; only the validity passed to addWashCard and the
        // name set afterwards differ.
        coupon.put("packageName", "洗车体验卡");
        coupon.put("times", 3);
        coupon.put("businessNum", "CB1001");
        MyRoutes.addWashCard(phone, coupon, 30);
        // The -1 card is the expired one; it is renamed through the returned record so the expired
        // tab's text can be told apart from the usable card's.
        MyRoutes.addWashCard(phone, coupon, -1).put("packageName", "过期的卡");
        // Type 0 records are wash vouchers; their amounts 15 and 8 are the text the voucher tabs
        // are searched for.
        voucher(0, "洗车代金券", 15, 10, false);
        voucher(0, "过期代金券", 8, -1, false);
        // Type 5 records are gifts, with no money; the 10-day one is usable and the -2 one
        // expired.
        voucher(5, "停车礼品券", 0, 10, false);
        voucher(5, "过期礼品券", 0, -2, false);
        // Claims the 20 offer, which is the 100-threshold kitchen voucher the merchant tab shows
        // as unused.
        MyRoutes.claim(phone, Store.first("voucherOffers", o -> o.getIntValue("vouchersMoney") == 20));
        // Claims the 5 offer and marks it used with a use time, so it appears in the use record
        // and not on the unused tab; fluentPut returns the record, so the second put chains on it.
        MyRoutes.claim(phone, Store.first("voucherOffers", o -> o.getIntValue("vouchersMoney") == 5)).fluentPut("used", true).put("useTime", System.currentTimeMillis());
    }

    /**
     * Builds a voucher for the signed-in user and stores it, returning what Store.add returns,
     * which tests then change in place. Name, number and end date are each written under both key
     * spellings, so a reader of either key finds the value; days of 0 gives an end date of now.
     */
    JSONObject voucher(int type, String name, int money, int days, boolean used) {
        // The true argument makes fastjson keep the keys in insertion order.
        JSONObject v = new JSONObject(true);
        v.put("userName", phone);
        v.put("vouchersNum", "V" + Store.nextId());
        v.put("vouchersType", type);
        v.put("vouchersName", name);
        v.put("voucherName", name);
        // Copies the generated number, so the gift test can compare the number passed to the web
        // view against it.
        v.put("voucherNumber", v.getString("vouchersNum"));
        v.put("communityNumber", "C440300001");
        v.put("vouchersMoney", money);
        v.put("effectiveEndDate", System.currentTimeMillis() + days * DAY);
        v.put("endDate", System.currentTimeMillis() + days * DAY);
        v.put("useScope", "安家洗车中心");
        v.put("used", used);
        return Store.add("vouchers", v);
    }

    /**
     * RecyclerView has no holder for a position until it is laid out and bound, and
     * findViewHolderForAdapterPosition gives null until then; the wait makes the second lookup
     * non-null.
     */
    static View row(RecyclerView list, int position) {
        Host.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void overviewCountsEachKind() {
        MyCruisesActivity cruises = start(MyCruisesActivity.class);
        // The expired wash card must not be counted, so the count reads 1.
        waitShown(cruises, null, "洗车券(1)");
        // The used 5 offer is left out, so merchant vouchers also read 1; the returned text is the
        // whole screen, reused for the other two counts.
        String shown = waitShown(cruises, null, "商家代金券(1)");
        assertTrue(shown, shown.contains("洗车代金券(1)") && shown.contains("礼品券(1)"));
        click(cruises, R.id.vouchercard_layout);
        next(cruises, VoucherCardActivity.class);
        click(cruises, R.id.title_enter);   // 购买卡券
        // next checks that the activity started by the tap is the nearby-business list.
        next(cruises, com.pellevex.anjia.carsebright.activitise.NearByBusinessActivity.class);
    }

    @Test
    public void washCardsUsableAndExpiredAndBooking() {
        MyCruisesActivity cruises = start(MyCruisesActivity.class);
        click(cruises, R.id.mycard_layout);
        MyWashCardActivity cards = start(next(cruises, MyWashCardActivity.class));
        // The unused tab lists the 30-day card and must not show the renamed expired one.
        String shown = waitShown(cards, NoUsedWashCardFragment.class, "体验卡");
        assertFalse(shown, shown.contains("过期的卡"));
        ((ViewPager) cards.findViewById(R.id.my_wash_card_viewpager)).setCurrentItem(1);
        String expired = waitShown(cards, HasFailureWashCardFragment.class, "过期的卡");
        assertFalse(expired, expired.contains("体验卡"));

        ExpandableListView list = fragment(cards, NoUsedWashCardFragment.class).findViewById(R.id.no_used_expandable);
        // Taps the use control in the list's second child view to book a wash.
        list.getChildAt(1).findViewById(R.id.rl_used_card).performClick();
        Intent booking = next(cards, CarLocationActivity.class);
        // The booking screen gets the business name of this user's first stored wash card.
        assertEquals(Store.first("washCards", c -> phone.equals(c.getString("userName"))).getString("businessName"),
                booking.getStringExtra("businessName"));
    }

    /** No wash card at first; cards got meanwhile show when the user comes back to the page. */
    @Test
    public void washCardsShowAfterAnEmptyPage() {
        // Keeps this user's cards so they can be put back after the empty page has been seen.
        List<JSONObject> mine = Store.find("washCards", c -> phone.equals(c.getString("userName")));
        Store.remove("washCards", mine::contains);
        // Built through a controller rather than start, so the same instance can be paused and
        // resumed below.
        ActivityController<MyWashCardActivity> screen = Robolectric.buildActivity(MyWashCardActivity.class, Centre.intent(MyWashCardActivity.class)).setup();
        View list = fragment(screen.get(), NoUsedWashCardFragment.class).findViewById(R.id.no_used_expandable);
        // The list turns GONE when there is nothing to show, which marks the empty page.
        Host.waitFor("the empty page", () -> list.getVisibility() == View.GONE);
        mine.forEach(c -> Store.add("washCards", c));
        // Pausing and resuming stands for the user coming back, which is when the cards put back
        // must appear.
        screen.pause().resume();
        waitShown(screen.get(), NoUsedWashCardFragment.class, "体验卡");
    }

    @Test
    public void washVouchersUnusedAndExpired() {
        VoucherCardActivity vouchers = start(VoucherCardActivity.class);
        String shown = waitShown(vouchers, NotUsedFragment.class, "15");
        // Surrounding newlines match 8 only as a whole line of the shown text, so the expired
        // voucher's amount is absent while digits inside other numbers don't count.
        assertFalse(shown, shown.contains("\n8\n"));
        ((ViewPager) vouchers.findViewById(R.id.my_voucher_viewpager)).setCurrentItem(1);
        waitShown(vouchers, ExpiredFragment.class, "8");
    }

    @Test
    public void giftsUnusedAndExpired() {
        MyCruisesActivity cruises = start(MyCruisesActivity.class);
        click(cruises, R.id.ll_my_gift);
        GiftCouponActivity gifts = start(next(cruises, GiftCouponActivity.class));
        String shown = waitShown(gifts, NoUsedGiftCouponFragment.class, "停车礼品券");
        assertFalse(shown, shown.contains("过期礼品券"));
        ((ViewPager) gifts.findViewById(R.id.my_wash_card_viewpager)).setCurrentItem(1);
        // The expired stamp appears as three lines in the shown text, one character each.
        waitShown(gifts, HasFailureGiftCouponFragment.class, "已\n失\n效");
    }

    /** Back from using a gift, its row shows a new one without an end date, which opens with its own number. */
    @Test
    public void giftWithoutAnEndDateInAReusedRow() {
        ActivityController<GiftCouponActivity> screen = Robolectric.buildActivity(GiftCouponActivity.class, Centre.intent(GiftCouponActivity.class)).setup();
        waitShown(screen.get(), NoUsedGiftCouponFragment.class, "停车礼品券");
        // Marking the first gift used leaves the new gift alone on the unused tab, so it is bound
        // to row 0, the row the old gift filled.
        Store.first("vouchers", v -> phone.equals(v.getString("userName")) && "停车礼品券".equals(v.getString("voucherName"))).put("used", true);
        JSONObject gift = voucher(5, "洗衣礼品券", 0, 0, false);
        // Both end-date keys are removed, so the row must cope with a gift that has no end date.
        gift.remove("effectiveEndDate");
        gift.remove("endDate");
        screen.pause().resume();
        waitShown(screen.get(), NoUsedGiftCouponFragment.class, "洗衣礼品券");
        row(fragment(screen.get(), NoUsedGiftCouponFragment.class).findViewById(R.id.rv_gift_coupon), 0).findViewById(R.id.rl_used_card).performClick();
        // The web view must get the new gift's number, not one left over from the row's earlier
        // gift.
        assertEquals(gift.getString("voucherNumber"), next(screen.get(), MonthlyRentWebViewActivity.class).getStringExtra("VoucherNumber"));
    }

    @Test
    public void giftExchangeRecordAndReceipt() {
        JSONObject record = com.pellevex.anjia.server.routes.PropertyRoutes.exchangeGift(phone, "保温杯", 1);   // a gift sent out
        com.pellevex.anjia.my.activities.GiftCashingRecordActivity records = start(com.pellevex.anjia.my.activities.GiftCashingRecordActivity.class);
        Class<?> all = com.pellevex.anjia.monthlyrent.fragment.AllGiftCashingRecordFragment.class;
        String shown = waitShown(records, all, "保温杯");
        // A status of 1 shows as shipped, which offers the receipt button.
        assertTrue(shown, shown.contains("已发货"));
        fragment(records, all).findViewById(R.id.btn_the_goods).performClick();
        Centre.dialogWith(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        // Confirming receipt must move the stored record's logistics status to 2.
        Host.waitFor("received", () -> record.getIntValue("expressLogisticsStatus") == 2);
    }

    @Test
    public void remindToShipAGiftNotSentYet() {
        // Status 0 is not yet shipped, which makes the row offer the reminder.
        com.pellevex.anjia.server.routes.PropertyRoutes.exchangeGift(phone, "保温杯", 0);
        com.pellevex.anjia.my.activities.GiftCashingRecordActivity records = start(com.pellevex.anjia.my.activities.GiftCashingRecordActivity.class);
        Class<?> all = com.pellevex.anjia.monthlyrent.fragment.AllGiftCashingRecordFragment.class;
        waitShown(records, all, "提醒发货");
        Centre.clickText(fragment(records, all), "提醒发货");
        waitToast("操作成功");
        // The reminder is stored as an advice for the user with this fixed text.
        assertEquals("礼券兑换的礼品请尽快发货", Store.first("advices", a -> phone.equals(a.getString("userName"))).getString("user_advice"));
    }

    @Test
    public void merchantVouchersAndTheirUseRecord() {
        MyCruisesActivity cruises = start(MyCruisesActivity.class);
        click(cruises, R.id.ll_merchants_voucher);
        MerchanVoucherActivity merchants = start(next(cruises, MerchanVoucherActivity.class));
        // The threshold text belongs to the unused 20 offer from setUp.
        String shown = waitShown(merchants, NoUsedMerchanVouchanFragment.class, "满100元可用");
        View page = fragment(merchants, NoUsedMerchanVouchanFragment.class);
        // The used 5 offer's 50 threshold must not be on the unused tab.
        assertTrue(shown, shown.contains("安家小厨") && !shown.contains("满50元可用"));
        row(page.findViewById(R.id.rv_merchan_vouchan), 0).findViewById(R.id.iv_receive).performClick();
        // The rules dialog is the showing dialog that has a tv_content view.
        Host.waitFor("rules", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tv_content) != null));
        assertEquals("仅限安家小厨使用", ((android.widget.TextView) Centre.dialogWith(R.id.tv_content).findViewById(R.id.tv_content)).getText().toString());

        // The title button opens the use record, where only the used 5 offer appears.
        merchants.findViewById(R.id.title_enter).performClick();
        MerchanVoucherExchangeActivity used = start(next(merchants, MerchanVoucherExchangeActivity.class));
        String record = waitShown(used, null, "便利店满50减5");
        assertTrue(record, record.contains("已使用") && !record.contains("小厨满100减20"));
    }

    @Test
    public void useRecordShownBeforeTheProfileIsStored() {
        // Clears the stored profile, so the record screen must load without it.
        SharedPreferencesUtil.write("user_" + phone, "userInfo", null);
        MerchanVoucherExchangeActivity used = start(MerchanVoucherExchangeActivity.class);
        waitShown(used, null, "便利店满50减5");
    }

    @Test
    public void navigateToTheMerchantWithAMapApp() {
        MerchanVoucherActivity merchants = start(MerchanVoucherActivity.class);
        waitShown(merchants, NoUsedMerchanVouchanFragment.class, "满100元可用");
        View page = fragment(merchants, NoUsedMerchanVouchanFragment.class);
        row(page.findViewById(R.id.rv_merchan_vouchan), 0).findViewById(R.id.iv_navigation).performClick();
        // With no map app installed, tapping navigation gives this toast.
        waitToast("请安装地图");
        android.content.pm.PackageInfo map = new android.content.pm.PackageInfo();
        // Installing a package under a map app's name in the shadow package manager makes the same
        // tap offer a choice in a popup window.
        map.packageName = "com.baidu.BaiduMap";
        shadowOf(merchants.getPackageManager()).installPackage(map);
        row(page.findViewById(R.id.rv_merchan_vouchan), 0).findViewById(R.id.iv_navigation).performClick();
        Host.waitFor("map choice", () -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
    }

    @Test
    public void merchantVouchersOnOffer() {
        com.pellevex.anjia.home.activities.coupons.CouponsActivity offers = start(com.pellevex.anjia.home.activities.coupons.CouponsActivity.class);
        String shown = waitShown(offers, null, "便利店满50减5");
        assertTrue(shown, shown.contains("已领取"));   // the 100-20 one is the user's already
    }

    @Test
    public void pickMerchantVoucherWhenPayingAtTheRestaurant() {
        Intent scan = Centre.intent(RestaurantPayActivity.class).putExtra("ScanCodeBusinessNum", "M3001");
        RestaurantPayActivity pay = start(scan);
        // The title view is read only once the activity has a title; the restaurant's name there
        // means its offers have loaded.
        Host.waitFor("the restaurant's offers", () -> "安家小厨".equals(pay.getTitle() == null ? null : Centre.text(pay, R.id.tiele_title)));
        Centre.type(pay, R.id.et_money, "80");
        // Typing 80 shows a discounted price of 72.0.
        Host.waitFor("discount", () -> Centre.text(pay, R.id.tv_after_sale).startsWith("折后价：72.0元"));
        click(pay, R.id.rl_select_card);
        Intent pick = next(pay, SelectLuncheonVoucherActivity.class);
        // Starts a copy of the intent the pay screen sent, as the voucher picker.
        SelectLuncheonVoucherActivity select = start(new Intent(pick));
        RecyclerView list = select.findViewById(R.id.rv_merchan_vouchan);
        // Lays out the screen so the list binds its rows.
        Centre.layout(select);
        row(list, 0).findViewById(R.id.btn_use).performClick();
        // 80 is below the 100 threshold of the only voucher, so using it is refused.
        waitToast("抱歉消费金额必须满100.0元");

        // 120 meets the threshold, so the same row is accepted.
        Intent more = new Intent(pick).putExtra("amount", 120.0);
        SelectLuncheonVoucherActivity again = start(more);
        Centre.layout(again);
        row(again.findViewById(R.id.rv_merchan_vouchan), 0).findViewById(R.id.btn_use).performClick();
        assertTrue(again.isFinishing());
        // Result code 101 and the chosen row's position, here 0, are what the picker returns to
        // the pay screen.
        assertEquals(101, shadowOf(again).getResultCode());
        assertEquals(0, shadowOf(again).getResultIntent().getIntExtra("position", -1));
    }
}
