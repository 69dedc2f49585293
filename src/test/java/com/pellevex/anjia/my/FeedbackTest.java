/*
 * Robolectric tests that drive the help, feedback and share screens as a user signed in through
 * Centre. setUp gives every test its own new phone and account. Each test starts a screen with
 * Centre.start, acts through its view ids, and checks the result in one of four ways: toasts
 * (polled by Centre.waitToast), the intents the screen starts, the feedback row written to Store,
 * or the static share flag in Constant.WxCofig.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.click;
import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.type;
import static com.pellevex.anjia.my.Centre.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.my.activities.CommiteOpinionActivity;
import com.pellevex.anjia.my.activities.OpinionTicklingActivity;
import com.pellevex.anjia.my.activities.ShareAxdActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Help and feedback: the help page, customer service (chat, hotline), sending feedback; sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * The account for the current test, set again by setUp before every test.
     */
    String phone;

    @Before
    public void setUp() throws Exception {
        // newPhone keeps drawing numbers until Users.find returns null, so signIn below always
        // meets a phone with no account yet.
        phone = Centre.newPhone();
        Centre.signIn(phone);
    }

    @Test
    public void helpPageChatAndHotline() {
        OpinionTicklingActivity help = start(OpinionTicklingActivity.class);
        // The WebView shadow records the last URL the screen loaded. Only the suffix is checked,
        // so the host part may be anything, and the URL is the failure message.
        String page = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/arf.uploads/h5/bind-room/index.html"));
        click(help, R.id.rl_contact_severice);
        // waitToast polls the latest toast. If it times out, it rethrows with that toast's text
        // appended, so a different chat error is shown in the failure.
        waitToast("连接客服失败");   // the chat server can't be reached

        click(help, R.id.rl_call_severice);
        // The hotline click shows a confirm dialog. dialogWith searches shown dialogs from newest
        // to oldest, so this clicks the prompt's btn_pos even if the start left other dialogs
        // open.
        Centre.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        // The dial intent is read straight from the shadow rather than through next(), because
        // Centre.next would require it to resolve to a screen class.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-123456", dial.getDataString());
    }

    @Test
    public void signedOutUserLogsInBackToHelp() {
        // Writes the AXD preference isle as true before the screen starts. The test then expects
        // the help screen to hand over to the login screen.
        com.pellevex.anjia.util.SharedPreferencesUtil.write("AXD", "isle", true);
        OpinionTicklingActivity help = start(OpinionTicklingActivity.class);
        Intent login = next(help, com.pellevex.anjia.home.activities.login.LoginActivity.class);
        // The login intent must carry the help screen's class as its forward_activity extra.
        assertEquals(OpinionTicklingActivity.class, login.getSerializableExtra("forward_activity"));
    }

    @Test
    public void feedbackNeedsTextAndPhone() {
        OpinionTicklingActivity help = start(OpinionTicklingActivity.class);
        click(help, R.id.title_enter);
        // next() asserts the class of the started screen. start() then builds the feedback screen
        // from that same intent, so any extras reach it.
        CommiteOpinionActivity feedback = start(next(help, CommiteOpinionActivity.class));
        // First submit with both fields empty, which must give the missing-opinion toast.
        click(feedback, R.id.submmit_btn);
        waitToast("请先填写的您的意见!");
        type(feedback, R.id.suggest_EditText, "小区门口的道闸有时抬不起来");
        // Seven digits, so the phone check rejects it and the next submit gives the phone toast.
        type(feedback, R.id.phone_EditText, "0755123");
        click(feedback, R.id.submmit_btn);
        waitToast("请填写正确的手机号码，便于我们联系您");
        type(feedback, R.id.phone_EditText, phone);
        click(feedback, R.id.submmit_btn);
        waitToast("提交成功");
        assertTrue(feedback.isFinishing());
        // The phone is new to this test, so the first advices row with that userName is the one
        // this submit wrote.
        assertEquals("小区门口的道闸有时抬不起来", Store.first("advices", a -> phone.equals(a.getString("userName"))).getString("user_advice"));
    }

    @Test
    public void shareShowsTheDownloadCode() {
        // The flag is static and outlives earlier tests. Clearing it first means the final wait
        // passes only if the share click sets it again.
        Constant.WxCofig.IS_WX_SHARE = false;
        ShareAxdActivity share = start(ShareAxdActivity.class);
        // The QR view must hold a BitmapDrawable with a bitmap. Any other drawable type fails the
        // cast.
        assertNotNull(((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share_axd_qrcode)).getDrawable()).getBitmap());
        click(share, R.id.ll_share_wx);
        Host.waitFor("share started", () -> Constant.WxCofig.IS_WX_SHARE);
    }
}
