/*
 * Checks that the first-run guide is laid over MainUI when HomeFragment.SHOW_GUIDE is broadcast,
 * that a tap removes it and opens the device pop-up, that a guide already marked as seen stays
 * hidden, and that a signed-out tap leads to LoginActivity. setUp clears the static login flag,
 * the guide image and the cached guidance JSON, so each test starts with no guide state. Each test
 * then reaches the guide the same way: home() builds MainUI, askForTheGuide() sends the broadcast,
 * and guideOf() looks for the overlay in the window's decor view.
 */
package com.pellevex.anjia.widget.bieguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.fragments.HomeFragment;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run guide over the home screen's device button, asked for by the "try it" of a message. */
@RunWith(RobolectricTestRunner.class)
public class NewbieGuideTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // These are static fields, so a value set by one test would still be there in the next
        // test if it were not reset here.
        Constant.isLogin = false;
        Constant.bieGuideIv = null;
        TempConstant.getInstance().setGuidanceJSONString(null);
    }

    /**
     * Only direct children of the decor view are checked, and the first NewbieGuide found is
     * returned; null means no guide is showing.
     */
    static NewbieGuide guideOf(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof NewbieGuide) {
                return (NewbieGuide) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** MainUI; for a signed-in user it first loads the guides the user has seen from the server. */
    static MainUI home() {
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        if (Constant.isLogin) {
            // setUp set this JSON to null, so a non-null value shows that the signed-in user's
            // guide state has arrived.
            Host.waitFor("guide state", () -> TempConstant.getInstance().getGuidanceJSONString() != null);
        }
        return main;
    }

    /** The "try it" of a message that made the user a house manager. */
    static void askForTheGuide(MainUI main) {
        main.sendBroadcast(new Intent(HomeFragment.SHOW_GUIDE));
        // The broadcast is delivered through the main looper, so the looper is idled to let the
        // receiver run before the test looks for the guide.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up come at the same point (5,5) with the same time, so the pair is read as a
        // tap and not as a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void theGuideCoversHomeAndATapLeadsOn() throws Exception {
        Host.signIn("13900003021");
        MainUI main = home();
        askForTheGuide(main);
        NewbieGuide guide = guideOf(main);
        assertNotNull(guide);
        // The hint text sits in the first child of the guide's first child.
        assertEquals("点这里切换要操作的设备", ((TextView) ((ViewGroup) guide.getChildAt(0)).getChildAt(0)).getText().toString());

        // The device layout must be absent before the tap; otherwise the check after the tap would
        // prove nothing.
        assertNull(main.findViewById(R.id.bottom_device_layout));
        tap(guide);
        assertNull(guideOf(main));
        // the device pop-up the guide points at opens
        assertNotNull(main.findViewById(R.id.bottom_device_layout));
    }

    @Test
    public void aSeenGuideStaysHiddenAndASignedOutTapGoesToLogin() throws Exception {
        // signed out, the guide state is the one kept on the phone
        JSONObject seen = new JSONObject();
        // A value of 1 under this key marks the home-bottom guide as seen, and it is written to
        // the preferences that hold a signed-out user's state.
        seen.put("LeadHomeBottomKey", 1);
        SharedPreferencesUtil.write("AXD", "guidanceJSONString", seen);
        MainUI main = home();
        askForTheGuide(main);
        assertNull(guideOf(main));

        // An empty JSON object holds no seen mark, so the next request does show the guide.
        TempConstant.getInstance().setGuidanceJSONString(new JSONObject());
        askForTheGuide(main);
        tap(guideOf(main));
        assertNull(guideOf(main));
        Intent next;
        // Other activities may have been started first, so the queue is read until LoginActivity
        // or null; assertNotNull then means LoginActivity was started at some point.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
    }
}
