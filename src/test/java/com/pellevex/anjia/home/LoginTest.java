/*
 * Walks each way into the app end to end. A test builds the first screen, types into its fields
 * and taps, then builds the next screen from the Intent that tap started. It ends when MainUI is
 * started or the password in Users has changed. Success is read back from three places:
 * Constant.isLogin, the userId and per-user loginInfo in shared preferences, and the Users record.
 * The helpers type and waitForToast are also used by the other tests in this package.
 */
package com.pellevex.anjia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.login.EnterVerificationCodeActivity;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.login.LoginValidateActivity;
import com.pellevex.anjia.home.activities.login.MessageLoginActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.register.RegisterActivity;
import com.pellevex.anjia.my.activities.ForgetPwdActivity;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A new user's way in: register with an SMS code, log in by password or by code (or with a code on a new phone), reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Constant.isLogin is static and lasts across tests, so resetting it starts each test
        // signed out.
        Constant.isLogin = false;
    }

    /**
     * Sets the text directly, so text-change listeners run but no key events are sent.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The screen a tap on the login screen opens. */
    static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        // The started Intent is read right after the click without waiting, so open only suits
        // buttons that start their screen at once. Building from that Intent hands its extras to
        // the new activity.
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static void waitForMainUI(Activity a) {
        Host.waitFor("MainUI", () -> {
            // Peeks rather than pops, so the MainUI Intent stays queued for any later check.
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && MainUI.class.getName().equals(next.getComponent().getClassName());
        });
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared, so a wait for text an earlier toast already showed
        // passes at once; consecutive expected toasts in these tests always differ.
        Host.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerWithSmsCodeThenEntersMainScreen() {
        String phone = "13900004001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity reg = open(login, R.id.btn_login_register, RegisterActivity.class);
        type(reg, R.id.et_register_username, phone);
        reg.findViewById(R.id.button_register_get_verification_code).performClick();
        waitForToast("验证码已发送到您手机");
        // The code is read back from SmsCodes only after the send toast confirms it was issued.
        type(reg, R.id.et_register_random, SmsCodes.last(phone));
        type(reg, R.id.et_register_password1, Host.PASSWORD);
        reg.findViewById(R.id.register_image).performClick();
        reg.findViewById(R.id.button_register).performClick();
        // Registration lands on MainUI, and the stored password is the MD5 of the chosen one.
        waitForMainUI(reg);
        assertEquals(SmsCodes.md5(Host.PASSWORD), Users.find(phone).getString("password"));
        assertTrue(Constant.isLogin);
        // The phone becomes the userId in the AXD preferences.
        assertEquals(phone, SharedPreferencesUtil.read("AXD", "userId", String.class, ""));
    }

    @Test
    public void passwordLoginEntersMainScreen() {
        String phone = "13900004002";
        Users.create(phone, SmsCodes.md5(Host.PASSWORD));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_username, phone);
        type(login, R.id.et_login_password, Host.PASSWORD);
        login.findViewById(R.id.btn_login_submit).performClick();
        waitForMainUI(login);
        assertTrue(Constant.isLogin);
        assertEquals(phone, SharedPreferencesUtil.read("AXD", "userId", String.class, ""));
        // Login data is saved under a preferences name built from the phone and read back as a
        // LoginDto.
        assertNotNull(SharedPreferencesUtil.read("user_" + phone, "loginInfo", com.pellevex.anjia.dto.LoginDto.class, null));
    }

    @Test
    public void aPageThatAsksForALoginOpensAgainWithItsExtras() {
        String phone = "13900004005";
        Users.create(phone, SmsCodes.md5(Host.PASSWORD));
        // signed out, a banner page opened as the home page opens one
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, "https://app.example/activity/spring.html")
                .putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, "春季活动");
        // Built while signed out, the page starts LoginActivity, and that Intent is handed to the
        // login screen unchanged, extras included.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, banner).setup().get();
        Intent gate = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        type(login, R.id.et_login_username, phone);
        type(login, R.id.et_login_password, Host.PASSWORD);
        login.findViewById(R.id.btn_login_submit).performClick();
        // Login starts MainUI and then the page again; the wait only needs something to have been
        // started before the latest Intent is popped.
        Host.waitFor("the page again", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent back = shadowOf(login).getNextStartedActivity();   // the last one, after MainUI
        assertEquals(WebviewActivity.class.getName(), back.getComponent().getClassName());
        WebviewActivity again = Robolectric.buildActivity(WebviewActivity.class, back).setup().get();
        // The reopened page loads the same address with the user's phone appended as userName and
        // further parameters after it, so the check stops at the ampersand.
        assertTrue(shadowOf((WebView) again.findViewById(R.id.progressWebview)).getLastLoadedUrl()
                .startsWith("https://app.example/activity/spring.html?userName=" + phone + "&"));
    }

    @Test
    public void smsCodeLoginEntersMainScreen() {
        String phone = "13900004003";
        Users.create(phone, SmsCodes.md5(Host.PASSWORD));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MessageLoginActivity sms = open(login, R.id.iv_sms_login, MessageLoginActivity.class);
        type(sms, R.id.et_message_login_username, phone);
        sms.findViewById(R.id.button_message_login_code).performClick();
        waitForToast("验证码已发送");
        type(sms, R.id.et_message_login_random, SmsCodes.last(phone));
        sms.findViewById(R.id.btn_message_login).performClick();
        waitForMainUI(sms);
        assertTrue(Constant.isLogin);
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        String phone = "13900004004";
        // The old password differs from the new one, so the final hash check shows the reset
        // really took effect.
        Users.create(phone, SmsCodes.md5("oldpass1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgetPwdActivity forget = open(login, R.id.tv_find_pwd, ForgetPwdActivity.class);
        type(forget, R.id.et_forget_pwd_phone, phone);
        forget.findViewById(R.id.btn_forget_pwd_get_code).performClick();
        waitForToast("验证码已发送到您手机");
        type(forget, R.id.et_forget_pwd_code, SmsCodes.last(phone));
        type(forget, R.id.et_forget_pwd_new, "newpass1");
        forget.findViewById(R.id.btn_forget_pwd_submit).performClick();
        waitForToast("密码重置成功");
        // A successful reset closes the screen.
        assertTrue(forget.isFinishing());
        assertEquals(SmsCodes.md5("newpass1"), Users.find(phone).getString("password"));
    }

    @Test
    public void passwordLoginOnANewPhoneIsVerifiedBySmsCode() {
        String phone = "13900004951";
        // A deviceName other than this device's model makes the sign-in count as one from a new
        // phone.
        Users.create(phone, SmsCodes.md5(Host.PASSWORD)).put("deviceName", "另一台手机");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_username, phone);
        type(login, R.id.et_login_password, Host.PASSWORD);
        login.findViewById(R.id.btn_login_submit).performClick();
        Intent[] next = new Intent[1];
        // The first Intent the poll sees must be the validation screen, not MainUI.
        Host.waitFor("validation", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(LoginValidateActivity.class.getName(), next[0].getComponent().getClassName());
        LoginValidateActivity validate = Robolectric.buildActivity(LoginValidateActivity.class, next[0]).setup().get();
        EnterVerificationCodeActivity enter = open(validate, R.id.btn_back_check, EnterVerificationCodeActivity.class);
        // Opening the code-entry screen sends a code by itself, so no send button is tapped.
        waitForToast("验证码已发送");
        type(enter, R.id.et_msg_code, SmsCodes.last(phone));
        enter.findViewById(R.id.btn_confirm).performClick();
        waitForMainUI(enter);
        assertTrue(Constant.isLogin);
        // Confirming the code replaces the stored deviceName with this device's model.
        assertEquals(android.os.Build.MODEL, Users.find(phone).getString("deviceName"));
    }
}
