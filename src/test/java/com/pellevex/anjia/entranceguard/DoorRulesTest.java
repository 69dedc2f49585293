/*
 * Checks the door screens' refusal paths under Robolectric: simple passwords turned down before
 * any scan, a door answering 0xFF, no door in reach, an unknown card number and a room the server
 * does not know. setUp signs in, prepares Doors, stores the "isShowPwdTips" flag as true and picks
 * the eighth room of the first community. passwordScreen, type and dialogText build and drive the
 * password screen. Tests then check toasts, dialogs, the adapter's scan callbacks and the Store's
 * rows.
 */
package com.pellevex.anjia.entranceguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ble.ble.BleService;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.ActivationEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.activity.EntranceGuardListActivity;
import com.pellevex.anjia.entranceguard.activity.EntranceGuardPasswordActivity;
import com.pellevex.anjia.entranceguard.dto.EntranceGuardPwdListDto;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules the door jobs rest on: simple passwords, a door that refuses, no door in reach, a card not handed out, the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class DoorRulesTest {
    /**
     * The room every test of this class uses, set afresh in setUp.
     */
    static JSONObject room;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900006008");
        Doors.prepare();
        // Stored before any screen is built, so each test starts with the flag already true.
        SharedPreferencesUtil.write("GUARD_TIP", "isShowPwdTips", true);
        room = Doors.room(0, 7);
    }

    /** The password screen of the room's unit door, as the door list opens it. */
    static EntranceGuardPasswordActivity passwordScreen() {
        // Index 1 of the room's "smartaccess" array is taken as the unit door. Only its MAC,
        // access type 1 and name reach the screen.
        JSONObject unitDoor = AccessRoutes.roomAccess(room.getString("roomNumber")).getJSONArray("smartaccess").getJSONObject(1);
        List<EntranceGuardPwdListDto.EntranceGuardPwdDto> doors = new ArrayList<>();
        doors.add(new EntranceGuardPwdListDto.EntranceGuardPwdDto().setBluetoothMac(unitDoor.getString("bluetoothMac")).setAccessType(1));
        Intent it = new Intent(RuntimeEnvironment.getApplication(), EntranceGuardPasswordActivity.class);
        it.putExtra("roomIndex", AccessRoutes.roomAccess(room.getString("roomNumber")).getString("roomIndex"));
        it.putExtra("roomNum", room.getString("roomNumber"));
        it.putExtra("AccessManagements", (Serializable) doors);
        it.putExtra("accessName", unitDoor.getString("accessName"));
        return Robolectric.buildActivity(EntranceGuardPasswordActivity.class, it).setup().get();
    }

    /**
     * Maps each digit character to its key through c - '0', for example '7' to btn_num7. A
     * non-digit character gives an index outside 0 to 9 and throws.
     */
    static void type(EntranceGuardPasswordActivity a, String digits) {
        int[] keys = {R.id.btn_num0, R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4,
                R.id.btn_num5, R.id.btn_num6, R.id.btn_num7, R.id.btn_num8, R.id.btn_num9};
        for (char c : digits.toCharArray()) {
            a.findViewById(keys[c - '0']).performClick();
        }
    }

    static String dialogText(int id) {
        // Reads the text of a view in the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void simplePasswordsAreRefusedBeforeAnyDoorIsSought() {
        EntranceGuardPasswordActivity a = passwordScreen();
        type(a, "123456");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("密码过于简单，为了提高本小区\n安全性，请重新设置。", dialogText(R.id.tv_msg));
        ShadowDialog.getLatestDialog().dismiss();
        // Six delete taps clear the six digits of "123456" before the second password is typed.
        for (int i = 0; i < 6; i++) {
            a.findViewById(R.id.ll_delete).performClick();
        }
        type(a, "472800");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("密码过于简单，为了提高本小区\n安全性，请重新设置。", dialogText(R.id.tv_msg));
        // No registered scan callback shows that no door was ever sought for either password.
        assertEquals(0, shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
    }

    @Test
    public void aDoorThatRefusesThePasswordLeavesTheServerAlone() {
        EntranceGuardPasswordActivity a = passwordScreen();
        type(a, "472815");
        a.findViewById(R.id.btn_save).performClick();
        // Reads the MAC back from the screen's own intent extra, the same value passwordScreen put
        // there.
        String mac = ((List<EntranceGuardPwdListDto.EntranceGuardPwdDto>) a.getIntent().getSerializableExtra("AccessManagements")).get(0).getBluetoothMac();
        Doors.advertise("AEFRKE-07", mac);
        // The password frame starts "42 43", and the door answers with status 0xFF.
        Doors.waitForWrite("42 43");
        BleService.deviceNotify(mac, Doors.answer("BC", 0xFF));
        // The clock keeps moving for one real second. Then no password row may exist for the room
        // and the screen must still be open.
        long end = System.currentTimeMillis() + 1000;
        Doors.waitFor("a moment", () -> System.currentTimeMillis() > end);
        assertNull(Store.first("accessPasswords", p -> room.getString("roomNumber").equals(p.getString("roomNumber"))));
        assertFalse(a.isFinishing());
    }

    @Test
    public void noDoorInReachEndsTheSearch() {
        EntranceGuardPasswordActivity a = passwordScreen();
        type(a, "472815");
        a.findViewById(R.id.btn_save).performClick();
        // Nothing is advertised, so the advancing clock lets the scan give up with this toast.
        Doors.waitFor("search given up", () -> "连接超时，请到门禁2米范围内重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCardNumberNoOneHandedOutIsRefused() {
        List<SmartAccessDto> doors = JSON.parseArray(AccessRoutes.roomAccess(room.getString("roomNumber")).getJSONArray("smartaccess").toJSONString(), SmartAccessDto.class);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ActivationEntranceGuardActivity.class);
        it.putExtra("isAuthentication", true);
        it.putExtra("roomNumber", room.getString("roomNumber"));
        it.putExtra("boundNumber", "B1");
        it.putExtra("AccessManagements", (Serializable) doors);
        // The room list holds the room's single "building,unit" entry, built the way cardsIntent
        // builds it.
        it.putExtra("roomList", new ArrayList<>(java.util.Collections.singletonList(room.getString("building") + "," + room.getString("unit"))));
        ActivationEntranceGuardActivity add = Robolectric.buildActivity(ActivationEntranceGuardActivity.class, it).setup().get();
        // With one digit typed, save only toasts the three-digit prompt.
        add.findViewById(R.id.btn_num9).performClick();
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入门禁卡卡号后三位", ShadowToast.getTextOfLatestToast());
        // 999 is now three digits, but no card was issued in this test, so the server refuses and
        // the title stays on "输入卡号".
        add.findViewById(R.id.btn_num9).performClick();
        add.findViewById(R.id.btn_num9).performClick();
        add.findViewById(R.id.btn_save).performClick();
        Host.waitFor("refused", () -> "未找到该门禁卡，请核对卡号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("输入卡号", ((TextView) add.findViewById(R.id.tiele_title)).getText().toString());
    }

    @Test
    public void theServerRefusingARoomLeavesTheListEmpty() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), EntranceGuardListActivity.class);
        // An unknown room number makes the server refuse. After the toast the list's adapter must
        // hold zero items.
        it.putExtra("roomNum", "NO-SUCH-ROOM");
        it.putExtra("communityNumber", room.getString("communityNumber"));
        EntranceGuardListActivity list = Robolectric.buildActivity(EntranceGuardListActivity.class, it).setup().get();
        Host.waitFor("refused", () -> "未找到该房间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.list_recycler_view)).getAdapter().getItemCount());
    }
}
