/*
 * Tests of the app's start path. In the first test, with nothing saved, WelcomeActivity goes on to
 * the GreetActivity pages, and the start button on page index 2 opens MainUI on tab 0. In the
 * second test, a signed-in user and the saved info/into flag make the welcome screen restore the
 * login and open MainUI directly. The "my" tab then shows that user's nickname.
 */
package com.pellevex.anjia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.welcome.activity.GreetActivity;
import com.pellevex.anjia.home.activities.welcome.activity.WelcomeActivity;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.isLogin = false;
    }

    @Test
    public void firstRunGreetsThenOpensMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing the main looper's clock by two seconds runs work the welcome screen posted
        // with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GreetActivity.class.getName(), next.getComponent().getClassName());

        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class, next).setup().get();
        ViewPager pager = greet.findViewById(R.id.viewPager_greet);
        // Index 2 is the third greet page, where the start button is pressed.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        greet.findViewById(R.id.btn_greet_start).performClick();
        next = shadowOf(greet).getNextStartedActivity();
        assertEquals(MainUI.class.getName(), next.getComponent().getClassName());

        MainUI main = Robolectric.buildActivity(MainUI.class, next).setup().get();
        // The main screen opens on its first tab.
        assertEquals(0, main.getFragmentTabHost().getCurrentTab());
    }

    @Test
    public void laterRunKeepsTheSignedInUserAndShowsTheirData() throws Exception {
        String phone = "13900004011";
        Host.signIn(phone);
        // With info/into true the welcome screen skips the greet pages, unlike the first test,
        // where this flag is not set.
        SharedPreferencesUtil.write("info", "into", true);
        Constant.isLogin = false; // a new start of the app: statics begin afresh, preferences stay

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The welcome screen itself restores the login flag from the saved sign-in.
        assertTrue(Constant.isLogin);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainUI.class.getName(), next.getComponent().getClassName());

        MainUI main = Robolectric.buildActivity(MainUI.class, next).setup().get();
        main.getFragmentTabHost().setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected nickname ends in the phone's last four digits, 4011. String.valueOf turns a
        // null text into "null" rather than throwing.
        Host.waitFor("the user's nickname", () -> "用户4011".equals(String.valueOf(
                ((TextView) main.findViewById(R.id.tv_my_user_name)).getText())));
    }
}
