/*
 * Tests of sign-in through WeChat. weChatUser sets the answer UMShareAPI gives for authorisation,
 * and tearDown clears it. In the first test, an unknown openid leads to BindingPhoneActivity,
 * where an SMS-verified registration stores wxOpenId and opens MainUI, and a second WeChat sign-in
 * then goes straight in. In the second test, an already registered phone entered on the binding
 * screen brings up a prompt back to login. The password login on that login screen then binds
 * WeChat.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.LoginTest.open;
import static com.pellevex.anjia.home.LoginTest.type;
import static com.pellevex.anjia.home.LoginTest.waitForMainUI;
import static com.pellevex.anjia.home.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.login.BindingPhoneActivity;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in through WeChat: a first sign-in binds a phone, later ones log straight in; a known phone binds after its password login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.isLogin = false;
    }

    @After
    public void tearDown() {
        // The answer is static, so clearing it keeps one test's WeChat user out of the next.
        UMShareAPI.setTestAnswer(null);
    }

    /** What WeChat answers for the user who authorises the app. */
    static void weChatUser(String openId) {
        Map<String, String> info = new HashMap<>();
        info.put("openid", openId);
        // unionid is derived from the openid, for example "u-wx-4501".
        info.put("unionid", "u-" + openId);
        info.put("name", "微信用户");
        info.put("iconurl", "");
        UMShareAPI.setTestAnswer(info);
    }

    @Test
    public void firstWeChatSignInBindsANewPhoneThenSignsStraightIn() {
        String phone = "13900004501";
        weChatUser("wx-4501");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_wx_login).performClick();
        // The wait peeks without taking the intent, and the next line then takes it.
        Host.waitFor("phone binding", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BindingPhoneActivity.class.getName(), next.getComponent().getClassName());

        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, next).setup().get();
        type(bind, R.id.et_register_username, phone);
        bind.findViewById(R.id.button_register_get_verification_code).performClick();
        waitForToast("验证码已发送");
        // The code is read only after the "sent" toast, so SmsCodes.last holds the code this click
        // requested.
        type(bind, R.id.et_register_random, SmsCodes.last(phone));
        type(bind, R.id.et_register_password1, Host.PASSWORD);
        bind.findViewById(R.id.button_register).performClick();
        waitForMainUI(bind);
        assertTrue(shadowOf(bind).getNextStartedActivity().getBooleanExtra("isThirdPartySuccess", false));
        // The WeChat openid from weChatUser is now stored on the new phone's user.
        assertEquals("wx-4501", Users.find(phone).getString("wxOpenId"));
        assertTrue(Constant.isLogin);

        // the next WeChat sign-in needs no phone
        Constant.isLogin = false;
        // userId is cleared so that the later assert proves the WeChat sign-in wrote it, not the
        // earlier registration.
        SharedPreferencesUtil.write("AXD", "userId", "");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.iv_wx_login).performClick();
        waitForMainUI(again);
        assertEquals(phone, SharedPreferencesUtil.read("AXD", "userId", String.class, ""));
        assertTrue(Constant.isLogin);
    }

    @Test
    public void registeredPhoneBindsWeChatAfterItsPasswordLogin() {
        String phone = "13900004502";
        // The phone is registered beforehand, so the binding screen must refuse to register it
        // again.
        Users.create(phone, SmsCodes.md5(Host.PASSWORD));
        weChatUser("wx-4502");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.iv_wx_login).performClick();
        Host.waitFor("phone binding", () -> shadowOf(login).peekNextStartedActivity() != null);
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(bind, R.id.et_register_username, phone);
        bind.findViewById(R.id.button_register_get_verification_code).performClick();
        // The wait ends only on a dialog that has the go-to-login button, the prompt for a
        // registered phone.
        Host.waitFor("registered prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_login) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_to_login).performClick();
        // Choosing to log in closes the binding screen.
        assertTrue(bind.isFinishing());

        // back on the login screen, which now binds after the password login
        screen.pause().resume();
        // This is the same LoginActivity, put through pause and resume by its controller above, so
        // the resumed screen is the one that logs in.
        LoginActivity back = login;
        type(back, R.id.et_login_username, phone);
        type(back, R.id.et_login_password, Host.PASSWORD);
        back.findViewById(R.id.btn_login_submit).performClick();
        // The toast reports both the login and the WeChat binding. The assert below checks the
        // binding in the store.
        waitForToast("登录成功，已绑定微信");
        waitForMainUI(back);
        assertEquals("wx-4502", Users.find(phone).getString("wxOpenId"));
    }
}
