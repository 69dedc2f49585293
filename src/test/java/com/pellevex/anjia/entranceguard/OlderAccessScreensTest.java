/*
 * Opens older access and lock screens directly and checks each one's basic behaviour. This covers
 * two password pages' help dialogs, digit entry and its refusals, the Bluetooth prompt, the
 * card-number lookup, the visitor list's two tabs, the super-admin menu's links and a help title.
 * The start, type and text helpers build a screen from an optional intent, tap keys in order and
 * read a TextView's text, while tab and row reach into the visitor screen's pager. ROOM and bind
 * are static, so the visitor test creates its room bind at most once while the class is loaded.
 */
package com.pellevex.anjia.entranceguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.ActivationEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.activity.EnterCardActivity;
import com.pellevex.anjia.entranceguard.activity.OnlineEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.activity.OnlineEntranceGuardSaveActivity;
import com.pellevex.anjia.entranceguard.activity.VisualEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.activity.VisualEntranceGuardSaveActivity;
import com.pellevex.anjia.entranceguard.activity.VisualizationAcceptVisitActivity;
import com.pellevex.anjia.lock.lockstate.activities.AddNewUserActivity;
import com.pellevex.anjia.lock.lockstate.activities.SuperAdminActivity;
import com.pellevex.anjia.lock.lockstate.activities.TemporaryActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.wifilock.activity.UserHelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens of other versions that only the manifest joins: older door-password and card entry, the visual visitor list, the lock's super-admin menu, the Wi-Fi lock's help. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccessScreensTest {
    static final String PHONE = "13900006801";
    /**
     * Static so the room and its bind survive between tests; the visitor test fills them only
     * while bind is null.
     */
    static String ROOM;
    static JSONObject bind;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn(PHONE);
        Doors.prepare();
    }

    static <T extends Activity> T start(Class<T> c, Intent it) {
        // A null intent is replaced by a plain one naming the class, for screens that need no
        // extras.
        return Robolectric.buildActivity(c, it == null ? new Intent(RuntimeEnvironment.getApplication(), c) : it).setup().get();
    }

    /**
     * Clicks each view id in the order given, so a key list reads as the digits typed.
     */
    static void type(Activity a, int... keys) {
        for (int k : keys) {
            a.findViewById(k).performClick();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void passwordPagesOpenTheirHelp() {
        for (Class<? extends Activity> c : java.util.Arrays.asList(OnlineEntranceGuardActivity.class, VisualEntranceGuardActivity.class)) {
            Activity a = start(c, null);
            // Both password pages must carry the same title before their help is tried.
            assertEquals("门禁密码", text(a, R.id.tiele_title));
            a.findViewById(R.id.title_enter).performClick();
            Dialog help = ShadowDialog.getLatestDialog();
            // The help dialog must appear on the title button and be dismissed by its close icon.
            assertTrue(help.isShowing());
            help.findViewById(R.id.iv_close).performClick();
            assertFalse(help.isShowing());
        }
    }

    @Test
    public void onlinePasswordEntryRefusesEmptyAndSimplePasswords() {
        OnlineEntranceGuardSaveActivity a = start(OnlineEntranceGuardSaveActivity.class, null);
        // Saving with no digits typed is refused by a toast before any dialog appears.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入六位数密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4, R.id.btn_num5, R.id.btn_num6);
        // Each typed digit lands in its own cell, the first in tv_num1 and the sixth in tv_num6.
        assertEquals("1", text(a, R.id.tv_num1));
        assertEquals("6", text(a, R.id.tv_num6));
        // 123456 counts as too simple, so done shows a dialog with an OK button instead of saving.
        a.findViewById(R.id.btn_done).performClick();
        Dialog simple = ShadowDialog.getLatestDialog();
        assertTrue(simple.isShowing());
        assertTrue(simple.findViewById(R.id.tv_ok) != null);
    }

    @Test
    public void visualPasswordEntryAsksForBluetooth() {
        // Bluetooth is turned off before the screen starts, so saving must ask for it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        VisualEntranceGuardSaveActivity a = start(VisualEntranceGuardSaveActivity.class, null);
        // The delete key removes the 9, leaving 3, 8, 1, 7, 5, 2, so the fourth cell holds 7.
        type(a, R.id.btn_num3, R.id.btn_num8, R.id.btn_num1, R.id.btn_num9, R.id.ll_delete, R.id.btn_num7, R.id.btn_num5, R.id.btn_num2);
        assertEquals("7", text(a, R.id.tv_num4));
        a.findViewById(R.id.btn_save).performClick();
        Dialog bt = ShadowDialog.getLatestDialog();
        assertTrue(bt.isShowing());
        assertEquals("您的手机蓝牙未开启，请先开始再操作", ((TextView) bt.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void cardNumberEntryLooksTheCardUp() {
        String room = Doors.room(0, 4).getString("roomNumber");
        // Clears this room's earlier cards so the lookup finds only the card issued next.
        Store.remove("accessCards", c -> room.equals(c.getString("roomNumber")));
        AccessRoutes.issueCard(room, "4018006846");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), EnterCardActivity.class);
        it.putExtra("roomNumber", room);
        it.putExtra("userType", "-1");
        EnterCardActivity a = start(EnterCardActivity.class, it);
        // Two digits are one short of the three the lookup needs, so done is refused.
        type(a, R.id.btn_num8, R.id.btn_num4);
        a.findViewById(R.id.btn_done).performClick();
        assertEquals("请输入门禁卡卡号后三位", ShadowToast.getTextOfLatestToast());
        type(a, R.id.btn_num6);
        // 84 then 6 gives 846, the last three digits of the issued card, so the lookup succeeds
        // and the activation screen receives them.
        a.findViewById(R.id.btn_save).performClick();
        Host.waitFor("card", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivationEntranceGuardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("846", next.getStringExtra("cardNum"));
        assertEquals(room, next.getStringExtra("roomNumber"));

        // A second screen from the same intent tries 999, which matches no card of the room, and
        // ends by closing with a toast.
        EnterCardActivity b = start(EnterCardActivity.class, it);
        type(b, R.id.btn_num9, R.id.btn_num9, R.id.btn_num9, R.id.btn_done);
        Host.waitFor("no card", () -> b.isFinishing());
        assertEquals("未找到该门禁卡，请核对卡号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visualVisitorListShowsAllowedAndRefused() throws Exception {
        // Makes the bind only on the first run in this class; later runs reuse the static ROOM and
        // bind.
        if (bind == null) {
            ROOM = Doors.room(0, 4).getString("roomNumber");
            bind = PropertyRoutes.uploadRoom(PHONE, "孙八", ROOM);
            PropertyRoutes.auditRoom(bind.getString("boundNumber"), true);
        }
        // Removes the room's earlier guests so each tab holds exactly one entry.
        Store.remove("guests", g -> ROOM.equals(g.getString("roomNumber")));
        // Status 1 should land in the allowed tab and status 2 in the refused tab.
        AccessRoutes.guestApplies(ROOM, "周一", "拜访").put("status", "1");
        AccessRoutes.guestApplies(ROOM, "吴二", "推销").put("status", "2");
        VisualizationAcceptVisitActivity a = start(VisualizationAcceptVisitActivity.class, null);
        assertEquals("接受来访", text(a, R.id.tiele_title));
        ListView allowed = tab(a, 0);
        Host.waitFor("allowed", () -> allowed.getAdapter() != null && allowed.getAdapter().getCount() == 1);
        assertEquals("已允许", ((TextView) row(allowed).findViewById(R.id.tv_status)).getText().toString());
        ListView refused = tab(a, 1);
        Host.waitFor("refused", () -> refused.getAdapter() != null && refused.getAdapter().getCount() == 1);
        assertEquals("已拒绝", ((TextView) row(refused).findViewById(R.id.tv_status)).getText().toString());
        // the screen is in the app's list of open screens, so closing screens of its kind closes it
        com.pellevex.anjia.AxdApplication.clearSpecifyActivities(VisualizationAcceptVisitActivity.class);
        assertTrue(a.isFinishing());
    }

    /**
     * Switches the pager to the tab and waits until that page's fragment has a view, because its
     * list can only be found then.
     */
    static ListView tab(VisualizationAcceptVisitActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(index);
        Host.waitFor("tab " + index, () -> a.acceptVisitPageAdapter.getItem(index).getView() != null);
        return a.acceptVisitPageAdapter.getItem(index).getView().findViewById(R.id.swipeMenuListView);
    }

    /**
     * Inflates the row at position 0 with no view to reuse.
     */
    static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void superAdminMenuShowsBatteryAndOpensItsScreens() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SuperAdminActivity.class);
        // A power of 85 should show as 85% in the battery text.
        it.putExtra("power", 85);
        it.putExtra("bleMac", "C8:FD:19:00:68:01");
        it.putExtra("cerCode", "CER6801");
        SuperAdminActivity a = start(SuperAdminActivity.class, it);
        assertEquals("超级管理员", text(a, R.id.tiele_title));
        assertEquals("85%", text(a, R.id.battery_txt));
        // Each link passes on the extra it needs: add-user gets the MAC and the temporary-password
        // screen gets cerCode.
        a.findViewById(R.id.rl_add_use).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddNewUserActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("C8:FD:19:00:68:01", add.getStringExtra("bleMac"));
        a.findViewById(R.id.rl_temporary_pwd).performClick();
        Intent temp = shadowOf(a).getNextStartedActivity();
        assertEquals(TemporaryActivity.class.getName(), temp.getComponent().getClassName());
        assertEquals("CER6801", temp.getStringExtra("cerCode"));
    }

    @Test
    public void wifiLockHelpShowsItsTitle() {
        assertEquals("使用帮助", text(start(UserHelpActivity.class, null), R.id.tiele_title));
    }
}
