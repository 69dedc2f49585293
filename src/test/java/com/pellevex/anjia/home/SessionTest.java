/*
 * Tests of how MainUI reacts to session changes and to the home page's broadcasts. In the first
 * test, Users.newSession gives the signed-in account a fresh session, and starting MainUI must
 * then show the signed-out toast. It must keep the phone in preferences and eventually start
 * LoginActivity. In the second test, two broadcasts reach a started main screen: one shows the
 * signed-out notice leading to login, the other opens the door intercom with the call's extras.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.LoginTest.waitForToast;
import static com.pellevex.anjia.home.MainScreenTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.VisualEntranceVideoActivity;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's watch on the session and the home page's broadcasts (signed out elsewhere, a door calling). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.isLogin = false;
    }

    @Test
    public void aLoginOnAnotherPhoneSignsThisOneOut() throws Exception {
        String phone = "13900004901";
        Host.signIn(phone);
        Users.newSession(Users.find(phone)); // the same account logs in on another phone
        MainUI main = org.robolectric.Robolectric.buildActivity(MainUI.class).setup().get();
        waitForToast("您的账号在别处登录,请重新登录。如非本人操作，请及时修改密码!");
        // After the forced sign-out the "isle" flag is true, and userId still holds the phone.
        assertTrue(SharedPreferencesUtil.read("AXD", "isle", Boolean.class, false));
        assertEquals(phone, SharedPreferencesUtil.read("AXD", "userId", String.class, ""));
        Intent next;
        // The main screen may start other activities first, so started intents are taken until
        // LoginActivity appears. A null ends the loop and fails the assert.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
    }

    @Test
    public void signedOutNoticeLeadsToLoginAndADoorCallToTheIntercom() throws Exception {
        Host.signIn("13900004902");
        MainUI main = startMain();
        main.sendBroadcast(new Intent("com.pellevex.anjia.HomeFragment.Loginout").putExtra("msg", "账号已在别处登录"));
        // Idling the main looper delivers the broadcast before the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("账号已在别处登录", ((TextView) notice.findViewById(R.id.tv_loginout_msg)).getText().toString());
        // The login flag is already cleared when the notice shows, before its confirm button is
        // pressed.
        assertFalse(Constant.isLogin);
        notice.findViewById(R.id.btn_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first main screen was signed out, so the phone signs in again and a fresh MainUI
        // receives the door call.
        Host.signIn("13900004902");
        MainUI again = startMain();
        again.sendBroadcast(new Intent("com.pellevex.anjia.receive_call_phone").putExtra("accessNum", "A-1").putExtra("account", "acc"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(again).getNextStartedActivity();
        assertEquals(VisualEntranceVideoActivity.class.getName(), call.getComponent().getClassName());
        // The call's accessNum is passed on to the intercom screen.
        assertEquals("A-1", call.getStringExtra("accessNum"));
    }
}
