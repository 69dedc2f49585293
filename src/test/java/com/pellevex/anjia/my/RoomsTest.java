/*
 * Tests the "my rooms" screen under Robolectric: its room page tiles, adding and removing a room's
 * residents, and a tenant's binding that waits for the householder. setUp prepares the host, takes
 * a new owner phone, looks up the 安家花园 community number in Store, and forms the room number
 * community-2-201. It deletes any earlier bindings for that room and has the owner's room uploaded
 * and audited. Owner tests sign in as the owner. Tenant tests call pendingBinding, which signs in
 * a new tenant and adds an unreviewed binding. The tests drive the first page of
 * HouseAndEntranceGuardActivity and check the Store tables roomBinds and messages.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.click;
import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.type;
import static com.pellevex.anjia.my.Centre.waitShown;
import static com.pellevex.anjia.my.Centre.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.my.activities.AddResidentsActivity;
import com.pellevex.anjia.my.activities.AllMemberActivity;
import com.pellevex.anjia.my.activities.GainResidentsCodeActivity;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.my.activities.MessageNoticeActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My rooms: the room pages and their door services, the room's residents (add, list, remove), continuing or cancelling a binding that waits for the householder. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
    String owner;
    /**
     * Every test uses the same room number, e.g. a community number C gives "C-2-201".
     */
    String room;
    String community;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        owner = Centre.newPhone();
        community = Store.first("communities", c -> "安家花园".equals(c.getString("communityName"))).getString("communityNumber");
        room = community + "-2-201";
        // Because the room number repeats, earlier tests' members and pending bindings for it are
        // removed first, or they would show on the page.
        Store.table("roomBinds").removeIf(b -> room.equals(b.getString("roomNumber")));
        // the property office has the owner's room, and the owner has confirmed it
        JSONObject b = PropertyRoutes.uploadRoom(owner, "王业主", room);
        // The owner's binding is audited with the boundNumber the upload returned.
        PropertyRoutes.auditRoom(b.getString("boundNumber"), true);
    }

    static View page(HouseAndEntranceGuardActivity rooms) {
        ViewPager pager = rooms.findViewById(R.id.view_pager);
        // Returns the pager's first child view, the page whose tiles and buttons the tests click.
        return pager.getChildAt(0);
    }

    @Test
    public void roomPageAddMemberListAndRemove() throws Exception {
        Centre.signIn(owner);
        HouseAndEntranceGuardActivity rooms = start(HouseAndEntranceGuardActivity.class);
        waitShown(rooms, null, "安家花园");
        page(rooms).findViewById(R.id.ll_add).performClick();
        AddResidentsActivity add = start(next(rooms, AddResidentsActivity.class));
        click(add, R.id.btn_send);
        // An empty nickname is refused before the phone is checked.
        waitToast("请输入成员昵称");
        type(add, R.id.et_name, "王小妹");
        // A 7-digit number is refused with the invalid phone toast.
        type(add, R.id.et_phone, "1390000");
        click(add, R.id.btn_send);
        waitToast("请输入正确的手机号码!");
        String member = Centre.newPhone();
        type(add, R.id.et_phone, member);
        // btn_member selects family member, which the stored binding must carry as userType
        // FAMILY_MEMBER.
        click(add, R.id.btn_member);
        click(add, R.id.btn_send);
        // A successful send opens MessageNoticeActivity, and the added member gets a message of
        // type ROOM_ADD_USER.
        next(add, MessageNoticeActivity.class);
        JSONObject bind = Store.first("roomBinds", x -> member.equals(x.getString("userName")));
        assertEquals("FAMILY_MEMBER", bind.getString("userType"));
        assertEquals("ROOM_ADD_USER", Store.first("messages", m -> member.equals(m.getString("userName"))).getString("contentType"));

        page(rooms).findViewById(R.id.view_all).performClick();
        Intent all = next(rooms, AllMemberActivity.class);
        // The member list is opened for this room through its roomNumber extra.
        assertEquals(room, all.getStringExtra("roomNumber"));
        AllMemberActivity members = start(all);
        String shown = waitShown(members, null, "王小妹");
        // The list shows both the new member and the owner.
        assertTrue(shown, shown.contains("王业主"));
        // clickText presses 删除 (delete) in the member list; dialogWith finds the confirm dialog by
        // its btn_right view.
        Centre.clickText(members.findViewById(R.id.smlv_member), "删除");
        Centre.dialogWith(R.id.btn_right).findViewById(R.id.btn_right).performClick();
        waitToast("操作成功");
        // After removal the member's binding is gone from roomBinds.
        assertNull(Store.first("roomBinds", x -> member.equals(x.getString("userName"))));
    }

    @Test
    public void roomTilesOpenTheirDoorServices() throws Exception {
        Centre.signIn(owner);
        HouseAndEntranceGuardActivity rooms = start(HouseAndEntranceGuardActivity.class);
        waitShown(rooms, null, "门禁密码");
        // Each row pairs a tile's view id with the activity that tile must start; the loop clicks
        // each tile and next checks the started intent.
        Object[][] tiles = {{R.id.rl_accept_visit, com.pellevex.anjia.entranceguard.activity.AcceptVisitActivity.class},
                {R.id.rl_invite_visit, com.pellevex.anjia.entranceguard.activity.GuestAuthorizedActivity.class},
                {R.id.rl_entrance_guard_card, com.pellevex.anjia.entranceguard.activity.AddEntityCardActivity.class},
                {R.id.rl_entrance_guard_pwd, com.pellevex.anjia.entranceguard.activity.EntranceGuardListActivity.class},
                {R.id.rl_entrance_guard_device, com.pellevex.anjia.entranceguard.activity.LockFacilityActivity.class}};
        for (Object[] t : tiles) {
            page(rooms).findViewById((Integer) t[0]).performClick();
            next(rooms, (Class<?>) t[1]);
        }
        page(rooms).findViewById(R.id.iv_help).performClick();
        next(rooms, com.pellevex.anjia.entranceguard.activity.MyEntranceGuardHelperActivity.class);
        click(rooms, R.id.title_enter);   // 新增房屋
        // The title's add-room button must start BindRoomActivity with isNewBind true; the default
        // false makes a missing extra fail.
        assertTrue(next(rooms, com.pellevex.anjia.community.activity.BindRoomActivity.class).getBooleanExtra("isNewBind", false));
    }

    @Test
    public void continueBindingWithTheHouseholdersCode() throws Exception {
        JSONObject b = pendingBinding();
        HouseAndEntranceGuardActivity rooms = start(HouseAndEntranceGuardActivity.class);
        waitShown(rooms, null, "继续绑定");
        Centre.clickText(page(rooms), "继续绑定");
        Intent code = next(rooms, GainResidentsCodeActivity.class);
        // The code screen gets the pending binding's boundNumber.
        assertEquals(b.getString("boundNumber"), code.getStringExtra("boundNumber"));
        GainResidentsCodeActivity gain = start(code);
        // Only the first seven characters of the householder's phone are shown; the tenant types
        // the rest.
        assertEquals(owner.substring(0, 7), Centre.text(gain, R.id.tv_phone_start));
        type(gain, R.id.et_phone_end, owner.substring(7));
        click(gain, R.id.btn_random);
        // The SMS code sent to the owner's phone is read back from SmsCodes and typed in.
        Host.waitFor("code sent to the householder", () -> com.pellevex.anjia.server.SmsCodes.last(owner) != null);
        type(gain, R.id.et_random, com.pellevex.anjia.server.SmsCodes.last(owner));
        click(gain, R.id.btn_submit_residents);
        next(gain, com.pellevex.anjia.my.activities.ResidentsAuditActivity.class);
        // b is the object Store.add returned, and its fields are read after the flow, so server
        // changes to this binding are expected to show in it; propertyAudit stays 0 after the code
        // step.
        assertEquals(0, b.getIntValue("propertyAudit"));   // still the householder's review
    }

    /** 继续绑定, then 提交物业审核: the binding waiting for the householder goes to the property office instead. */
    @Test
    public void continueBindingThroughThePropertyOffice() throws Exception {
        JSONObject b = pendingBinding();
        HouseAndEntranceGuardActivity rooms = start(HouseAndEntranceGuardActivity.class);
        waitShown(rooms, null, "继续绑定");
        Centre.clickText(page(rooms), "继续绑定");
        GainResidentsCodeActivity gain = start(next(rooms, GainResidentsCodeActivity.class));
        click(gain, R.id.tv_submit_property);
        // The confirm dialog is found by its btn_pos view.
        Centre.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        next(gain, com.pellevex.anjia.my.activities.RopertyAuditActivity.class);
        // Going to the property office sets bindHouseholderAudit to 1 on the same binding.
        assertEquals(1, b.getIntValue("bindHouseholderAudit"));
        // Exactly one binding for the tenant must remain, so no second binding is created.
        assertEquals(1, Store.find("roomBinds", x -> b.getString("userName").equals(x.getString("userName"))).size());
        HouseAndEntranceGuardActivity again = start(HouseAndEntranceGuardActivity.class);
        // A fresh rooms screen shows 物业审核中 (property review in progress), and no 继续绑定 (continue
        // binding) button.
        String shown = waitShown(again, null, "物业审核中");
        assertTrue(shown, !shown.contains("继续绑定"));
    }

    @Test
    public void cancelAPendingBinding() throws Exception {
        JSONObject b = pendingBinding();
        HouseAndEntranceGuardActivity rooms = start(HouseAndEntranceGuardActivity.class);
        waitShown(rooms, null, "继续绑定");
        // btn_left on the page cancels the pending binding after the dialog is confirmed.
        page(rooms).findViewById(R.id.btn_left).performClick();
        Centre.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        // The wait ends only when no binding with that boundNumber is left.
        Host.waitFor("cancelled", () -> Store.first("roomBinds", x -> b.getString("boundNumber").equals(x.getString("boundNumber"))) == null);
    }

    /** A binding the signed-in tenant began, waiting for the householder. */
    JSONObject pendingBinding() throws Exception {
        // Signing in as the new tenant means rooms screens started later show the tenant's rooms.
        String tenant = Centre.newPhone();
        Centre.signIn(tenant);
        // Passing true to fastjson's JSONObject keeps keys in insertion order.
        JSONObject b = new JSONObject(true);
        b.put("userName", tenant);
        b.put("realName", "李租户");
        b.put("communityNumber", community);
        b.put("roomNumber", room);
        // All four flags start at 0: not the householder, and no status or review yet.
        b.put("householder", 0);
        b.put("status", 0);
        b.put("propertyAudit", 0);
        b.put("bindHouseholderAudit", 0);
        // boundNumber is "B" followed by the store's next id, e.g. id 12 gives "B12".
        b.put("boundNumber", "B" + Store.nextId());
        return Store.add("roomBinds", b);
    }
}
