/*
 * Opens entrance-guard and lock screens under Robolectric, each with the extras another screen
 * would pass, and checks what each shows or starts. Door lists and room bindings come from the
 * in-process server's routes. Rooms are picked with Doors.room, and the user is signed in during
 * setUp. One test goes through MainUI to delete a refused room binding from the home page. The
 * other pages are checked by the URL they load, the dial intent they start, the image they show,
 * or which tabs are visible.
 */
package com.pellevex.anjia.entranceguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.AddEntityCardActivity;
import com.pellevex.anjia.entranceguard.activity.AddEntityCardUsinghelpActivity;
import com.pellevex.anjia.entranceguard.activity.LockFacilityActivity;
import com.pellevex.anjia.entranceguard.activity.MyEntranceGuardHelperActivity;
import com.pellevex.anjia.entranceguard.activity.OnlineEntranceAuthenticationActivity;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.lock.searchlock.activities.OperationGuideActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.wifilock.activity.SelectLockActivity;

import java.io.Serializable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: the door devices of a room, the access help page and hotline, the card help page, the lock
 * guide; a refused room binding deleted from the home page's card.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessPagesTest {
    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900006005");
        // A fixed file base lets the help page's URL be checked exactly; the base's trailing slash
        // and a path that starts with one give the double slash expected below.
        Constant.Gateway.FirlUrl = "http://assets.example/files/";
    }

    @Test
    public void showsTheDoorsOfARoom() {
        // The room's doors come from the server's answer and pass through JSON into
        // SmartAccessDto, so the list is the one the app would parse. It is passed as a
        // Serializable extra, as the calling screen passes it.
        List<SmartAccessDto> doors = JSON.parseArray(AccessRoutes.roomAccess(Doors.room(0, 3).getString("roomNumber")).getJSONArray("smartaccess").toJSONString(), SmartAccessDto.class);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LockFacilityActivity.class);
        it.putExtra("SmartAccessDto", (Serializable) doors);
        it.putExtra("communityAccessType", 0);
        LockFacilityActivity a = Robolectric.buildActivity(LockFacilityActivity.class, it).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_lock_facility);
        // A RecyclerView creates no rows until it is measured and laid out;
        // findViewHolderForAdapterPosition would return null without this.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        // Two doors: the community gate first, then the unit door, named from the room's building
        // and unit plus "单元门".
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("小区大门", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_lock_name)).getText().toString());
        JSONObject room = Doors.room(0, 3);
        assertEquals(room.getString("building") + room.getString("unit") + "单元门", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_lock_name)).getText().toString());
    }

    @Test
    public void aRefusedRoomBindingIsDeletedFromTheHomePage() throws Exception {
        // A separate account keeps this binding apart from the setUp user's rooms.
        String phone = "13900006016";
        Host.signIn(phone);
        JSONObject room = Doors.room(0, 7);
        JSONObject bind = PropertyRoutes.uploadRoom(phone, "郑九", room.getString("roomNumber"));
        // The property office refuses the binding, so the home page lists it for review.
        PropertyRoutes.auditRoom(bind.getString("boundNumber"), false);
        // the community the user chose on the home page (HomeSelectCommunityActivity keeps it so)
        GetCommunitiesDto.PropertyCommunityListBean chosen = new GetCommunitiesDto.PropertyCommunityListBean();
        // The chosen community is saved under "communities_bean" for this phone, so the home page
        // loads that community and its bindings.
        chosen.setCommunityNumber(room.getString("communityNumber"));
        chosen.setCommunityName(Store.first("communities", c -> room.getString("communityNumber").equals(c.getString("communityNumber"))).getString("communityName"));
        SharedPreferencesUtil.write(phone, "communities_bean", chosen);
        // With the choreographer paused, frame callbacks run only when the clock advances, so the
        // home page's animations do not keep running while the test waits.
        ShadowChoreographer.setPaused(true);
        org.robolectric.android.controller.ActivityController<MainUI> screen = Robolectric.buildActivity(MainUI.class).setup();
        MainUI main = screen.get();
        // The review list is filled by a server answer, so the wait lasts until it is visible and
        // has an adapter.
        Doors.waitFor("the refused binding", () -> main.findViewById(R.id.slv_property_review) != null
                && main.findViewById(R.id.slv_property_review).getVisibility() == View.VISIBLE
                && ((ListView) main.findViewById(R.id.slv_property_review)).getAdapter() != null);
        ListView review = main.findViewById(R.id.slv_property_review);
        // A ListView creates no child rows until it is measured and laid out; getChildAt(0) below
        // needs the first row.
        review.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        review.layout(0, 0, 1080, 1920);
        // the row's swipe menu: delete
        ((ViewGroup) ((ViewGroup) review.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        Doors.waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The delete removes the binding from the server's store.
        assertTrue(Store.find("roomBinds", b -> bind.getString("boundNumber").equals(b.getString("boundNumber"))).isEmpty());
        screen.pause().stop().destroy();   // its centre button pulses without end: no later test is to draw it
    }

    @Test
    public void accessHelpPageAndHotline() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MyEntranceGuardHelperActivity.class);
        // Access type 1 is passed here, while the door list above used 0.
        it.putExtra("communityAccessType", 1);
        MyEntranceGuardHelperActivity a = Robolectric.buildActivity(MyEntranceGuardHelperActivity.class, it).setup().get();
        assertEquals("http://assets.example/files//arf.uploads/h5/menjin/index.html",
                shadowOf((WebView) a.findViewById(R.id.helper_web_view)).getLastLoadedUrl());
        a.findViewById(R.id.rl_connect).performClick();
        // The hotline asks for confirmation in a dialog; its positive button starts the dial.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the hotline number as a tel: URI.
        assertEquals("tel:4000-000000", dial.getDataString());
    }

    @Test
    public void cardHelpShowsTheImageOfTheDoorKind() {
        // This screen gets only a room number, and its help page shows the wifi image.
        Intent wifi = new Intent(RuntimeEnvironment.getApplication(), OnlineEntranceAuthenticationActivity.class);
        wifi.putExtra("roomNumber", Doors.room(1, 0).getString("roomNumber"));
        OnlineEntranceAuthenticationActivity add = Robolectric.buildActivity(OnlineEntranceAuthenticationActivity.class, wifi).setup().get();
        add.findViewById(R.id.title_enter).performClick();
        // The help page is started with the intent the screen asked for, so it gets the same
        // extras and picks the image from them.
        AddEntityCardUsinghelpActivity help = Robolectric.buildActivity(AddEntityCardUsinghelpActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        assertEquals(R.drawable.img_add_card_helper_wifi, shadowOf(((ImageView) help.findViewById(R.id.iv_add_entity_card_helper)).getBackground()).getCreatedFromResId());

        Intent ble = new Intent(RuntimeEnvironment.getApplication(), AddEntityCardActivity.class);
        // Access type 0 on the card screen leads to the help page's ble image.
        ble.putExtra("communityAccessType", 0);
        ble.putExtra("roomNumber", Doors.room(0, 3).getString("roomNumber"));
        AddEntityCardActivity cards = Robolectric.buildActivity(AddEntityCardActivity.class, ble).setup().get();
        cards.findViewById(R.id.title_enter).performClick();
        AddEntityCardUsinghelpActivity help2 = Robolectric.buildActivity(AddEntityCardUsinghelpActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        assertEquals(R.drawable.img_add_card_helper_ble, shadowOf(((ImageView) help2.findViewById(R.id.iv_add_entity_card_helper)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void lockGuideTabs() {
        SelectLockActivity select = Robolectric.buildActivity(SelectLockActivity.class).setup().get();
        select.findViewById(R.id.title_enter).performClick();
        OperationGuideActivity guide = Robolectric.buildActivity(OperationGuideActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        // The wifi tab shows only its own panel, hiding the bluetooth one.
        guide.findViewById(R.id.tv_wifi).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.sv_wifi).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.sv_bluetooth).getVisibility());
        // Switching to authorization hides the wifi panel again.
        guide.findViewById(R.id.tv_authorization).performClick();
        assertTrue(guide.findViewById(R.id.sv_authorization).getVisibility() == View.VISIBLE
                && guide.findViewById(R.id.sv_wifi).getVisibility() == View.GONE);
    }
}
