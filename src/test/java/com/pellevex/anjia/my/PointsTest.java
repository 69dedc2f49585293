/*
 * Tests the daily sign-in on the "me" tab and the points history under Robolectric. setUp gives
 * each test a new phone from Centre.newPhone and signs it in with a community name and number, and
 * the stored profile for that phone is kept under "user_" + phone. meTab builds the main activity,
 * uses a -1 points marker to wait for each profile reload, switches to tab 2 and drains the
 * activities started so far. The sign-in test confirms the dialog, waits for 5 points and then
 * expects a "signed in already" toast on a second click. The history test first checks the empty
 * history, then signs in and expects a +5 entry.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.waitShown;
import static com.pellevex.anjia.my.Centre.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.my.activities.MyIntegralActivity;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Points: the daily sign-in on the "me" tab and the points history. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    String phone;

    @Before
    public void setUp() throws Exception {
        phone = Centre.newPhone();
        Centre.signIn(phone, "community_name", "安家花园", "community_number", "C440300001");
    }

    /** The "me" tab, once the profiles that the start and the tab ask for are in (a late one could have the last word). */
    MainUI meTab() {
        // Marking before the activity is built lets waitProfile tell the profile asked for at
        // start from the one kept by sign-in.
        markProfile();
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        waitProfile("the profile the start asks for");
        // Marking again means the next wait cannot pass on the start's profile, so it ends only
        // after the tab's own request.
        markProfile();
        main.getFragmentTabHost().setCurrentTab(2);
        waitProfile("the profile the tab asks for");
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and later next(...) calls see only what a test's clicks start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opens by itself
        }
        return main;
    }

    /** Marks the kept profile: the next one asked for replaces it. */
    void markProfile() {
        // A profile must already be stored, which sign-in in setUp is relied on to do; a null read
        // would fail on setPoints.
        UserDto kept = SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null);
        kept.setPoints(-1);
        SharedPreferencesUtil.write("user_" + phone, "userInfo", kept);
    }

    void waitProfile(String what) {
        Host.waitFor(what, () -> SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null).getPoints() != -1);
    }

    /** The sign-in dialog among those shown (the start may show others). */
    static Dialog signDialog() {
        // getShownDialogs can include dialogs that were later dismissed, so isShowing is checked,
        // and the tv_sign_point view tells the sign dialog from others; null means none yet, which
        // keeps the wait going.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_sign_point) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void signInOncePerDayGivesPoints() {
        MainUI main = meTab();
        main.findViewById(R.id.ll_sign).performClick();
        Host.waitFor("sign dialog", () -> signDialog() != null);
        Dialog d = signDialog();
        assertEquals("恭喜你，可获得5个会员积分。为保证获得安心点VIP服务，请记得7天至少签到一次哦。",
                ((TextView) d.findViewById(R.id.tv_sign_point)).getText().toString());
        d.findViewById(R.id.btn_confirm).performClick();
        // The dialog text promises 5 points, so the wait ends once the stored profile shows
        // exactly 5.
        Host.waitFor("points in the profile", () -> SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null).getPoints() == 5);

        // A second click on the same day must give the "already signed in" toast and no new
        // dialog.
        main.findViewById(R.id.ll_sign).performClick();
        waitToast("已经签到过了，明天再来吧");
    }

    @Test
    public void historyListsEarnedPoints() {
        MyIntegralActivity empty = start(MyIntegralActivity.class);
        // Before any sign-in the history shows its empty message offering a reload.
        waitShown(empty, null, "无积分记录，点击重新加载");

        MainUI main = meTab();
        main.findViewById(R.id.ll_sign).performClick();
        // Here the dialog is never confirmed, and the test waits only on the stored profile
        // reaching 5.
        Host.waitFor("points in the profile", () -> SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null).getPoints() == 5);
        main.findViewById(R.id.ll_my_integrals).performClick();
        MyIntegralActivity history = start(next(main, MyIntegralActivity.class));
        // waitShown returns the screen's text once the daily sign-in entry shows, and that text
        // must also hold the +5 earned.
        String shown = waitShown(history, null, "每日签到");
        assertTrue(shown, shown.contains("+5"));
    }
}
