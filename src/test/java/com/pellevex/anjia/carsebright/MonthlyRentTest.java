/*
 * Robolectric tests of MonthlyRentActivity against an in-process server store: setUp signs in
 * PHONE, removes that user's earlier rate records and gold cards, sets the wallet to 200 and the
 * gift account to 0, and adds one rate record for PLATE. Each test opens the screen with renew,
 * waits for a price or balance text, picks a payment row and confirms, then reads the server
 * records the renewal changed. The tests change fields of rate before opening the screen and read
 * licenseEndTime back from it after paying, so they rely on it being the stored record itself.
 */
package com.pellevex.anjia.carsebright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.pay.MonthlyPaySuccessActivity;
import com.pellevex.anjia.carsebright.pay.MonthlyRentActivity;
import com.pellevex.anjia.monthlyrent.dto.CommunityListDto;
import com.pellevex.anjia.monthlyrent.dto.ParkRateDto;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.CarRoutes;
import com.pellevex.anjia.testing.Host;

import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Renewing a car's monthly parking rent: from the wallet, from the gold card, and when it can't be. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyRentTest {
    static final String PHONE = "13900007005";
    static final String PLATE = "浙A7005A";
    /**
     * The rate record added in setUp; tests edit it in place and read it back after paying.
     */
    JSONObject rate;

    @Before
    public void setUp() throws Exception {
        Screens.signIn(PHONE);
        Store.remove("parkRates", r -> PHONE.equals(r.getString("userName")));
        Store.remove("goldCards", c -> PHONE.equals(c.getString("userName")));
        Users.find(PHONE).put("balance", new BigDecimal("200"));
        Users.find(PHONE).put("giftAccount", BigDecimal.ZERO);
        // the property office's record of the car's monthly rent
        rate = new JSONObject(true);
        rate.put("userName", PHONE);
        rate.put("licensePlateNumber", PLATE);
        rate.put("communityNumber", "C7005");
        rate.put("communityName", "钱江新城");
        // The monthly price is in cents: 15000 shows as ¥150.00.
        rate.put("pricetPerMonth", 15000);
        // The rent ends five days from now, so the renewal extends a rent that is still running.
        rate.put("licenseEndTime", System.currentTimeMillis() + 5L * 24 * 3600 * 1000);
        // With these two values the screen offers one month by default, as renewFromWallet checks.
        rate.put("maxPay", 0);
        rate.put("singlePay", "0");
        Store.add("parkRates", rate);
    }

    /** The renewal screen as the monthly-rent index opens it for a car. */
    static Intent renew(String plate) {
        // Only plate and user are set here; price and end date come from the store's record for
        // that plate, which is why an unknown plate gets no rent.
        ParkRateDto car = new ParkRateDto();
        car.setLicensePlateNumber(plate);
        car.setUserName(PHONE);
        CommunityListDto community = new CommunityListDto();
        community.setCommunityNumber("C7005");
        community.setCommunityName("钱江新城");
        Intent i = new Intent();
        i.putExtra("parkRateDto", car);
        i.putExtra("communityListDto", community);
        return i;
    }

    /**
     * Calendar.add moves by one calendar month in the default time zone and clamps the day: 31
     * January plus a month gives 28 or 29 February.
     */
    static long monthLater(long from) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }

    /** One month paid from the wallet moves the rent's end a month on; the paid screen follows. */
    @Test
    public void renewFromWallet() {
        // The end is read before paying, since the payment changes the same record.
        long end = rate.getLongValue("licenseEndTime");
        MonthlyRentActivity a = Screens.start(MonthlyRentActivity.class, renew(PLATE));
        Host.waitFor("price", () -> Screens.text(a, R.id.money_text).equals("¥150.00"));
        assertEquals("一个月", Screens.text(a, R.id.selectTime_txt));
        Screens.click(a, R.id.rl_wallet);
        Screens.click(a, R.id.btn_confirm_pay);
        Screens.waitNext(a, MonthlyPaySuccessActivity.class);
        assertEquals(monthLater(end), rate.getLongValue("licenseEndTime"));
        // 200 in the wallet minus 150 leaves 50; compareTo is used because BigDecimal.equals also
        // compares scale.
        assertEquals(0, new BigDecimal("50").compareTo(Users.find(PHONE).getBigDecimal("balance")));
    }

    /** Paid with the gold card; a card short of the price can't be chosen. */
    @Test
    public void renewFromGoldCard() {
        // Credits the user a GC300 gold card, which the screen then shows with a 300.00 balance.
        CarRoutes.goldCardCredit(PHONE, Store.first("goldCardTypes", t -> "GC300".equals(t.getString("typeNum"))), 4, "兑换季度停车卡");
        MonthlyRentActivity a = Screens.start(MonthlyRentActivity.class, renew(PLATE));
        Host.waitFor("price", () -> Screens.text(a, R.id.gold_card_money_tv).equals("安心停车卡余额300.00元"));
        Screens.click(a, R.id.rl_gold_card);
        Screens.click(a, R.id.btn_confirm_pay);
        Screens.waitNext(a, MonthlyPaySuccessActivity.class);
        // 300 on the card minus 150 for one month leaves 150.
        assertEquals(0, new BigDecimal("150").compareTo(Store.first("goldCards", c -> PHONE.equals(c.getString("userName"))).getBigDecimal("balance")));

        // Cutting the card to 100, below the 150 price, makes the screen show an insufficient
        // balance; choosing that row then leaves no payment method chosen.
        Store.first("goldCards", c -> PHONE.equals(c.getString("userName"))).put("balance", new BigDecimal("100"));
        MonthlyRentActivity poor = Screens.start(MonthlyRentActivity.class, renew(PLATE));
        Host.waitFor("price", () -> Screens.text(poor, R.id.gold_card_money_tv).equals("安心停车卡余额不足"));
        Screens.click(poor, R.id.rl_gold_card);
        Screens.click(poor, R.id.btn_confirm_pay);
        Screens.waitToast("请选择支付方式");
    }

    /** A custom list of month counts, one above the maximum: the row picked is the period charged. */
    @Test
    public void customMonthsPickedRowIsCharged() {
        // The opening price ¥450.00 is three months at ¥150, so 3 is the default rather than 12;
        // the row picked below charges ¥900.00, six months.
        rate.put("singlePay", "12,3,6");
        rate.put("maxPay", 6);
        MonthlyRentActivity a = Screens.start(MonthlyRentActivity.class, renew(PLATE));
        Host.waitFor("price", () -> Screens.text(a, R.id.money_text).equals("¥450.00"));
        Screens.click(a, R.id.selectTime_layout);
        RecyclerView rows = Screens.dialog(R.id.recycler_view).findViewById(R.id.recycler_view);
        Screens.row(rows, 2, 1).performClick();
        assertEquals("¥900.00", Screens.text(a, R.id.money_text));
    }

    /** A car with no monthly rent in the community: the server says so and the screen closes. */
    @Test
    public void noMonthlyRent() {
        // A plate with no rate record in the store.
        MonthlyRentActivity a = Screens.start(MonthlyRentActivity.class, renew("浙A0000Z"));
        Screens.waitToast("该车辆在本小区没有月租车位");
        assertTrue(a.isFinishing());
    }
}
