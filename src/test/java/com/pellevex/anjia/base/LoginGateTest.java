/*
 * Robolectric tests of the login gate in front of SetVoiceLockActivity: a start without login
 * sends the user to LoginActivity with the gated class as the forward target and finishes the
 * gated screen, and a successful login then opens the gated screen above the main screen. The
 * second test signs in, then breaks one stored value at a time in the "AXD" file and the per-user
 * file, restoring each before the next. The passes helper builds a fresh gated screen and reports
 * whether it stayed open.
 */
package com.pellevex.anjia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.voice.activity.SetVoiceLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen that needs a login sends the user to log in, and opens again after it. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Constant.isLogin is static and lives across tests, so it is reset to make each test
        // start logged out.
        Constant.isLogin = false;
    }

    @Test
    public void gatedScreenOpensAgainAfterLogin() throws Exception {
        String phone = "13900002131";
        // The stored user has an MD5 of Host.PASSWORD, while the form below gets the plain
        // password.
        Users.create(phone, SmsCodes.md5(Host.PASSWORD));
        SetVoiceLockActivity gated = Robolectric.buildActivity(SetVoiceLockActivity.class).setup().get();
        Intent login = shadowOf(gated).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The gated class itself travels as a serializable extra, so after login that same screen
        // can be opened again.
        assertEquals(SetVoiceLockActivity.class, login.getSerializableExtra("forward_activity"));
        assertTrue(gated.isFinishing());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.et_login_username)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(Host.PASSWORD);
        screen.findViewById(R.id.btn_login_submit).performClick();
        // The test waits until the login screen finishes before reading what it started.
        Host.waitFor("login", screen::isFinishing);
        // the latest started comes first: the gated screen opens over the main screen
        assertEquals(SetVoiceLockActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainUI.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A successful login sets the static flag that setUp cleared.
        assertTrue(Constant.isLogin);
    }

    /** Each of the three checks alone sends the user to log in: offline flag, user id, stored login. */
    @Test
    public void everyCheckOfTheGateHolds() throws Exception {
        String phone = "13900002132";
        Host.signIn(phone);
        // Signed in, all three checks hold and the screen stays open.
        assertTrue(passes());

        // Each value is broken and then put back before the next one, so each failure below comes
        // from a single check.
        SharedPreferencesUtil.write("AXD", "isle", true);
        assertFalse(passes());
        SharedPreferencesUtil.write("AXD", "isle", null); // no flag counts as offline
        assertFalse(passes());
        SharedPreferencesUtil.write("AXD", "isle", false);

        // An empty user id fails the gate even though the stored login is still present.
        SharedPreferencesUtil.write("AXD", "userId", "");
        assertFalse(passes());
        SharedPreferencesUtil.write("AXD", "userId", phone);

        // The stored login is kept aside before removal so the last check can restore it and pass
        // again.
        LoginDto login = SharedPreferencesUtil.read("user_" + phone, "loginInfo", LoginDto.class, null);
        SharedPreferencesUtil.write("user_" + phone, "loginInfo", null);
        assertFalse(passes());
        SharedPreferencesUtil.write("user_" + phone, "loginInfo", login);
        assertTrue(passes());
    }

    /** Whether a gated screen stays open, or goes to the login screen and closes. */
    private static boolean passes() {
        // Each call builds a new screen with an explicit intent, so activities started by earlier
        // screens are not counted.
        SetVoiceLockActivity screen = Robolectric.buildActivity(SetVoiceLockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetVoiceLockActivity.class)).setup().get();
        Intent next;
        boolean toLogin = false;
        // Drains every started activity; any one of them being LoginActivity marks the gate as
        // failed.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            toLogin |= LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        // The screen must finish exactly when it sends to login: staying open with a login sent,
        // or closing without one, fails here.
        assertEquals(toLogin, screen.isFinishing());
        return !toLogin;
    }
}
