/*
 * Robolectric tests for binding a room, choosing its community and managing bound rooms, run
 * against the server that Host.prepare sets up. setUp clears the static Constant fields that the
 * screens read and write, and it sets the location system properties that the tests rely on to
 * place the device in 安家花园 in 深圳市; tearDown clears those properties again. row waits for a
 * RecyclerView row by advancing the main looper, and openRooms reaches the private room picker
 * through reflection. Extra communities with their own building, unit, floor and room lists are
 * seeded through PropertyRoutes.community, and binding results are checked directly in the
 * roomBinds records of Store.
 */
package com.pellevex.anjia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.community.activity.AllCommunityActivity;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.community.activity.BindRoomHintActivity;
import com.pellevex.anjia.community.activity.InputHouseHolderPhoneActivity;
import com.pellevex.anjia.community.activity.RoomManagerActivity;
import com.pellevex.anjia.community.activity.SearchCommunityActivity;
import com.pellevex.anjia.community.activity.SelectCityActivity;
import com.pellevex.anjia.community.activity.SelectCommunityActivity;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.dto.JsonCity;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.my.activities.RopertyAuditActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.widget.FourPickerView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a room, picking its community, the rooms list, the householder-phone binding. */
@RunWith(RobolectricTestRunner.class)
public class PropertyRoomsTest {

    /**
     * Constant.communityDto is static and outlives any one activity. Later tests assert it as the
     * community that was picked, so it is cleared here so that its value can only come from the
     * current test.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.communityDto = null;
        Constant.SharedPreferences.IS_LOCATION = false;
        // the device is in the first community (Baidu's stand-in reads its fix from these)
        System.setProperty("anjia.location.latitude", "22.5431");
        System.setProperty("anjia.location.longitude", "114.0579");
        System.setProperty("anjia.location.city", "深圳市");
    }

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM. Without clearing them, the fix would
        // carry over into tests that run later in the same process.
        System.clearProperty("anjia.location.latitude");
        System.clearProperty("anjia.location.longitude");
        System.clearProperty("anjia.location.city");
    }

    /**
     * The RecyclerView lays out its rows on the main looper, and findViewHolderForAdapterPosition
     * returns null until the row is laid out. Each poll therefore idles the looper for 20 ms
     * before checking.
     */
    static View row(RecyclerView list, int position) {
        Host.waitFor("row " + position, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // A later rebind can replace this view, which is why callers that wait on a change fetch
        // the row again.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aRoomIsBoundInTheNearbyCommunityForThePropertyOffice() throws Exception {
        Host.signIn("13900008021");
        // isNewBind marks the screen as a new binding rather than an edit of an existing room.
        Intent it = new Intent().putExtra("isNewBind", true);
        BindRoomActivity a = Robolectric.buildActivity(BindRoomActivity.class, it).setup().get();
        TextView community = a.findViewById(R.id.community_tv);
        // The community name fills in only after the location lookup completes.
        Host.waitFor("located community", () -> "安家花园".equals(community.getText().toString()));

        // The checks run in a fixed order, the name first and then the room, so each tap is
        // refused for the one field that is still missing.
        a.findViewById(R.id.add_room_btn).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_user_name)).setText("赵六");
        a.findViewById(R.id.add_room_btn).performClick();
        assertEquals("请选择房间号", ShadowToast.getTextOfLatestToast());

        FourPickerView<?> rooms = openRooms(a);
        // Submitting without turning the wheels picks the first building, unit, floor and room.
        rooms.getBtnSubmit().performClick();
        assertEquals("1栋1单元1层101", ((TextView) a.findViewById(R.id.room_tv)).getText().toString());

