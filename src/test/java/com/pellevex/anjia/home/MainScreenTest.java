/*
 * Checks the home tab and the "my" tab of MainUI button by button. Each tap must start an Intent
 * whose target class is the one named, and signed out most guarded buttons lead to LoginActivity
 * instead. Robolectric keeps every started Intent, so drain empties the queue before each tap and
 * the Intent read afterwards was started by that tap. The main looper is idled so that work a
 * click posts runs before the check. Some buttons open a dialog whose choices start the screens,
 * and one view reacts to a touch sequence rather than a click.
 */
package com.pellevex.anjia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.AxdWebViewWithShopActivity;
import com.pellevex.anjia.axdhelp.activity.CommentariesCollectActivity;
import com.pellevex.anjia.axdhelp.activity.HelpMainPageActivity;
import com.pellevex.anjia.axdhelp.activity.HomeHelpActivity;
import com.pellevex.anjia.axdhelp.activity.SearchThingActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.community.activity.SelectCityActivity;
import com.pellevex.anjia.entranceguard.activity.AcceptVisitActivity;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.main.HomeSelectCommunityActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.msg.MsgActivity;
import com.pellevex.anjia.home.activities.scancode.QRCodeActivity;
import com.pellevex.anjia.home.activities.shopping.AssuredShoppingActivity;
import com.pellevex.anjia.lock.lockmanage.activities.LockManagerListActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.my.activities.MyCarsActivity;
import com.pellevex.anjia.my.activities.MyCruisesActivity;
import com.pellevex.anjia.my.activities.MyIntegralActivity;
import com.pellevex.anjia.my.activities.MyProfileActivity;
import com.pellevex.anjia.my.activities.MyWalletActivity;
import com.pellevex.anjia.my.activities.OpinionTicklingActivity;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.my.activities.SettingActivity;
import com.pellevex.anjia.my.activities.ShareAxdActivity;
import com.pellevex.anjia.openecc.activity.OpenEccActivity;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.voice.activity.DeviceListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Every button of the main screens opens the screen the start map names, signed in and signed out. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.isLogin = false;
    }

    static MainUI startMain() {
        // Idling runs the work the start posts; draining then discards the screens that start
        // opened, so taps see only their own.
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        drain(main);
        return main;
    }

    static void drain(Activity a) {
        // Each call pops one Intent; the loop ends once none are left.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // screens opened by the start itself
        }
    }

    /** Taps the view and returns the screen it opened. */
    static Intent tap(Activity a, View v) {
        // Draining first means an Intent left from an earlier step cannot be mistaken for this
        // tap's result.
        drain(a);
        v.performClick();
        // Running posted work means a click that starts its screen through a Handler is still
        // seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Fails with the view in the message when the tap started nothing.
        assertNotNull("nothing opened by " + v, next);
        return next;
    }

    static void assertOpens(Activity a, int id, Class<?> cls) {
        assertEquals(cls.getName(), tap(a, a.findViewById(id)).getComponent().getClassName());
    }

    /** Taps a choice of the dialog the last tap showed. */
    static void assertDialogOpens(Activity a, int button, int choice, Class<?> cls) {
        drain(a);
        a.findViewById(button).performClick();
        // The dialog is read right after the click without idling, so it must be shown at once;
        // the tap on the choice then goes through tap, which drains and idles.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertOpens(a, 0, null, d.findViewById(choice), cls);
    }

    static void assertOpens(Activity a, int unused, Object none, View v, Class<?> cls) {
        // Same comparison as the three-argument form, but for a view that is not looked up by id
        // on the activity.
        assertEquals(cls.getName(), tap(a, v).getComponent().getClassName());
    }

    static void tapOneLight(MainUI main) {
        View light = main.findViewById(R.id.lock_main_ui);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, sharing down time t, go through the
        // view's touch handling, which performClick would skip.
        light.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        light.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeTabButtonsSignedOut() {
        MainUI main = startMain();
        assertOpens(main, R.id.iv_scan_top, QRCodeActivity.class);
        assertOpens(main, R.id.iv_scan_bom, QRCodeActivity.class);
        // Signed out, the lift, invite, shopping and smart buttons route to LoginActivity, while
        // scanning, messages, help, search, city and the recommendation views open directly.
        assertOpens(main, R.id.ll_lift, LoginActivity.class);
        assertOpens(main, R.id.iv_invite, LoginActivity.class);
        assertOpens(main, R.id.iv_msg, MsgActivity.class);
        assertOpens(main, R.id.ll_shopping, LoginActivity.class);
        assertOpens(main, R.id.iv_smart, LoginActivity.class);
        assertOpens(main, R.id.ll_change, HomeHelpActivity.class);
        assertOpens(main, R.id.rl_search, SearchThingActivity.class);
        Intent city = tap(main, main.findViewById(R.id.tv_location_name));
        assertEquals(SelectCityActivity.class.getName(), city.getComponent().getClassName());
        // The city picker is opened with flag set to true.
        assertTrue(city.getBooleanExtra("flag", false));
        Intent about = tap(main, main.findViewById(R.id.ll_daren));
        assertEquals(AxdWebViewWithShopActivity.class.getName(), about.getComponent().getClassName());
        // The recommendation views open AxdWebViewWithShopActivity with a URL extra; only the page
        // name and query are checked, not the host.
        assertTrue(about.getStringExtra("URL").contains("recommend_about.html?shopkeeperUserName="));
        assertTrue(tap(main, main.findViewById(R.id.ll_dztj_img)).getStringExtra("URL").contains("recommend_detail.html?recommendId="));
        assertTrue(tap(main, main.findViewById(R.id.ll_tuijian)).getStringExtra("URL").endsWith("recommend_list.html"));
        tapOneLight(main);
        // tapOneLight neither drains nor pops, so this reads the latest started Intent and takes
        // it to be the light's.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabButtonsSignedIn() throws Exception {
        Host.signIn("13900004201");
        MainUI main = startMain();
        // Signed in, the lift and invite buttons show a dialog, and each of its two choices starts
        // its own screen.
        assertDialogOpens(main, R.id.ll_lift, R.id.dialog_view_content_1, PropertyCostActivity.class);
        assertDialogOpens(main, R.id.iv_lift, R.id.dialog_view_content_2, MonthrentIndexActivity.class);
        assertDialogOpens(main, R.id.ll_invite, R.id.dialog_view_content_1, AcceptVisitActivity.class);
        assertDialogOpens(main, R.id.iv_invite, R.id.dialog_view_content_2, HouseAndEntranceGuardActivity.class);
        assertOpens(main, R.id.iv_shopping, AssuredShoppingActivity.class);
        // Signed in, the location name opens the community picker instead of the city picker.
        assertOpens(main, R.id.tv_location_name, HomeSelectCommunityActivity.class);
        drain(main);
        // This button only shows a toast, so its text is checked instead of a started Intent.
        main.findViewById(R.id.ll_smart).performClick();
        assertEquals("即将开放，敬请期待......", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTabButtonsSignedOut() {
        MainUI main = startMain();
        // Index 2 selects the third tab; idling lets its fragment attach, so its views can be
        // found on the activity.
        main.getFragmentTabHost().setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Even signed out, the login entry on this tab opens MyProfileActivity rather than
        // LoginActivity.
        assertOpens(main, R.id.tv_click_login, MyProfileActivity.class);
        assertOpens(main, R.id.ll_bang_bang, LoginActivity.class);
        assertOpens(main, R.id.ll_my_door_lock, LoginActivity.class);
        assertOpens(main, R.id.rl_comment, LoginActivity.class);
        assertOpens(main, R.id.rl_open_ecc, LoginActivity.class);
        assertOpens(main, R.id.ll_sign, LoginActivity.class);
    }

    @Test
    public void myTabButtonsSignedIn() throws Exception {
        Host.signIn("13900004202");
        MainUI main = startMain();
        main.getFragmentTabHost().setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(main, R.id.iv_person_center_avatar_middle, MyProfileActivity.class);
        assertOpens(main, R.id.ll_my_wallet, MyWalletActivity.class);
        // Each item and its _wrapper container open the same screen, so both click handlers are
        // checked.
        assertOpens(main, R.id.ll_my_wallet_wrapper, MyWalletActivity.class);
        assertOpens(main, R.id.ll_my_card, MyCruisesActivity.class);
        assertOpens(main, R.id.ll_my_card_wrapper, MyCruisesActivity.class);
        assertOpens(main, R.id.ll_my_integrals, MyIntegralActivity.class);
        assertOpens(main, R.id.ll_my_integrals_wrapper, MyIntegralActivity.class);
        assertOpens(main, R.id.ll_bang_bang, HelpMainPageActivity.class);
        assertOpens(main, R.id.ll_bang_bang_wrapper, HelpMainPageActivity.class);
        assertOpens(main, R.id.ll_my_village, HouseAndEntranceGuardActivity.class);
        assertOpens(main, R.id.ll_my_door_lock, LockManagerListActivity.class);
        assertOpens(main, R.id.ll_my_car, MyCarsActivity.class);
        assertOpens(main, R.id.ll_my_voice, DeviceListActivity.class);
        assertOpens(main, R.id.rl_my_order, OrderActivity.class);
        assertOpens(main, R.id.rl_comment, CommentariesCollectActivity.class);
        assertOpens(main, R.id.rl_open_ecc, OpenEccActivity.class);
        assertOpens(main, R.id.rl_my_opinion, OpinionTicklingActivity.class);
        assertOpens(main, R.id.rl_share, ShareAxdActivity.class);
        assertOpens(main, R.id.rl_my_setting, SettingActivity.class);
    }
}
