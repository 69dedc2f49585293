/*
 * Drives the door-card screens end to end under Robolectric, against the in-process server routes
 * and the simulated Bluetooth doors in Doors. Each test issues a card through AccessRoutes and
 * opens the card list. It then steps through the add, authentication and setting screens: it
 * clicks their views, builds the next screen from the intent the previous one queued
 * (shadowOf(...).getNextStartedActivity()) and feeds door replies with BleService.deviceNotify.
 * Results are checked through titles, button labels, toasts and the stored card status. setUp
 * calls Host.prepare before Doors.prepare, then loads one room's doors into ROOM and doors for
 * every test.
 */
package com.pellevex.anjia.entranceguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ble.ble.BleService;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.ActivationEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.activity.AddEntityCardActivity;
import com.pellevex.anjia.entranceguard.activity.EntranceGuardSettingActivity;
import com.pellevex.anjia.entranceguard.activity.OnlineEntranceAuthenticationActivity;
import com.pellevex.anjia.entranceguard.activity.OnlineEntranceCardStatusActivity;
import com.pellevex.anjia.entranceguard.activity.OnlineEntranceGuardSettingActivity;
import com.pellevex.anjia.entranceguard.activity.VisualEntranceAuthenticationActivity;
import com.pellevex.anjia.entranceguard.activity.VisualEntranceGuardSettingActivity;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.testing.Host;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: my door cards, add and authenticate a Bluetooth card, report it lost and take it again (tile "门禁卡"). */
@RunWith(RobolectricTestRunner.class)
public class DoorCardTest {
    /**
     * Room number of the second room of the first community, set afresh in setUp before each test
     * and read by cardsIntent.
     */
    static String ROOM;

