/*
 * Robolectric tests cover the property-fee room list and its pay screen for a user whose room bind
 * is created and approved through PropertyRoutes. setUp clears the user's property-fee rooms every
 * time. Each test then either adds the room through the four pickers or has roomList insert the
 * Store record directly. payScreen goes from the list row to PayPropertyFeeActivity and waits for
 * its loading dialog to close. paidUntil opens the list again to read the row's date. Payment
 * outcomes are set on the PayTask and WXAPIFactory test hooks and put back to failing answers in
 * finally blocks.
 */
package com.pellevex.anjia.carsebright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.pay.PayPropertyFeeActivity;
import com.pellevex.anjia.carsebright.pay.PropertyFeeActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older property-fee screens: a room of the user's community picked and added, its months paid ahead. */
@RunWith(RobolectricTestRunner.class)
public class PropertyFeeTest {
    static final String PHONE = "13900007012";
    static final String ROOM = "4403000001-1-101";

    @Before
    public void setUp() throws Exception {
        Screens.signIn(PHONE);
        // Emptied before every test, so the first screen can expect the no-room toast and roomList
        // knows whether it must insert.
        Store.remove("propertyFeeRooms", f -> PHONE.equals(f.getString("userName")));
        // The bind is only created when this phone has none, so later setUp calls reuse the
        // approved one; the upload's boundNumber goes straight to the audit with approval true.
        if (Store.first("roomBinds", b -> PHONE.equals(b.getString("userName"))) == null) {
            PropertyRoutes.auditRoom(PropertyRoutes.uploadRoom(PHONE, "赵业主", ROOM).getString("boundNumber"), true);
        }
    }

