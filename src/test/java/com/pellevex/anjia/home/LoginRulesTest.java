/*
 * Drives the password-login, SMS-login, registration and password-reset screens with inputs they
 * must refuse. Each step checks the toast shown and that nothing else happened: no screen opened,
 * no account created, no password changed. Toasts from checks made on the device are read at once,
 * while those that follow a server reply are awaited with waitForToast. Real codes come from
 * SmsCodes.last after a send, and expire ages the stored send time so that the same correct code
 * is then refused as expired.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.LoginTest.type;
import static com.pellevex.anjia.home.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.login.MessageLoginActivity;
import com.pellevex.anjia.home.activities.register.RegisterActivity;
import com.pellevex.anjia.my.activities.ForgetPwdActivity;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the sign-in screens refuse: fields left short, a wrong or expired code, a wrong password, an unknown or known phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.isLogin = false;
    }

    /**
     * Moves the first sms record for the phone back by 600000 ms, ten minutes; the tests expect a
     * code that old to be refused. Only the first match is aged, so each test sends to a phone
     * once before calling this.
     */
    static void expire(String phone) {
        Store.first("sms", r -> phone.equals(r.getString("phone"))).put("time", System.currentTimeMillis() - 600_000L);
    }

    @Test
    public void passwordLoginRefusesShortFieldsWrongPasswordAndUnknownPhone() throws Exception {
        String phone = "13900004101";
        // Accounts are stored with SmsCodes.md5 of the password, the same form the
        // successful-login tests use.
        Users.create(phone, SmsCodes.md5(Host.PASSWORD));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A seven-digit number fails the phone check on the device, so the toast is read without
        // waiting.
        type(login, R.id.et_login_username, "1390000");
        type(login, R.id.et_login_password, Host.PASSWORD);
        login.findViewById(R.id.btn_login_submit).performClick();
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_username, phone);
        // Five characters is one short of the six the login screen demands.
        type(login, R.id.et_login_password, "12345");
        login.findViewById(R.id.btn_login_submit).performClick();
        assertEquals("密码最少为六位", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_password, "654321");
        // This is the first tap that passes the local checks; the pause keeps it apart from the
        // two refused taps before it.
        Thread.sleep(900);
        login.findViewById(R.id.btn_login_submit).performClick();
        waitForToast("用户名或密码错误");

        // An unregistered number with a valid password gets the not-registered toast, which
        // differs from the wrong-password one.
        type(login, R.id.et_login_username, "13900004199");
        type(login, R.id.et_login_password, Host.PASSWORD);
        Thread.sleep(900); // taps within 800 ms count as one
        login.findViewById(R.id.btn_login_submit).performClick();
        waitForToast("该用户不存在，请先注册");
        // After all four refusals no screen has been started and the user is still signed out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(Constant.isLogin);
    }

    @Test
    public void smsLoginRefusesUnknownPhoneShortWrongAndExpiredCodes() {
        String phone = "13900004102";
        Users.create(phone, SmsCodes.md5(Host.PASSWORD));
        MessageLoginActivity sms = Robolectric.buildActivity(MessageLoginActivity.class).setup().get();
        type(sms, R.id.et_message_login_username, "13900004198");
        sms.findViewById(R.id.button_message_login_code).performClick();
        waitForToast("该手机号还未注册");

        type(sms, R.id.et_message_login_username, phone);
        sms.findViewById(R.id.button_message_login_code).performClick();
        waitForToast("验证码已发送");
        String code = SmsCodes.last(phone);
        // Two digits fail the local code check, so no request is made and the toast is read at
        // once.
        type(sms, R.id.et_message_login_random, "12");
        sms.findViewById(R.id.btn_message_login).performClick();
        assertEquals("请输入正确的验证码!", ShadowToast.getTextOfLatestToast());

        // Picks whichever of 1111 and 2222 differs from the sent code, so the typed value is wrong
        // whatever code was sent.
        type(sms, R.id.et_message_login_random, code.equals("1111") ? "2222" : "1111");
        sms.findViewById(R.id.btn_message_login).performClick();
        waitForToast("验证码不正确");

        // The correct code, once aged, must be refused as expired rather than accepted.
        expire(phone);
        type(sms, R.id.et_message_login_random, code);
        sms.findViewById(R.id.btn_message_login).performClick();
        waitForToast("验证码已过期");
        assertNull(shadowOf(sms).getNextStartedActivity());
    }

    @Test
    public void registerRefusesMissingFieldsShortPasswordKnownPhoneAndBadCodes() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // register_image is tapped as in the successful registration, so empty fields are left as
        // the reason for the refusal.
        reg.findViewById(R.id.register_image).performClick();
        reg.findViewById(R.id.button_register).performClick();
        assertEquals("请填写完整后再提交", ShadowToast.getTextOfLatestToast());

        String known = "13900004103";
        Users.create(known, SmsCodes.md5(Host.PASSWORD));
        type(reg, R.id.et_register_username, known);
        reg.findViewById(R.id.button_register_get_verification_code).performClick();
        waitForToast("用户已存在，请直接登录");

        // A fresh screen for the new number, so nothing typed or started on the first screen
        // carries over.
        RegisterActivity reg2 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = "13900004104";
        type(reg2, R.id.et_register_username, phone);
        reg2.findViewById(R.id.button_register_get_verification_code).performClick();
        waitForToast("验证码已发送到您手机");
        String code = SmsCodes.last(phone);
        reg2.findViewById(R.id.register_image).performClick();
        type(reg2, R.id.et_register_random, code);
        // Five characters is below the 6 to 18 the register screen allows.
        type(reg2, R.id.et_register_password1, "12345");
        reg2.findViewById(R.id.button_register).performClick();
        assertEquals("密码长度必须为6-18位", ShadowToast.getTextOfLatestToast());

        type(reg2, R.id.et_register_password1, Host.PASSWORD);
        type(reg2, R.id.et_register_random, code.equals("1111") ? "2222" : "1111");
        reg2.findViewById(R.id.button_register).performClick();
        waitForToast("验证码不正确");

        expire(phone);
        type(reg2, R.id.et_register_random, code);
        reg2.findViewById(R.id.button_register).performClick();
        waitForToast("验证码已过期");
        // None of the refused attempts created the account.
        assertNull(Users.find(phone));
    }

    @Test
    public void passwordResetRefusesUnknownPhoneMissingFieldsAndWrongCode() {
        String phone = "13900004105";
        Users.create(phone, SmsCodes.md5(Host.PASSWORD));
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_forget_pwd_phone, "13900004197");
        forget.findViewById(R.id.btn_forget_pwd_get_code).performClick();
        waitForToast("该手机号还未注册");

        type(forget, R.id.et_forget_pwd_phone, phone);
        // Submitting with only the phone filled in is refused on the device.
        forget.findViewById(R.id.btn_forget_pwd_submit).performClick();
        assertEquals("请检查输入项是否完成", ShadowToast.getTextOfLatestToast());

        forget.findViewById(R.id.btn_forget_pwd_get_code).performClick();
        waitForToast("验证码已发送到您手机");
        String code = SmsCodes.last(phone);
        type(forget, R.id.et_forget_pwd_code, code.equals("1111") ? "2222" : "1111");
        type(forget, R.id.et_forget_pwd_new, "newpass1");
        forget.findViewById(R.id.btn_forget_pwd_submit).performClick();
        waitForToast("验证码不正确");
        // The stored hash still matches the original password, so the reset with a wrong code
        // changed nothing.
        assertEquals(SmsCodes.md5(Host.PASSWORD), Users.find(phone).getString("password"));
    }
}