    /**
     * The server's door list for ROOM. cardsIntent and unitDoorMac read it, so the intercom test
     * replaces it with its own room's doors before calling them.
     */
    List<SmartAccessDto> doors;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900006002");
        // Doors.prepare binds the BLE module and clears the recorded frames and links, so no test
        // sees another's writes.
        Doors.prepare();
        ROOM = Doors.room(0, 1).getString("roomNumber");
        JSONObject access = AccessRoutes.roomAccess(ROOM);
        // The "smartaccess" array goes through its JSON text so fastjson can bind each entry to a
        // SmartAccessDto.
        doors = JSON.parseArray(access.getJSONArray("smartaccess").toJSONString(), SmartAccessDto.class);
    }

    /** The intent the house screen's tile "门禁卡" builds for a Bluetooth-door room. */
    Intent cardsIntent() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AddEntityCardActivity.class);
        it.putExtra("communityAccessType", 0);
        it.putExtra("boundNumber", "B-" + ROOM);
        it.putExtra("roomNumber", ROOM);
        it.putExtra("communityNumber", Doors.room(0, 1).getString("communityNumber"));
        it.putExtra("communityName", "安家花园");
        // The cast picks putExtra's Serializable overload so the whole door list travels in one
        // extra.
        it.putExtra("AccessManagements", (Serializable) doors);
        ArrayList<String> rooms = new ArrayList<>();
        for (SmartAccessDto d : doors) {
            // Only doors with access type 1 add a "building,unit" entry. A room without such a
            // door sends an empty list.
            if (d.getAccessType() == 1) {
                rooms.add(d.getBuilding() + "," + d.getUnit());
            }
        }
        it.putExtra("roomList", rooms);
        it.putExtra("userType", "2");
        return it;
    }

    /**
     * Gives the Bluetooth MAC of the first access-type-1 door, the address tests advertise and
     * notify from. If there is none it fails the test at once rather than returning null.
     */
    String unitDoorMac() {
        for (SmartAccessDto d : doors) {
            if (d.getAccessType() == 1) {
                return d.getBluetoothMac();
            }
        }
        throw new AssertionError("no unit door");
    }

    /**
     * Tests poll this title to tell which step a multi-step screen is on.
     */
    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tiele_title)).getText().toString();
    }

    /** Taps "add"; a user who has not seen the add guide yet skips it. */
    static void add(AddEntityCardActivity cards) {
        cards.findViewById(R.id.rl_add_entity_card).performClick();
        // peekNextStartedActivity leaves the queued intent in place, so the caller's later
        // getNextStartedActivity still receives it.
        if (shadowOf(cards).peekNextStartedActivity() == null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pass).performClick();
        }
    }

    /** The first card of the list. */
    static View firstCard(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        Host.waitFor("cards", () -> rv.getAdapter().getItemCount() > 2);
        // A fixed measure and layout makes the RecyclerView bind its rows. Without it
        // findViewHolderForAdapterPosition would have no holder to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void authenticatesACardThenReportsItLostAndTakesItAgain() {
        // The card number ends in 456, the digits typed on the add screen and later shown on the
        // card row.
        AccessRoutes.issueCard(ROOM, "2018000456");
        String mac = unitDoorMac();
        AddEntityCardActivity cards = Robolectric.buildActivity(AddEntityCardActivity.class, cardsIntent()).setup().get();
        // ll_no_data showing means the list loaded with no card authenticated yet.
        Host.waitFor("card list", () -> cards.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        add(cards);

        ActivityController<ActivationEntranceGuardActivity> addScreen = Robolectric.buildActivity(ActivationEntranceGuardActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup();
        ActivationEntranceGuardActivity add = addScreen.get();
        // Types the card's last three digits, 4, 5 and 6.
        for (int b : new int[]{R.id.btn_num4, R.id.btn_num5, R.id.btn_num6}) {
            add.findViewById(b).performClick();
        }
        add.findViewById(R.id.btn_save).performClick();
        // Waits for both the swipe-step title and a registered LE scan, because advertise reaches
        // only the scans running at that moment.
        Doors.waitFor("swipe step", () -> "门禁刷卡".equals(title(add)) && !shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        Doors.advertise("AEFRKE-02", mac);
        // The reply's status is 0 and its four bytes 1A 2B 3C 4D return later in the loss frame
        // and the re-activation frame.
        Doors.waitForWrite("43 44 0B 01");
        BleService.deviceNotify(mac, Doors.answer("CD", 0, 0x1A, 0x2B, 0x3C, 0x4D));
        Doors.waitFor("authenticated", () -> "认证成功".equals(title(add)));
        add.findViewById(R.id.btn_confirm).performClick();
        addScreen.pause().stop().destroy();

        // A fresh list screen fetches the cards again and should now show ll_has_data.
        AddEntityCardActivity cards2 = Robolectric.buildActivity(AddEntityCardActivity.class, cardsIntent()).setup().get();
        Host.waitFor("card list", () -> cards2.findViewById(R.id.ll_has_data).getVisibility() == View.VISIBLE);
        View card = firstCard(cards2);
        // The row shows only the last three digits: "456" from 2018000456.
        assertEquals("456", ((TextView) card.findViewById(R.id.tv_card_num)).getText().toString());
        card.performClick();

        // Clears the authentication frames so the waitForWrite calls below match only frames the
        // setting screen sends.
        Doors.WRITTEN.clear();
        ActivityController<EntranceGuardSettingActivity> settingScreen = Robolectric.buildActivity(EntranceGuardSettingActivity.class,
                shadowOf(cards2).getNextStartedActivity()).setup();
        EntranceGuardSettingActivity setting = settingScreen.get();
        // An active card's button reads "挂失", the action that reports it lost.
        assertEquals("挂失", ((TextView) setting.findViewById(R.id.btn_confirm)).getText().toString());
        setting.findViewById(R.id.btn_confirm).performClick();
        // Accepting the confirm dialog starts the scan that the next advertise answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Doors.advertise("AEFRKE-02", mac);
        // substring(0, 24) keeps eight byte groups of three characters each, "43 44 09 02 " plus
        // the four authentication bytes, so the check ignores the rest of the frame.
        assertEquals("43 44 09 02 1A 2B 3C 4D ", Doors.waitForWrite("43 44 09 02").substring(0, 24));
        BleService.deviceNotify(mac, Doors.answer("CD", 0));
        // After the door's status-0 answer the lost marker shows and the same button switches to
        // "激活".
        Doors.waitFor("reported lost", () -> setting.findViewById(R.id.tv_lost).getVisibility() == View.VISIBLE);
        assertEquals("激活", ((TextView) setting.findViewById(R.id.btn_confirm)).getText().toString());

        setting.findViewById(R.id.btn_confirm).performClick();
        // The frames are cleared after the "激活" click, so the later 43 44 09 03 match can only
        // come from the activation screen built next.
        Doors.WRITTEN.clear();
        settingScreen.pause().stop().destroy();
        // The activation screen comes from the intent the setting screen queued. It sends 43 44 09
        // 03 with the same four bytes.
        ActivationEntranceGuardActivity again = Robolectric.buildActivity(ActivationEntranceGuardActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        Doors.advertise("AEFRKE-02", mac);
        Doors.waitForWrite("43 44 09 03 1A 2B 3C 4D");
        BleService.deviceNotify(mac, Doors.answer("CD", 0));
        Doors.waitFor("taken again", () -> again.findViewById(R.id.ll_success_identity).getVisibility() == View.VISIBLE);

        // A third list shows the card active again: its setting button reads "挂失" once more.
        AddEntityCardActivity cards3 = Robolectric.buildActivity(AddEntityCardActivity.class, cardsIntent()).setup().get();
        Host.waitFor("card list", () -> cards3.findViewById(R.id.ll_has_data).getVisibility() == View.VISIBLE);
        firstCard(cards3).performClick();
        EntranceGuardSettingActivity setting2 = Robolectric.buildActivity(EntranceGuardSettingActivity.class,
                shadowOf(cards3).getNextStartedActivity()).setup().get();
        assertEquals("挂失", ((TextView) setting2.findViewById(R.id.btn_confirm)).getText().toString());
    }

    @Test
    public void authenticatesAnIntercomDoorCardAndReportsItLost() {
        JSONObject intercomRoom = Doors.room(2, 0);
        String room = intercomRoom.getString("roomNumber");
        // The first room of the third community, with 2 passed to install. The door list is
        // reloaded below because setUp loaded ROOM's doors.
        AccessRoutes.install(intercomRoom.getString("communityNumber"), 2);
        AccessRoutes.issueCard(room, "2018000789");
        doors = JSON.parseArray(AccessRoutes.roomAccess(room).getJSONArray("smartaccess").toJSONString(), SmartAccessDto.class);
        // cardsIntent still fills in ROOM's values. Access type, room and community are then
        // overwritten for this room, while boundNumber stays built from ROOM.
        Intent it = cardsIntent();
        it.putExtra("communityAccessType", 2);
        it.putExtra("roomNumber", room);
        it.putExtra("communityNumber", intercomRoom.getString("communityNumber"));
        String mac = unitDoorMac();
        AddEntityCardActivity cards = Robolectric.buildActivity(AddEntityCardActivity.class, it).setup().get();
        Host.waitFor("card list", () -> cards.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        add(cards);
        ActivityController<VisualEntranceAuthenticationActivity> addScreen = Robolectric.buildActivity(VisualEntranceAuthenticationActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup();
        VisualEntranceAuthenticationActivity add = addScreen.get();
        // Types 7, 8 and 9, the last digits of the issued 2018000789.
        for (int b : new int[]{R.id.btn_num7, R.id.btn_num8, R.id.btn_num9}) {
            add.findViewById(b).performClick();
        }
        add.findViewById(R.id.btn_save).performClick();
        Doors.waitFor("swipe step", () -> "门禁刷卡".equals(title(add))
                && !shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        Doors.advertise("AEFRKE-03", mac);
        Doors.waitForWrite("43 44 0B 01");
        // The four bytes 5A 6B 7C 0D must reappear in the loss frame the setting screen sends.
        BleService.deviceNotify(mac, Doors.answer("CD", 0, 0x5A, 0x6B, 0x7C, 0x0D));
        Doors.waitFor("authenticated", () -> "认证成功".equals(title(add)));
        addScreen.pause().stop().destroy();

        AddEntityCardActivity cards2 = Robolectric.buildActivity(AddEntityCardActivity.class, it).setup().get();
        Host.waitFor("card list", () -> cards2.findViewById(R.id.ll_has_data).getVisibility() == View.VISIBLE);
        firstCard(cards2).performClick();
        // Cleared before the setting screen opens, so the 43 44 09 02 match below comes from it
        // and not from authentication.
        Doors.WRITTEN.clear();
        VisualEntranceGuardSettingActivity setting = Robolectric.buildActivity(VisualEntranceGuardSettingActivity.class,
                shadowOf(cards2).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Doors.advertise("AEFRKE-03", mac);
        Doors.waitForWrite("43 44 09 02 5A 6B 7C 0D");
        BleService.deviceNotify(mac, Doors.answer("CD", 0));
        // The loss counts as done when the button reads "激活". The stored row's status must then be
        // 1.
        Doors.waitFor("reported lost", () -> "激活".equals(((TextView) setting.findViewById(R.id.btn_confirm)).getText().toString()));
        assertEquals(1, Store.first("accessCards", c -> "2018000789".equals(c.getString("cardNum"))).getIntValue("status"));
    }

    /** Opens the intercom card screen for a card the door took before, in a room of its own, and reports it lost. */
    ActivityController<VisualEntranceGuardSettingActivity> reportIntercomCardLost(int roomIndex, String cardNum, String chipNum) {
        // Each caller passes its own room index in the first community, so the lists of different
        // tests never share a card.
        String room = Doors.room(0, roomIndex).getString("roomNumber");
        // The chipNum set here is what the loss frame carries, as the callers' waitForWrite heads
        // show (for example 55 66 77 88).
        AccessRoutes.issueCard(room, cardNum).fluentPut("chipNum", chipNum).fluentPut("status", 0).fluentPut("endDate", System.currentTimeMillis());
        Intent it = cardsIntent();
        // Access type 2 and this room make the list open the intercom setting screen. The frames
        // are cleared before it starts.
        it.putExtra("communityAccessType", 2);
        it.putExtra("roomNumber", room);
        AddEntityCardActivity cards = Robolectric.buildActivity(AddEntityCardActivity.class, it).setup().get();
        Host.waitFor("card list", () -> cards.findViewById(R.id.ll_has_data).getVisibility() == View.VISIBLE);
        firstCard(cards).performClick();
        Doors.WRITTEN.clear();
        ActivityController<VisualEntranceGuardSettingActivity> settingScreen = Robolectric.buildActivity(VisualEntranceGuardSettingActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup();
        settingScreen.get().findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // The confirm dialog is accepted and a scan is running, but no door has been advertised
        // yet. Each caller decides whether one appears.
        return settingScreen;
    }

    @Test
    public void leavingTheIntercomCardScreenWhileReportingItLostKeepsTheAppRunning() {
        // Tears the screen down right after the loss starts, while its scan is still pending.
        reportIntercomCardLost(2, "2018000321", "11223344").pause().stop().destroy();
        // no door answers; the scan's 6 s timeout passes after the screen is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    }

    @Test
    public void aRefusedIntercomCardLossClosesTheLoadingDialog() {
        VisualEntranceGuardSettingActivity setting = reportIntercomCardLost(10, "2018000654", "55667788").get();
        // After the confirm dialog closes, the latest dialog is the loading dialog the test
        // watches.
        Dialog loading = ShadowDialog.getLatestDialog();
        String mac = unitDoorMac();
        Doors.advertise("AEFRKE-03", mac);
        Doors.waitForWrite("43 44 09 02 55 66 77 88");
        // Status 0xFF is a refusal. The loading dialog must close and the card's stored status
        // must stay 0.
        BleService.deviceNotify(mac, Doors.answer("CD", 0xFF));
        Doors.waitFor("the door's refusal", () -> !loading.isShowing());
        assertEquals(0, Store.first("accessCards", c -> "2018000654".equals(c.getString("cardNum"))).getIntValue("status"));

        Store.remove("accessCards", c -> "2018000654".equals(c.getString("cardNum")));   // withdrawn by the property office meanwhile
        // The retry uses the same screen. The frames are cleared after the confirm, so the next
        // match is the second loss frame.
        setting.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Dialog loading2 = ShadowDialog.getLatestDialog();
        Doors.WRITTEN.clear();
        Doors.advertise("AEFRKE-03", mac);
        Doors.waitForWrite("43 44 09 02 55 66 77 88");
        // The door accepts this time, so the toast "未找到该门禁卡" comes from the server, which no
        // longer holds the card.
        BleService.deviceNotify(mac, Doors.answer("CD", 0));
        Doors.waitFor("the server's refusal", () -> !loading2.isShowing());
        assertEquals("未找到该门禁卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIntercomCardLossThatCannotBeSentClosesTheLoadingDialog() {
        reportIntercomCardLost(11, "2018000987", "99AABBCC");
        Dialog loading = ShadowDialog.getLatestDialog();
        String mac = unitDoorMac();
        Doors.advertise("AEFRKE-03", mac);
        // READY holds the MAC once the services are found, so the link is cut after connecting but
        // before the delayed send.
        Host.waitFor("link", () -> Doors.READY.contains(mac));
        Doors.module.disconnect(mac);   // the door goes out of reach before the command is sent
        // Doors.waitFor advances the main looper, so the screen's delayed send runs against the
        // dropped link and gives up.
        Doors.waitFor("the failed sends", () -> !loading.isShowing());
        assertEquals("请再次点击按钮！", ShadowToast.getTextOfLatestToast());
        // No frame reached the module, so the failure came before any write.
        assertTrue(Doors.WRITTEN.isEmpty());
    }

    @Test
    public void aCardLossThatCannotBeSentClosesTheLoadingDialog() {
        String room = Doors.room(0, 12).getString("roomNumber");   // a room of its own
        AccessRoutes.issueCard(room, "2018000790").fluentPut("chipNum", "77889900").fluentPut("status", 0).fluentPut("endDate", System.currentTimeMillis());
        String mac = unitDoorMac();
        Intent it = cardsIntent();
        // Only the room is overridden. Access type stays 0 from cardsIntent, so the Bluetooth
        // setting screen handles the loss.
        it.putExtra("roomNumber", room);
        AddEntityCardActivity cards = Robolectric.buildActivity(AddEntityCardActivity.class, it).setup().get();
        Host.waitFor("card list", () -> cards.findViewById(R.id.ll_has_data).getVisibility() == View.VISIBLE);
        firstCard(cards).performClick();
        EntranceGuardSettingActivity setting = Robolectric.buildActivity(EntranceGuardSettingActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        Doors.advertise("AEFRKE-02", mac);
        Host.waitFor("link", () -> Doors.READY.contains(mac));
        Doors.module.disconnect(mac);   // the door goes out of reach before the command is sent
        Doors.waitFor("the failed sends", () -> !loading.isShowing());
        assertEquals("请再次点击按钮！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authenticatesAWifiDoorCardThenReportsItLostAndTakesItAgain() {
        JSONObject wifiRoom = Doors.room(1, 0);
        String room = wifiRoom.getString("roomNumber");
        AccessRoutes.install(wifiRoom.getString("communityNumber"), 1);
        AccessRoutes.issueCard(room, "3018000111");
        // Builds its own intent with only access type 1 and the room. This path needs no doors,
        // MAC or room list.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AddEntityCardActivity.class);
        it.putExtra("communityAccessType", 1);
        it.putExtra("roomNumber", room);
        AddEntityCardActivity cards = Robolectric.buildActivity(AddEntityCardActivity.class, it).setup().get();
        Host.waitFor("card list", () -> cards.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        add(cards);
        OnlineEntranceAuthenticationActivity add = Robolectric.buildActivity(OnlineEntranceAuthenticationActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_card_num_input)).setText("3018000111");
        add.findViewById(R.id.btn_save).performClick();
        Host.waitFor("authenticated", () -> "认证成功".equals(title(add)));

        AddEntityCardActivity cards2 = Robolectric.buildActivity(AddEntityCardActivity.class, it).setup().get();
        Host.waitFor("card list", () -> cards2.findViewById(R.id.ll_has_data).getVisibility() == View.VISIBLE);
        View card = firstCard(cards2);
        assertEquals("111", ((TextView) card.findViewById(R.id.tv_card_num)).getText().toString());
        card.performClick();
        OnlineEntranceGuardSettingActivity setting = Robolectric.buildActivity(OnlineEntranceGuardSettingActivity.class,
                shadowOf(cards2).getNextStartedActivity()).setup().get();
        // Here a single click reports the card lost with no dialog or door, and the button turns
        // to "激活".
        setting.findViewById(R.id.btn_confirm).performClick();
        Host.waitFor("lost", () -> "激活".equals(((TextView) setting.findViewById(R.id.btn_confirm)).getText().toString()));
        setting.findViewById(R.id.btn_confirm).performClick();
        // The second click queues the status screen once the server has answered.
        Host.waitFor("taken again", () -> shadowOf(setting).peekNextStartedActivity() != null);
        OnlineEntranceCardStatusActivity status = Robolectric.buildActivity(OnlineEntranceCardStatusActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("激活成功", ((TextView) status.findViewById(R.id.tv_card_status)).getText().toString());
        // After activation the stored card is back to status 0 and the status screen reads "激活成功".
        assertEquals(0, Store.first("accessCards", c -> "3018000111".equals(c.getString("cardNum"))).getIntValue("status"));
    }
}