    /** Opens the row's list and picks the entry that shows this text. */
    static void pick(Activity a, int row, String text) {
        // A row may stay hidden until the level above it is picked, so the wait ensures the
        // earlier choice has loaded this row's options.
        Host.waitFor("row " + text, () -> a.findViewById(row).isShown());
        Screens.click(a, row);
        // The choices come in a dialog that holds R.id.listview; Screens.dialog waits for it to
        // show.
        ListView list = Screens.dialog(R.id.listview).findViewById(R.id.listview);
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Each item view is built through the adapter with no recycled view, and its text is
            // compared exactly; the first match is clicked with its index as both position and id.
            if (text.equals(((TextView) items.getView(i, null, list).findViewById(R.id.community_property_item)).getText().toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached when no item matches, which includes an empty list.
        throw new AssertionError("no " + text);
    }

    /** A room picked community → building → floor → room is added, listed, and removed again. */
    @Test
    public void aRoomPickedInTheCommunityIsAddedListedAndRemoved() {
        PropertyFeeActivity a = Screens.start(PropertyFeeActivity.class);
        // waitToast resets the toasts once this one is seen, so later waits only match toasts
        // shown after it.
        Screens.waitToast("未获取到房间信息，请添加新房间");
        // The picks must run in this order, since each row's options depend on the one picked
        // before it.
        pick(a, R.id.rl_community, "安家花园");
        pick(a, R.id.rl_building, "1栋");
        pick(a, R.id.rl_floor, "1层");
        pick(a, R.id.rl_rooms, "101号");
        Screens.click(a, R.id.add_rooms);
        // Adding ends with an AppCompat alert; the test waits until it is the latest dialog and
        // showing before pressing its negative button.
        Host.waitFor("added", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        android.view.View row = Screens.row((RecyclerView) a.findViewById(R.id.rooms_listview), 1, 0);
        // The row words the room differently from the pickers ("1楼" instead of "1层"), so it is
        // matched on these parts. The whole row text is the failure message.
        assertTrue(Screens.shown(row), Screens.shown(row).contains("安家花园") && Screens.shown(row).contains("1栋1楼101号房间"));
        // and removed from the list again
        row.findViewById(R.id.rl_proper_delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitToast("删除成功");
        // Deleting must reach the Store: no property-fee room is left for the phone.
        assertNull(Store.first("propertyFeeRooms", f -> PHONE.equals(f.getString("userName"))));
    }

    /** A listed room's pay screen: the months' fee by its area, the community's keys; the order is recorded before Alipay (cancelled here). */
    @Test
    public void aListedRoomsMonthsAreOrderedForPayment() {
        PayPropertyFeeActivity pay = payScreen();
        assertEquals("安家花园1栋1层101号房间", Screens.text(pay, R.id.info));
        // The fee is worked out by the app from the room's area; the test fixes only the shown
        // result.
        assertEquals("223.75元", Screens.text(pay, R.id.money));
        // With status 6001, the stubbed Alipay answers without success. This lets the test check
        // that the order was already recorded before payment.
        PayTask.setTestResultStatus("6001");
        Screens.click(pay, R.id.check_ailpay);
        Screens.click(pay, R.id.pay);
        // The latest toast text may be null; String.valueOf turns that into a string, so
        // startsWith cannot throw while waiting.
        Host.waitFor("Alipay's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        JSONObject order = Store.first("payOrders", o -> PHONE.equals(o.getString("userName")) && "propertyFeeMonths".equals(o.getString("kind")));
        // compareTo is used rather than equals so that a different scale of the same amount still
        // passes.
        assertEquals(0, new BigDecimal("223.75").compareTo(order.getBigDecimal("totalFee")));
        // The order's refs holds the room number, tying the payment to this room.
        assertEquals(ROOM, order.getString("refs"));
    }

    /** A month paid by Alipay, then one by WeChat: each notice moves the room's paid-until date in the room list on a month. */
    @Test
    public void monthsPaidByAlipayOrWeChatMoveTheRoomsPaidUntilDate() throws Exception {
        // The date shown before paying is the baseline for the one-month step.
        String until = paidUntil();
        PayTask.setTestResultStatus("9000");
        try {
            PayPropertyFeeActivity pay = payScreen();
            Screens.click(pay, R.id.check_ailpay);
            Screens.click(pay, R.id.pay);
            Screens.waitToast("支付成功");
        } finally {
            // Put back in finally so that a failure above cannot leave a successful Alipay answer
            // for later tests.
            PayTask.setTestResultStatus("6001");
        }
        // The assignment inside the assertion makes the new date the baseline for the WeChat step
        // that follows.
        assertEquals(monthAfter(until), until = paidUntil());
        // The WeChat stub is set to answer OK, and it is set back to a user cancel in the finally
        // block below.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        try {
            PayPropertyFeeActivity pay = payScreen();
            Screens.click(pay, R.id.check_weixin);
            Screens.click(pay, R.id.pay);
            // A successful WeChat payment shows up as WXPayEntryActivity being started from the
            // pay screen.
            Screens.waitNext(pay, WXPayEntryActivity.class);
        } finally {
            WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        }
        assertEquals(monthAfter(until), paidUntil());
    }

    /** The room added to the list, its pay screen opened from its row (the community's keys in). */
    static PayPropertyFeeActivity payScreen() {
        PropertyFeeActivity a = roomList();
        Screens.row((RecyclerView) a.findViewById(R.id.rooms_listview), 1, 0).findViewById(R.id.rl_pro_item).performClick();
        PayPropertyFeeActivity pay = Screens.start(PayPropertyFeeActivity.class, Screens.next(a, PayPropertyFeeActivity.class));
        // Precondition: the pay screen has already shown a dialog while loading the community's
        // keys; the wait ends once that latest dialog is closed.
        Host.waitFor("keys", () -> !ShadowDialog.getLatestDialog().isShowing());
        return pay;
    }

    static PropertyFeeActivity roomList() {
        // The record is inserted only when missing, so the repeated calls from payScreen and
        // paidUntil never give the user a second room row.
        if (Store.first("propertyFeeRooms", f -> PHONE.equals(f.getString("userName"))) == null) {
            JSONObject f = new JSONObject();
            f.put("userName", PHONE);
            f.put("roomNumber", ROOM);
            Store.add("propertyFeeRooms", f);
        }
        // A new activity on every call, so the list is loaded again and reflects any payment made
        // since.
        return Screens.start(PropertyFeeActivity.class);
    }

    /** The room's paid-until date as its row in the room list shows it. */
    static String paidUntil() {
        PropertyFeeActivity a = roomList();
        // Removing the label prefix leaves the date text that monthAfter parses.
        return Screens.text(Screens.row((RecyclerView) a.findViewById(R.id.rooms_listview), 1, 0), R.id.end_listview).replace("到期时间：", "");
    }

    static String monthAfter(String day) {
        // LocalDate.parse needs ISO year-month-day text, and plusMonths moves to the last valid
        // day when the next month is shorter.
        return java.time.LocalDate.parse(day).plusMonths(1).toString();
    }
}
