/*
 * Logs a user in through the login screen and out through the settings screen, checking after each
 * step the push alias JPushInterface holds for this install. After login the alias must equal the
 * MD5 of the phone number, and after logout it must be empty. alias() reads that value by
 * reflection from a private static field.
 */
package com.pellevex.anjia.jpush;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.my.activities.SettingActivity;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in gives this install the user's push alias (MD5 of the phone); logging out clears it. */
@RunWith(RobolectricTestRunner.class)
public class PushAliasTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // isLogin is cleared so the app starts out signed out and the login really runs.
        Constant.isLogin = false;
    }

    @Test
    public void loginSetsAndLogoutClearsTheAlias() throws Exception {
        String phone = "13900002111";
        // The user is stored with the MD5 of Host.PASSWORD, which matches the plain password typed
        // below.
        Users.create(phone, SmsCodes.md5(Host.PASSWORD));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(Host.PASSWORD);
        login.findViewById(R.id.btn_login_submit).performClick();
        // Login is asynchronous, and the login screen closes only when it succeeds.
        Host.waitFor("login", login::isFinishing);
        assertEquals(SmsCodes.md5(phone), alias());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_setting_exit).performClick();
        // Logging out asks for confirmation; only the dialog's positive button goes on.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_pos).performClick();
        // The wait ends on the logout toast, after which the alias must have been cleared.
        Host.waitFor("logout", () -> "注销成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", alias());
    }

    /** The alias the push service (its stand-in) holds for this install. */
    private static String alias() throws Exception {
        // The alias is held in a private static field, so the field is opened with setAccessible
        // and read with a null target.
        Field f = JPushInterface.class.getDeclaredField("alias");
        f.setAccessible(true);
        return (String) f.get(null);
    }
}
