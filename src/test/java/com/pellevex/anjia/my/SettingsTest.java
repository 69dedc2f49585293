/*
 * Tests the settings screen under Robolectric, with registration's user agreement. Each test signs
 * in a new phone. Tests check the push and SMS switches, the update check against a release
 * published through MyRoutes, and the help, voice and clear-cache rows. They also change the
 * password with an SMS code, log out, and log out while the server's logout path is put out of
 * service. Results are read from the server record (Users.find), from the "AXD" and "user_" +
 * phone preference files, from toasts and from started intents.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.click;
import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.text;
import static com.pellevex.anjia.my.Centre.type;
import static com.pellevex.anjia.my.Centre.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.register.RegisterActivity;
import com.pellevex.anjia.home.service.UpdateService;
import com.pellevex.anjia.my.activities.AboutActivity;
import com.pellevex.anjia.my.activities.ForgetPwdActivity;
import com.pellevex.anjia.my.activities.SettingActivity;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.MyRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** Settings: push and SMS switches, update check, help, change of password, logout; the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    String phone;

    @Before
    public void setUp() throws Exception {
        phone = Centre.newPhone();
        Centre.signIn(phone);
    }

    @Test
    public void pushAndSmsSwitches() {
        SettingActivity settings = start(SettingActivity.class);
        ToggleButton push = settings.findViewById(R.id.toggleButton_push_msg);
        ToggleButton sms = settings.findViewById(R.id.toggleButton_shot_message);
        // Push starts switched off for a new user.
        assertFalse(push.isChecked());
        push.performClick();
        // Switching push on stores "0" in isSendPush on the server and switching it off stores
        // "1".
        Host.waitFor("push on", () -> "0".equals(Users.find(phone).getString("isSendPush")));
        // The read defaults to false here, so only a stored true ends the wait; below, the default
        // is true so only a stored false does.
        Host.waitFor("stored", () -> SharedPreferencesUtil.read("AXD", "PUSH_MSG_STATUS", Boolean.class, false));
        assertTrue(push.isChecked());
        push.performClick();
        Host.waitFor("push off", () -> "1".equals(Users.find(phone).getString("isSendPush")));
        Host.waitFor("stored", () -> !SharedPreferencesUtil.read("AXD", "PUSH_MSG_STATUS", Boolean.class, true));

        sms.performClick();
        // The SMS switch follows the same "0" for on rule in isSendMessage.
        Host.waitFor("sms on", () -> "0".equals(Users.find(phone).getString("isSendMessage")));
        Host.waitFor("stored", () -> SharedPreferencesUtil.read("AXD", "SHORT_MSG_STATUS", Boolean.class, false));
        assertTrue(sms.isChecked());
    }

    @Test
    public void updateCheckOffersANewerVersion() {
        // The update flow runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity current = start(SettingActivity.class);
        // The installed version shows as v1.0, and checking it gives the "already the latest
        // version" toast.
        Host.waitFor("version", () -> "v1.0".equals(text(current, R.id.tv_check_update)));
        click(current, R.id.rl_check_update);
        waitToast("您安装的已是最新版本,无需更新啦~");

        // Publishes version 1.1 with a JSON array of release notes; a new settings screen is
        // started so the check runs again.
        MyRoutes.publishRelease("1.1", "[\"停车更方便\"]");
        SettingActivity settings = start(SettingActivity.class);
        Host.waitFor("new version", () -> "v1.1".equals(text(settings, R.id.tv_check_update)));
        click(settings, R.id.rl_check_update);
        Dialog update = Centre.dialogWith(R.id.btn_plane_upgrade);
        assertTrue(update.isShowing());
        update.findViewById(R.id.btn_plane_upgrade).performClick();
        // Pressing upgrade starts UpdateService with the 1.1 package address in its downurl extra.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://app.example/download/anjia-1.1.apk", download.getStringExtra("downurl"));
    }

    @Test
    public void helpAndClearCache() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.rl_feed_back);
        Intent help = next(settings, WebviewActivity.class);
        // Help opens the bundled userhelp.html asset in the web view screen.
        assertEquals("file:///android_asset/userhelp.html", help.getStringExtra("webview_url"));
        click(settings, R.id.rl_voice);
        next(settings, com.pellevex.anjia.voice.activity.DeviceListActivity.class);
        click(settings, R.id.rl_clear_cache);
        // Clearing the cache asks first; confirming gives the "done" toast.
        Centre.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        waitToast("操作成功");
    }

    @Test
    public void changePasswordWithSmsCode() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.rl_modify_pwd);
        ForgetPwdActivity change = start(next(settings, ForgetPwdActivity.class));
        // Opened from settings, the forgot-password screen has the change-password title and the
        // signed-in phone already filled in.
        assertEquals("修改密码", text(change, R.id.tiele_title));
        assertEquals(phone, text(change, R.id.et_forget_pwd_phone));
        // An empty phone is refused before any code is sent.
        type(change, R.id.et_forget_pwd_phone, "");
        click(change, R.id.btn_forget_pwd_get_code);
        waitToast("请输入手机号");
        type(change, R.id.et_forget_pwd_phone, phone);
        click(change, R.id.btn_forget_pwd_get_code);
        waitToast("验证码已发送到您手机");
        // Types a code sure to differ from the one sent: "1111" if the sent code is "0000",
        // otherwise "0000".
        type(change, R.id.et_forget_pwd_code, "0000".equals(SmsCodes.last(phone)) ? "1111" : "0000");
        type(change, R.id.et_forget_pwd_new, "abc12345");
        click(change, R.id.btn_forget_pwd_submit);
        waitToast("验证码不正确");
        type(change, R.id.et_forget_pwd_code, SmsCodes.last(phone));
        click(change, R.id.btn_forget_pwd_submit);
        Host.waitFor("changed", change::isFinishing);
        // The server keeps the MD5 of the new password, computed with SmsCodes.md5.
        assertEquals(SmsCodes.md5("abc12345"), Users.find(phone).getString("password"));
    }

    @Test
    public void logoutClearsTheSession() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.btn_setting_exit);
        Centre.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        waitToast("注销成功！");
        // Logging out clears documentCode on the server record.
        assertNull(Users.find(phone).getString("documentCode"));
        // Idles the main looper for two seconds so that delayed logout steps can run before local
        // state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(SharedPreferencesUtil.read("AXD", "isle", Boolean.class, false));
        assertFalse(Constant.isLogin);
        // The loginInfo kept for this phone is removed, and the settings screen finishes.
        assertNull(SharedPreferencesUtil.read("user_" + phone, "loginInfo", com.pellevex.anjia.dto.LoginDto.class, null));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logoutTheServerFailsEndsTheWait() {
        // An outages entry for the logout path makes that call fail; the finally block removes
        // this exact entry so other tests are unaffected.
        JSONObject outage = Store.add("outages", new JSONObject().fluentPut("path", "/PellevexBackstage/newLogin/logout.jhtml"));
        try {
            SettingActivity settings = start(SettingActivity.class);
            click(settings, R.id.btn_setting_exit);
            Centre.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
            Dialog progress = Centre.dialogWith(R.id.tv_loading_msg);
            // Even when logout fails, the loading dialog must be dismissed.
            Host.waitFor("the wait to end", () -> !progress.isShowing());
        } finally {
            Store.remove("outages", o -> o == outage);
        }
    }

    @Test
    public void userAgreementFromRegistration() {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.tv_user_agreement);
        AboutActivity about = start(next(register, AboutActivity.class));
        // The agreement page is loaded as HTML data, not from a URL, so the last loaded data is
        // searched for its title.
        String html = shadowOf((WebView) about.findViewById(R.id.wv_about_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("安家用户协议"));
    }
}
