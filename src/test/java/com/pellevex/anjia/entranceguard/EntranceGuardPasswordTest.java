/*
 * Drives the door-password job under Robolectric. The door list is opened from an intent built
 * from the server's room access data, a row is tapped, and the password screen is built by hand
 * from the intent that tap recorded. The saving test plays the door's side over Bluetooth, then
 * reopens the list to read back the stored password. The second test shows the leave prompt
 * refusing a simple password without starting any scan. setUp must run first because it fills the
 * shared room field that listIntent reads.
 */
package com.pellevex.anjia.entranceguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ble.ble.BleService;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.EntranceGuardListActivity;
import com.pellevex.anjia.entranceguard.activity.EntranceGuardPasswordActivity;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: set the password of a Bluetooth unit door (house screen, tile "门禁密码"). */
@RunWith(RobolectricTestRunner.class)
public class EntranceGuardPasswordTest {
    /**
     * Set by setUp before each test and read by listIntent, so listIntent is only valid after
     * setUp has run.
     */
    static String room;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900006001");
        Doors.prepare();
        // Stores the password-tips flag before any screen is built, so the screens find it already
        // set when they start.
        SharedPreferencesUtil.write("GUARD_TIP", "isShowPwdTips", true);
        room = Doors.room(0, 0).getString("roomNumber");
    }

    /** The intent the house screen's tile builds for a room. */
    static Intent listIntent() {
        // Takes the room's access answer straight from the server routes and re-parses its
        // smartaccess array into DTOs, so the list gets a typed door list.
        JSONObject access = AccessRoutes.roomAccess(room);
        List<SmartAccessDto> doors = JSON.parseArray(access.getJSONArray("smartaccess").toJSONString(), SmartAccessDto.class);
        Intent it = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EntranceGuardListActivity.class);
        it.putExtra("roomIndex", access.getString("roomIndex"));
        it.putExtra("roomNum", room);
        it.putExtra("communityNumber", Doors.room(0, 0).getString("communityNumber"));
        // The cast picks the Serializable overload of putExtra, and the list screen reads its
        // doors back from this extra.
        it.putExtra("AccessManagements", (Serializable) doors);
        it.putExtra("community_name", "安家花园1栋1单元1层101");
        return it;
    }

    @Test
    public void savesPasswordOnTheDoorAndServer() {
        EntranceGuardListActivity list = Robolectric.buildActivity(EntranceGuardListActivity.class, listIntent()).setup().get();
        RecyclerView rv = list.findViewById(R.id.list_recycler_view);
        Host.waitFor("door list", () -> rv.getAdapter().getItemCount() > 0);
        // RecyclerView only creates its row views during layout, so without measure and layout
        // getChildAt(0) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        assertEquals("未设置", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_pwd)).getText().toString());
        rv.getChildAt(0).performClick();
        // The tap only records the intent and Robolectric does not launch it, so the password
        // screen is built from it by hand next.
        Intent next = shadowOf(list).getNextStartedActivity();

        EntranceGuardPasswordActivity pwd = Robolectric.buildActivity(EntranceGuardPasswordActivity.class, next).setup().get();
        // Taps 3, 8, 1, 5, 7, 2, giving the password 381572 that the expected frame and the reread
        // list both use.
        for (int b : new int[]{R.id.btn_num3, R.id.btn_num8, R.id.btn_num1, R.id.btn_num5, R.id.btn_num7, R.id.btn_num2}) {
            pwd.findViewById(b).performClick();
        }
        pwd.findViewById(R.id.btn_save).performClick();
        // The password screen's door list travels under the same extra name; the first entry's
        // Bluetooth MAC names the door to advertise and answer from, and an empty list leaves it
        // null.
        String mac = ((List<?>) next.getSerializableExtra("AccessManagements")).isEmpty() ? null
                : ((com.pellevex.anjia.entranceguard.dto.EntranceGuardPwdListDto.EntranceGuardPwdDto)
                ((List<?>) next.getSerializableExtra("AccessManagements")).get(0)).getBluetoothMac();
        Doors.advertise("AEFRKE-01", mac);
        // Built from the same password as typed, so it can be matched later against everything the
        // door received.
        byte[] frame = InstructionSet.buildOpenEntrncePwd("0101", "381572");
        // The door's answer is only sent once the screen's write has arrived.
        Doors.waitForWrite("42 43");
        BleService.deviceNotify(mac, Doors.answer("BC", 0));
        // Saving ends by closing the password screen, so isFinishing marks the point where the
        // toast can be read.
        Doors.waitFor("saved", pwd::isFinishing);
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());

        // A fresh list activity is built so the row text comes from the server's stored state; the
        // saved password shows with a trailing #.
        list = Robolectric.buildActivity(EntranceGuardListActivity.class, listIntent()).setup().get();
        RecyclerView rv2 = list.findViewById(R.id.list_recycler_view);
        Host.waitFor("door list", () -> rv2.getAdapter().getItemCount() > 0);
        rv2.measure(0, 0);
        rv2.layout(0, 0, 480, 800);
        assertEquals("381572#", ((TextView) rv2.getChildAt(0).findViewById(R.id.tv_pwd)).getText().toString());
        // byteToString turns the frame into the text form that is compared against Doors.WRITTEN.
        assertTrue(Doors.WRITTEN.contains(com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler.byteToString(frame)));
    }

    /** A password that the save button calls too simple is not written through the leave prompt either. */
    @Test
    public void theLeavePromptRefusesATooSimplePassword() {
        EntranceGuardListActivity list = Robolectric.buildActivity(EntranceGuardListActivity.class, listIntent()).setup().get();
        RecyclerView rv = list.findViewById(R.id.list_recycler_view);
        Host.waitFor("door list", () -> rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).performClick();
        EntranceGuardPasswordActivity pwd = Robolectric.buildActivity(EntranceGuardPasswordActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Types 123456, which the save button rejects as too simple.
        for (int b : new int[]{R.id.btn_num1, R.id.btn_num2, R.id.btn_num3, R.id.btn_num4, R.id.btn_num5, R.id.btn_num6}) {
            pwd.findViewById(b).performClick();
        }
        // Counts the LE scan callbacks before the prompt; an unchanged count afterwards shows no
        // Bluetooth scan was started to write the password.
        int scans = shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size();
        // Back is sent as a key press so that the activity's own onKeyDown shows the leave prompt.
        pwd.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The prompt's right-hand button is the one that tries to save; the hint asserted next is
        // read from the dialog shown after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertTrue(hint != null && hint.getText().toString().startsWith("密码过于简单"));
        assertEquals(scans, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
    }
}
