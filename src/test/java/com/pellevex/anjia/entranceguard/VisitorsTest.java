/*
 * Runs the visitor screens under Robolectric against the rows kept in Store, and checks both what
 * each screen shows and what it writes back. setUp signs in one phone before every test, and while
 * bind is still null it also binds and audits a room. Guest rows for that room are cleared each
 * time, so every test starts with none. Tests add guests through AccessRoutes, build the activity
 * from an intent carrying the room's extras, and click views. They then poll with Host.waitFor
 * until a toast, a list count or a stored status shows the outcome.
 */
package com.pellevex.anjia.entranceguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.AcceptVisitActivity;
import com.pellevex.anjia.entranceguard.activity.AnwserSettingActivity;
import com.pellevex.anjia.entranceguard.activity.GuestAuthorizedActivity;
import com.pellevex.anjia.entranceguard.activity.RefusceddActivity;
import com.pellevex.anjia.entranceguard.adapter.AcceptVisitPageAdapter;
import com.pellevex.anjia.home.activities.msg.MsgActivity;
import com.pellevex.anjia.home.activities.msg.MsgDetailActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: invite a visitor, review visitor requests (house screen tile, or a request's message), the answer setting, the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {
    /**
     * The account signed in before each test, and also the owner named when the room is uploaded.
     */
    static final String PHONE = "13900006003";
    /**
     * Static, so the room is uploaded and audited only while bind is null, and later tests reuse
     * the same room and binding.
     */
    static String ROOM;
    static JSONObject bind;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn(PHONE);
        // Only the first setUp that finds bind null does the binding; later ones skip straight to
        // clearing guests.
        if (bind == null) {
            ROOM = Doors.room(0, 3).getString("roomNumber");
            bind = PropertyRoutes.uploadRoom(PHONE, "张三", ROOM);
            // Auditing with true approves the binding; visitsIntent later reads boundNumber from
            // it, so visitsIntent needs setUp to have run.
            PropertyRoutes.auditRoom(bind.getString("boundNumber"), true);
        }
        // Clearing this room's guests makes counts exact: allowsRefusesAndBlacklistsVisitors
        // expects 3 rows because it added exactly three.
        Store.remove("guests", g -> ROOM.equals(g.getString("roomNumber")));
    }

    /** The intent of the tile "接受来访". */
    static Intent visitsIntent() {
        // Every extra here is read from the static room state, so it is only valid after setUp has
        // bound the room.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AcceptVisitActivity.class);
        it.putExtra("accessUserId", "7");
        it.putExtra("userType", "-1");
        it.putExtra("roomBoundNumber", bind.getString("boundNumber"));
        it.putExtra("roomNumber", ROOM);
        return it;
    }

    /**
     * Switching the pager alone is not enough: the fragment's view is null until it has been
     * created, so the wait polls tabView before the list is looked up in it.
     */
    static ListView tab(AcceptVisitActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(index);
        Host.waitFor("tab " + index, () -> tabView(a, index) != null);
        return tabView(a, index).findViewById(R.id.swipeMenuListView);
    }

    static View tabView(AcceptVisitActivity a, int index) {
        // Takes the fragment from the activity's acceptVisitPageAdapter field; getView returns
        // null until that fragment has a view, which is what tab waits on.
        Fragment f = a.acceptVisitPageAdapter.getItem(index);
        return f.getView();
    }

    static View row(ListView list, int position) {
        // Passes no convertView, so a fresh row is built from the adapter's current data on each
        // call; after a row is handled and the list shrinks, position 0 is the next remaining
        // request.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void invitesAVisitorBySms() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), GuestAuthorizedActivity.class);
        it.putExtra("accessUserId", "7");
        it.putExtra("comunityName", "安家花园");
        it.putExtra("building", "1栋");
        it.putExtra("unit", "1单元");
        it.putExtra("roomNumber", ROOM);
        it.putExtra("room", "201");
        it.putExtra("communityAccessType", 0);
        it.putExtra("userType", "-1");
        GuestAuthorizedActivity a = Robolectric.buildActivity(GuestAuthorizedActivity.class, it).setup().get();
        TextView pwd = a.findViewById(R.id.tv_pwd);
        // The password text fills in only after the key is created, so the test waits for it
        // before looking up the guestKeys row for the room.
        Host.waitFor("key", () -> pwd.getText().length() > 0);
        JSONObject key = Store.first("guestKeys", k -> ROOM.equals(k.getString("roomNumber")));
        // The screen shows the stored temporary password followed by a '#'.
        assertEquals(key.getString("accessTempPasswd") + "#", pwd.getText().toString());
        // Sharing by message must start an ACTION_SENDTO intent whose sms_body carries the same
        // password.
        a.findViewById(R.id.ll_share_msg).performClick();
        Host.waitFor("sms", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains(key.getString("accessTempPasswd")));
    }

    @Test
    public void allowsRefusesAndBlacklistsVisitors() {
        // Three requests are added in this order, and the first tab is expected to list the first
        // of them at position 0.
        AccessRoutes.guestApplies(ROOM, "李四", "送快递");
        AccessRoutes.guestApplies(ROOM, "王五", "拜访");
        AccessRoutes.guestApplies(ROOM, "赵六", "推销");
        AcceptVisitActivity a = Robolectric.buildActivity(AcceptVisitActivity.class, visitsIntent()).setup().get();
        ListView applying = tab(a, 0);
        Host.waitFor("requests", () -> applying.getAdapter() != null && applying.getAdapter().getCount() == 3);
        assertEquals("李四", ((TextView) row(applying, 0).findViewById(R.id.tv_name)).getText().toString());

        // Each action removes the head row. Allowing takes the count from 3 to 2, refusing takes
        // it from 2 to 1, and blacklisting leaves the empty view shown.
        row(applying, 0).findViewById(R.id.tv_commnit).performClick();
        Host.waitFor("allowed", () -> "已允许访客进入".equals(ShadowToast.getTextOfLatestToast()) && applying.getAdapter().getCount() == 2);
        row(applying, 0).findViewById(R.id.tv_refusced).performClick();
        Host.waitFor("refused", () -> "已拒绝访客".equals(ShadowToast.getTextOfLatestToast()) && applying.getAdapter().getCount() == 1);
        row(applying, 0).findViewById(R.id.tv_shielding).performClick();
        Host.waitFor("blacklisted", () -> "已拉黑该访客".equals(ShadowToast.getTextOfLatestToast())
                && tabView(a, 0).findViewById(R.id.rl_none_data).getVisibility() == View.VISIBLE);

        // Tabs 1 to 3 are expected to hold one guest each: the allowed one, the refused one and
        // the blacklisted one.
        ListView allowed = tab(a, 1);
        Host.waitFor("allowed list", () -> allowed.getAdapter().getCount() == 1);
        assertEquals("李四", ((TextView) row(allowed, 0).findViewById(R.id.tv_name)).getText().toString());
        ListView refused = tab(a, 2);
        Host.waitFor("refused list", () -> refused.getAdapter().getCount() == 1);
        assertEquals("王五", ((TextView) row(refused, 0).findViewById(R.id.tv_name)).getText().toString());
        ListView shielded = tab(a, 3);
        Host.waitFor("blacklist", () -> shielded.getAdapter().getCount() == 1);
        row(shielded, 0).findViewById(R.id.tv_status).performClick();
        Host.waitFor("taken off the blacklist", () -> "已取消拉黑".equals(ShadowToast.getTextOfLatestToast()));
        // Taking a guest off the blacklist from this tab leaves its stored status as "0".
        assertEquals("0", Store.first("guests", g -> "赵六".equals(g.getString("nickname"))).getString("status"));
    }

    @Test
    public void answerSettingTurnsVisitorRingingOff() {
        AcceptVisitActivity a = Robolectric.buildActivity(AcceptVisitActivity.class, visitsIntent()).setup().get();
        // The title button starts the answer-setting screen; its intent is used to build
        // AnwserSettingActivity.
        a.findViewById(R.id.title_enter).performClick();
        AnwserSettingActivity s = Robolectric.buildActivity(AnwserSettingActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ImageView toggle = s.findViewById(R.id.iv_toggleButton);
        // The toggle has no drawable until the setting has loaded, and it starts in the on state.
        Host.waitFor("setting", () -> toggle.getDrawable() != null);
        assertEquals(R.drawable.ios7_switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        // The change happens only after the confirmation dialog's ok button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Host.waitFor("off", () -> shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.ios7_switch_off);
        assertEquals("已关闭访客应答", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allowsAVisitorFromTheMessage() {
        // The guest returned here is the one whose status is checked after allowing.
        JSONObject g = AccessRoutes.guestApplies(ROOM, "孙七", "修水管");
        MsgActivity messages = Robolectric.buildActivity(MsgActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.msg_list_view);
        Host.waitFor("the message", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Opening the first message must show the apply panel in the detail screen.
        list.performItemClick(null, 0, 0);
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_user_apply).getVisibility());
        detail.findViewById(R.id.btn_commite).performClick();
        Host.waitFor("allowed", () -> "已允许访客进入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", g.getString("status"));
        // Allowing from the detail screen also finishes it.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void blacklistScreenTakesAVisitorOff() {
        JSONObject g = AccessRoutes.guestApplies(ROOM, "钱七", "推销");
        // Status "4" is put straight on the guest, and the blacklist screen is then expected to
        // list exactly one row. Cancelling from this screen leaves "2", unlike the "0" left by the
        // tab path.
        g.put("status", "4");
        RefusceddActivity a = Robolectric.buildActivity(RefusceddActivity.class).setup().get();
        ListView list = a.findViewById(R.id.swipeMenuListView);
        Host.waitFor("blacklist", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.tv_cancel).performClick();
        Host.waitFor("cancelled", () -> "已取消拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", g.getString("status"));
    }
}
