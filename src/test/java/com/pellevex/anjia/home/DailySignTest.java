/*
 * A Robolectric test that walks through daily sign-in from the main screen's third tab. A user
 * with no community is sent through 我的小区 to pick a nearby one, then signs in and is offered
 * points. setUp fixes the device location through system properties, which tearDown clears, so the
 * nearby list is built for the same coordinates on every run. Activity controllers are kept so the
 * test can send screens through pause, stop, restart, start and resume, which is how it returns to
 * a screen and has it act on what changed.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.HomePageTest.layout;
import static com.pellevex.anjia.home.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.community.activity.SelectCommunityActivity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Daily sign-in from the "me" tab: a user without a community binds one first (我的小区), then signs. */
@RunWith(RobolectricTestRunner.class)
public class DailySignTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.isLogin = false;
        System.setProperty("anjia.location.latitude", "22.5431");
        System.setProperty("anjia.location.longitude", "114.0579");
        System.setProperty("anjia.location.city", "深圳市");
    }

    @After
    public void tearDown() {
        System.clearProperty("anjia.location.latitude");
        System.clearProperty("anjia.location.longitude");
        System.clearProperty("anjia.location.city");
    }

    @Test
    public void signingFirstBindsACommunityThenEarnsPoints() throws Exception {
        String phone = "13900004801";
        Host.signIn(phone);
        ActivityController<MainUI> screen = Robolectric.buildActivity(MainUI.class).setup();
        MainUI main = screen.get();
        // Tab 2 is the "me" tab, which holds the sign button.
        main.getFragmentTabHost().setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled and the screen drained so the tab's answers are in before the button
        // is clicked.
        MainScreenTest.drain(main);

        main.findViewById(R.id.ll_sign).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // With no community bound, signing in is refused by a dialog asking the user to bind one
        // first, and its positive button opens 我的小区.
        assertEquals("您还没有绑定小区，请先去绑定小区！", ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
        ask.findViewById(R.id.btn_pos).performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCell2Activity.class.getName(), mine.getComponent().getClassName());

        // The controller is kept so this screen can later be brought back to the front.
        ActivityController<SelectCell2Activity> cell = Robolectric.buildActivity(SelectCell2Activity.class, mine).setup();
        cell.get().findViewById(R.id.btn_add_community).performClick();
        Intent pick = shadowOf(cell.get()).getNextStartedActivity();
        assertEquals(SelectCommunityActivity.class.getName(), pick.getComponent().getClassName());
        SelectCommunityActivity choose = Robolectric.buildActivity(SelectCommunityActivity.class, pick).setup().get();
        RecyclerView near = choose.findViewById(R.id.location_recycler_view);
        Host.waitFor("communities near by", () -> near.getAdapter().getItemCount() > 0);
        // layout gives the list its child views so row 0 can be clicked, and the click picks the
        // community and closes the picker.
        layout(near);
        near.getChildAt(0).performClick();
        assertTrue(choose.isFinishing());

        cell.pause().stop().restart().start().resume(); // back on 我的小区 with the choice
        // Coming back with the choice saves it, as the 设置成功! toast shows, and 我的小区 then closes.
        waitForToast("设置成功!");
        assertTrue(cell.get().isFinishing());
        assertEquals("4403000001", Users.find(phone).getString("community_number"));
        // The profile cached under "user_" plus the phone carries the chosen community's name.
        UserDto cached = SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null);
        assertEquals("安家花园", cached.getCommunity_name());

        cached.setPoints(-1);   // marks the kept profile: the one asked on resume replaces it
        SharedPreferencesUtil.write("user_" + phone, "userInfo", cached);
        screen.pause().stop().restart().start().resume(); // back on the "me" tab
        // The wait ends once the cached points are no longer -1, which means the resumed tab has
        // stored a fresh profile.
        Host.waitFor("the profile asked on resume", () -> SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null).getPoints() != -1);
        main.findViewById(R.id.ll_sign).performClick();
        // A dialog other than the earlier bind prompt that holds tv_sign_point means the sign-in
        // was answered.
        Host.waitFor("signed", () -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_point) != null);
        String said = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_point)).getText().toString();
        // The shown message is passed as the assertion text, so a failure prints it.
        assertTrue(said, said.startsWith("恭喜你，可获得"));
        // the profile reloaded after the sign-in has the last word
        Host.waitFor("明天再来", () -> "明天再来".equals(((TextView) main.findViewById(R.id.tv_sign)).getText().toString()));
    }
}
