package com.pellevex.anjia.entranceguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ble.ble.BleService;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.ActivationEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.activity.AddEntityCardActivity;
import com.pellevex.anjia.entranceguard.activity.EntranceGuardSettingActivity;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.testing.Host;

import java.io.Serializable;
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
    static final String ROOM = "C440300001-1-102";

    List<SmartAccessDto> doors;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900006002");
        Doors.prepare();
        JSONObject access = AccessRoutes.roomAccess(ROOM);
        doors = JSON.parseArray(access.getJSONArray("smartaccess").toJSONString(), SmartAccessDto.class);
    }

    /** The intent the house screen's tile "门禁卡" builds for a Bluetooth-door room. */
    Intent cardsIntent() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AddEntityCardActivity.class);
        it.putExtra("communityAccessType", 0);
        it.putExtra("boundNumber", "B-" + ROOM);
        it.putExtra("roomNumber", ROOM);
        it.putExtra("communityNumber", "C440300001");
        it.putExtra("communityName", "安家花园");
        it.putExtra("AccessManagements", (Serializable) doors);
        ArrayList<String> rooms = new ArrayList<>();
        for (SmartAccessDto d : doors) {
            if (d.getAccessType() == 1) {
                rooms.add(d.getBuilding() + "," + d.getUnit());
            }
        }
        it.putExtra("roomList", rooms);
        it.putExtra("userType", "2");
        return it;
    }

    String unitDoorMac() {
        for (SmartAccessDto d : doors) {
            if (d.getAccessType() == 1) {
                return d.getBluetoothMac();
            }
        }
        throw new AssertionError("no unit door");
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tiele_title)).getText().toString();
    }

    static RecyclerView cardList(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    @Test
    public void authenticatesACardThenReportsItLostAndTakesItAgain() {
        AccessRoutes.issueCard(ROOM, "2018000456");
        String mac = unitDoorMac();
        AddEntityCardActivity cards = Robolectric.buildActivity(AddEntityCardActivity.class, cardsIntent()).setup().get();
        Host.waitFor("card list", () -> cards.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        cards.findViewById(R.id.rl_add_entity_card).performClick();

        ActivityController<ActivationEntranceGuardActivity> addScreen = Robolectric.buildActivity(ActivationEntranceGuardActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup();
        ActivationEntranceGuardActivity add = addScreen.get();
        for (int b : new int[]{R.id.btn_num4, R.id.btn_num5, R.id.btn_num6}) {
            add.findViewById(b).performClick();
        }
        add.findViewById(R.id.btn_save).performClick();
        Doors.waitFor("swipe step", () -> "门禁刷卡".equals(title(add)) && !shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        Doors.advertise("AEFRKE-02", mac);
        Doors.waitForWrite("43 44 0B 01");
        BleService.deviceNotify(mac, Doors.answer("CD", 0, 0x1A, 0x2B, 0x3C, 0x4D));
        Doors.waitFor("authenticated", () -> "认证成功".equals(title(add)));
        add.findViewById(R.id.btn_confirm).performClick();
        addScreen.pause().stop().destroy();

        AddEntityCardActivity cards2 = Robolectric.buildActivity(AddEntityCardActivity.class, cardsIntent()).setup().get();
        Host.waitFor("card list", () -> cards2.findViewById(R.id.ll_has_data).getVisibility() == View.VISIBLE);
        RecyclerView rv = cardList(cards2);
        assertEquals("456", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_card_num)).getText().toString());
        rv.getChildAt(0).performClick();

        Doors.WRITTEN.clear();
        ActivityController<EntranceGuardSettingActivity> settingScreen = Robolectric.buildActivity(EntranceGuardSettingActivity.class,
                shadowOf(cards2).getNextStartedActivity()).setup();
        EntranceGuardSettingActivity setting = settingScreen.get();
        assertEquals("挂失", ((TextView) setting.findViewById(R.id.btn_confirm)).getText().toString());
        setting.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Doors.advertise("AEFRKE-02", mac);
        assertEquals("43 44 09 02 1A 2B 3C 4D ", Doors.waitForWrite("43 44 09 02").substring(0, 24));
        BleService.deviceNotify(mac, Doors.answer("CD", 0));
        Doors.waitFor("reported lost", () -> setting.findViewById(R.id.tv_lost).getVisibility() == View.VISIBLE);
        assertEquals("激活", ((TextView) setting.findViewById(R.id.btn_confirm)).getText().toString());

        setting.findViewById(R.id.btn_confirm).performClick();
        Doors.WRITTEN.clear();
        settingScreen.pause().stop().destroy();
        ActivationEntranceGuardActivity again = Robolectric.buildActivity(ActivationEntranceGuardActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        Doors.advertise("AEFRKE-02", mac);
        Doors.waitForWrite("43 44 09 03 1A 2B 3C 4D");
        BleService.deviceNotify(mac, Doors.answer("CD", 0));
        Doors.waitFor("taken again", () -> again.findViewById(R.id.ll_success_identity).getVisibility() == View.VISIBLE);

        AddEntityCardActivity cards3 = Robolectric.buildActivity(AddEntityCardActivity.class, cardsIntent()).setup().get();
        Host.waitFor("card list", () -> cards3.findViewById(R.id.ll_has_data).getVisibility() == View.VISIBLE);
        cardList(cards3).getChildAt(0).performClick();
        EntranceGuardSettingActivity setting2 = Robolectric.buildActivity(EntranceGuardSettingActivity.class,
                shadowOf(cards3).getNextStartedActivity()).setup().get();
        assertEquals("挂失", ((TextView) setting2.findViewById(R.id.btn_confirm)).getText().toString());
    }
}