        a.findViewById(R.id.add_room_btn).performClick();
        Host.waitFor("bound", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(RopertyAuditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JSONObject bind = Store.first("roomBinds", b -> "13900008021".equals(b.getString("userName")));
        assertEquals("4403000001-1-101", bind.getString("roomNumber"));
        // The server stores room 101 of building 1 under the number 4403000001-1-101, with status
        // 0 while the office has not yet passed it.
        assertEquals(0, bind.getIntValue("status"));

        // the same room again: refused by the server
        a.findViewById(R.id.add_room_btn).performClick();
        Host.waitFor("refused", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the room row and waits for the room picker. */
    static FourPickerView<?> openRooms(BindRoomActivity a) throws Exception {
        a.findViewById(R.id.room_layout).performClick();
        // The picker is only reachable through the private field pvOptions, so renaming that field
        // breaks this helper. The field is read after the tap on room_layout.
        Field picker = BindRoomActivity.class.getDeclaredField("pvOptions");
        picker.setAccessible(true);
        FourPickerView<?> rooms = (FourPickerView<?>) picker.get(a);
        Host.waitFor("rooms", rooms::isShowing);
        return rooms;
    }

    /** The picker opens on the room given; turning its room wheel names a room of that same floor. */
    @Test
    public void thePickerOpenedOnAGivenRoomTurnsWithinThatFloor() throws Exception {
        Host.signIn("13900008027");
        MyRoomsDto room = new MyRoomsDto();
        room.setCommunityNumber("4403000001");
        room.setCommunityName("安家花园");
        room.setRoomNumber("4403000001-2-302");
        // Passing roomDto opens the screen on an existing room, and the picker starts on that
        // room.
        BindRoomActivity a = Robolectric.buildActivity(BindRoomActivity.class, new Intent().putExtra("roomDto", room)).setup().get();
        FourPickerView<?> rooms = openRooms(a);
        // The cancel button of this picker doubles as the header that names the selected room.
        Button header = (Button) rooms.getBtnCancel();
        assertEquals("已选择房间：2栋3层302", header.getText().toString());
        // the room wheel dragged on to its last room
        View wheel = rooms.findViewById(R.id.hour);
        // Pressing at y=1000 and releasing at y=0 drags the wheel upward far enough to reach its
        // last room.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The wheel moved from 302 to 303 without leaving building 2, floor 3.
        assertEquals("已选择房间：2栋3层303", header.getText().toString());
    }

    /** A building with no unit list ahead of one with rooms: the picker opens on the given room of the later building. */
    @Test
    public void aBuildingWithNoUnitsLeavesTheLaterBuildingsRoomsInLine() throws Exception {
        Host.signIn("13900008028");
        // Building 1 has a null unit list and building 2 has one unit, so counting rooms for
        // building 2 must not be thrown off by building 1.
        PropertyRoutes.community("110100", "北京市", "1101000001", "安家北苑", "010-80000004", 39.9042, 116.4074,
                new String[]{"1栋", "2栋"}, new String[]{null, "1单元"}, new String[]{"1层", "2层"}, new String[]{"01", "02"});
        MyRoomsDto room = new MyRoomsDto();
        room.setCommunityNumber("1101000001");
        room.setRoomNumber("1101000001-2-202");
        BindRoomActivity a = Robolectric.buildActivity(BindRoomActivity.class, new Intent().putExtra("roomDto", room)).setup().get();
        FourPickerView<?> rooms = openRooms(a);
        rooms.getBtnSubmit().performClick();
        // The picker landed on room 202 of building 2, unit 1, floor 2, not on a room of the
        // unit-less building.
        assertEquals("2栋1单元2层202", ((TextView) a.findViewById(R.id.room_tv)).getText().toString());
    }

    @Test
    public void aCommunityIsPickedFromTheNearbyListOrTheCitysList() throws Exception {
        Host.signIn("13900008022");
        SelectCommunityActivity a = Robolectric.buildActivity(SelectCommunityActivity.class).setup().get();
        RecyclerView nearby = a.findViewById(R.id.location_recycler_view);
        RecyclerView city = a.findViewById(R.id.use_recycler_view);
        // the fix gives the nearby list and the city's list; its city code (the map service's geocoder) the city's page
        Host.waitFor("lists", () -> nearby.getAdapter().getItemCount() == 1 && city.getAdapter().getItemCount() == 2);

        a.findViewById(R.id.look_all_community_tv).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(AllCommunityActivity.class.getName(), all.getComponent().getClassName());
        // The see-all page is handed the city code and city name that came from the location
        // lookup.
        assertEquals("440300", all.getStringExtra("cityNo"));
        assertEquals("深圳市", all.getStringExtra("city"));

        row(nearby, 0).performClick();
        // Picking a row passes the community back through the static Constant.communityDto rather
        // than through a result Intent, and then closes the screen.
        assertEquals("4403000001", Constant.communityDto.getCommunityNumber());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCommunityOfAnotherCityIsFoundByName() throws Exception {
        Host.signIn("13900008954");
        SelectCommunityActivity a = Robolectric.buildActivity(SelectCommunityActivity.class).setup().get();
        a.findViewById(R.id.search_layout).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchCommunityActivity.class.getName(), open.getComponent().getClassName());
        SearchCommunityActivity search = Robolectric.buildActivity(SearchCommunityActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.et_search_community)).setText("雅居");
        RecyclerView found = search.findViewById(R.id.select_recycler_view);
        Host.waitFor("found", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        // The community found belongs to a city other than the device's own, and picking it works
        // the same way as picking from the nearby list.
        assertEquals("4401000001", Constant.communityDto.getCommunityNumber());
        assertTrue(search.isFinishing());
    }

    @Test
    public void aRoomTheOfficeUploadedIsConfirmedThenUnbound() throws Exception {
        Host.signIn("13900008023");
        // The office uploads the room for the user without passing it, so the user has to confirm
        // the binding.
        PropertyRoutes.uploadRoom("13900008023", "钱七", "4403000001-2-301");
        RoomManagerActivity a = Robolectric.buildActivity(RoomManagerActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        Button status = row(list, 0).findViewById(R.id.room_status_btn);
        assertEquals("用户确认", status.getText().toString());
        assertEquals("物业上传", ((TextView) row(list, 0).findViewById(R.id.bind_type_tv)).getText().toString());
        status.performClick();
        // After the confirm, the list reloads and rebinds its rows, so both the row and the button
        // are fetched again on each poll.
        Host.waitFor("confirmed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return "解绑".equals(((Button) row(list, 0).findViewById(R.id.room_status_btn)).getText().toString());
        });

        row(list, 0).findViewById(R.id.room_status_btn).performClick();
        // Unbinding asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Host.waitFor("unbound", () -> a.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
        // Once unbound, the list shows its empty panel and the binding record is gone from the
        // server.
        assertEquals(null, Store.first("roomBinds", b -> "13900008023".equals(b.getString("userName"))));
    }

    @Test
    public void aBoundRoomsNameIsEditedFromTheRoomsList() throws Exception {
        Host.signIn("13900008029");
        PropertyRoutes.community("110100", "北京市", "1101000002", "安家西苑", "010-80000005", 39.9042, 116.4074,
                new String[]{"1栋"}, new String[]{"1单元"}, new String[]{"1层"}, new String[]{"01"});
        PropertyRoutes.auditRoom(PropertyRoutes.uploadRoom("13900008029", "王五", "1101000002-1-101").getString("boundNumber"), true);
        RoomManagerActivity rooms = Robolectric.buildActivity(RoomManagerActivity.class).setup().get();
        // The edit link opens BindRoomActivity with the Intent that the rooms list started, so the
        // screen opens on the room being edited.
        row(rooms.findViewById(R.id.recycler_view), 0).findViewById(R.id.update_view).performClick();
        BindRoomActivity a = Robolectric.buildActivity(BindRoomActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
        ((TextView) a.findViewById(R.id.et_user_name)).setText("王六");
        a.findViewById(R.id.add_room_btn).performClick();
        Host.waitFor("saved", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(RopertyAuditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Saving the new name updates realName on the existing record.
        assertEquals("王六", Store.first("roomBinds", b -> "13900008029".equals(b.getString("userName"))).getString("realName"));
    }

    @Test
    public void aNewBindingSendsTheContactPhoneTyped() throws Exception {
        Host.signIn("13900008030");
        PropertyRoutes.community("110100", "北京市", "1101000003", "安家东苑", "010-80000006", 39.9042, 116.4074,
                new String[]{"1栋"}, new String[]{"1单元"}, new String[]{"1层"}, new String[]{"01"});
        MyRoomsDto room = new MyRoomsDto();
        room.setCommunityNumber("1101000003");
        room.setRoomNumber("1101000003-1-101");
        BindRoomActivity a = Robolectric.buildActivity(BindRoomActivity.class, new Intent().putExtra("roomDto", room)).setup().get();
        ((TextView) a.findViewById(R.id.et_user_name)).setText("周九");
        ((TextView) a.findViewById(R.id.et_user_phone)).setText("13900008930");
        a.findViewById(R.id.add_room_btn).performClick();
        Host.waitFor("bound", () -> shadowOf(a).peekNextStartedActivity() != null);
        // The typed contact phone is what ends up in the record's phone field.
        assertEquals("13900008930", Store.first("roomBinds", b -> "13900008030".equals(b.getString("userName"))).getString("phone"));
    }

    @Test
    public void theOlderBindingThroughTheHouseholdersPhoneWaitsForTheOffice() throws Exception {
        Host.signIn("13900008024");
        MyRoomsDto room = new MyRoomsDto();
        room.setCommunityNumber("4403000001");
        room.setRoomNumber("4403000001-2-302");
        // This older flow starts from a room that already names its householder and the
        // householder's phone.
        room.setHouseHolder("孙八");
        room.setHouseHolder_phone("13900008024");
        InputHouseHolderPhoneActivity a = Robolectric.buildActivity(InputHouseHolderPhoneActivity.class,
                new Intent().putExtra("roomsDto", room)).setup().get();
        ((TextView) a.findViewById(R.id.et_house_holder_phone)).setText("1390000");
        a.findViewById(R.id.tv_bind_house).performClick();
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(350); // the click handler takes one tap in 300 ms
        ((TextView) a.findViewById(R.id.et_house_holder_phone)).setText("13900008924");
        a.findViewById(R.id.tv_bind_house).performClick();
        // The request completes asynchronously, and the next started screen is the sign that it
        // went through.
        Host.waitFor("bound", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent hint = shadowOf(a).getNextStartedActivity();
        assertEquals(BindRoomHintActivity.class.getName(), hint.getComponent().getClassName());
        BindRoomHintActivity h = Robolectric.buildActivity(BindRoomHintActivity.class, hint).setup().get();
        assertEquals("请耐心等待物业审核，待物业同意后，您就可以使用安心点打开小区门禁了!",
                ((TextView) h.findViewById(R.id.hint_tv)).getText().toString());
        // The request leaves a binding record on the server while the hint screen waits for the
        // office.
        assertNotNull(Store.first("roomBinds", b -> "13900008024".equals(b.getString("userName"))));
    }

    @Test
    public void theBindingHintIsLeftWithTheBackKey() throws Exception {
        Host.signIn("13975000002");
        BindRoomHintActivity h = Robolectric.buildActivity(BindRoomHintActivity.class,
                new Intent().putExtra("propertyAudit", 0)).setup().get();
        // Both the down and the up events are sent, and the screen finishes after them.
        h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(h.isFinishing());
    }

    @Test
    public void theRoomsReachTheRoomsAndDoorsScreenOfTheMyPart() throws Exception {
        Host.signIn("13900008025");
        // The room is uploaded and passed in one step, so the rooms screen has data to show.
        PropertyRoutes.auditRoom(PropertyRoutes.uploadRoom("13900008025", "郑一", "4403000001-2-303").getString("boundNumber"), true);
        HouseAndEntranceGuardActivity a = Robolectric.buildActivity(HouseAndEntranceGuardActivity.class).setup().get();
        // The rooms screen loads on its own, and its data panel becoming visible is the sign that
        // the load finished.
        Host.waitFor("rooms", () -> a.findViewById(R.id.ll_has_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCityIsChosenForItsCommunitiesOrHandedBack() throws Exception {
        Host.signIn("13900008026");
        Constant.Gateway.AdImgUrl = "http://assets.example/ad/";   // what the start takes from the app's config
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView list = cities.findViewById(R.id.city_lv);
        // the province / city file the my part's server hands out
        Host.waitFor("cities", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        int shenzhen = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("深圳市".equals(((JsonCity) list.getAdapter().getItem(i)).getAreaname())) {
                shenzhen = i;
            }
        }
        // Without the flag extra, picking a city opens the full community list for that city's
        // code.
        shadowOf(list).performItemClick(shenzhen);
        Intent all = shadowOf(cities).getNextStartedActivity();
        assertEquals("440300", all.getStringExtra("cityNo"));
        AllCommunityActivity communities = Robolectric.buildActivity(AllCommunityActivity.class, all).setup().get();
        ListView names = communities.findViewById(R.id.community_lv);
        // The community list for 440300 loads asynchronously and holds two communities.
        Host.waitFor("communities", () -> names.getAdapter() != null && names.getAdapter().getCount() == 2);

        // With flag set to true, the same pick hands the city code back as a result instead of
        // opening a new screen.
        SelectCityActivity pick = Robolectric.buildActivity(SelectCityActivity.class, new Intent().putExtra("flag", true)).setup().get();
        ListView again = pick.findViewById(R.id.city_lv);
        Host.waitFor("cities", () -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
        shadowOf(again).performItemClick(shenzhen);
        assertEquals("440300", shadowOf(pick).getResultIntent().getStringExtra("cityCode"));
    }
}
