/*
 * One end-to-end test of a room-manager invitation between two accounts in the same app and Store.
 * First an approved bind for the owner's room is created directly through PropertyRoutes. The
 * owner then sends the invitation from AddResidentsActivity. Centre.signIn switches to the
 * manager, who opens the message from MsgActivity and accepts it in MsgDetailActivity. The manager
 * then marks all messages read and deletes them through the title popup, and each step is
 * confirmed against Store rows.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.click;
import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.type;
import static com.pellevex.anjia.my.Centre.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.msg.MsgActivity;
import com.pellevex.anjia.home.activities.msg.MsgDetailActivity;
import com.pellevex.anjia.my.activities.AddResidentsActivity;
import com.pellevex.anjia.my.activities.MessageNoticeActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Messages: a householder invites a room manager; the invited user reads the message and accepts; read and delete. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void managerInvitationIsReadAndAccepted() throws Exception {
        // There is no setUp in this class, so Host.prepare runs before Store and Users are read.
        // Centre.signIn calls it again for each user later.
        Host.prepare();
        String owner = Centre.newPhone();
        String manager = Centre.newPhone();
        String community = Store.first("communities", c -> "安家花园".equals(c.getString("communityName"))).getString("communityNumber");
        // The room number is the community number plus the suffix -1-102.
        String room = community + "-1-102";
        // Drops every bind row for this room, so the only bind left is the one the next line
        // uploads.
        Store.table("roomBinds").removeIf(b -> room.equals(b.getString("roomNumber")));
        // uploadRoom's result carries the boundNumber that auditRoom approves (true). The owner
        // therefore holds an approved room before signing in.
        PropertyRoutes.auditRoom(PropertyRoutes.uploadRoom(owner, "赵业主", room).getString("boundNumber"), true);

        Centre.signIn(owner);
        Intent intent = Centre.intent(AddResidentsActivity.class).putExtra("communityNumber", community).putExtra("roomNumber", room);
        AddResidentsActivity add = start(intent);
        type(add, R.id.et_name, "钱管家");
        type(add, R.id.et_phone, manager);
        // Picks the administrator role before sending, so the invitation is for a room manager.
        click(add, R.id.btn_administrator);
        click(add, R.id.btn_send);
        next(add, MessageNoticeActivity.class);

        // Signing in again switches the app to the manager's profile for every screen started
        // after this.
        Centre.signIn(manager);
        MsgActivity messages = start(MsgActivity.class);
        // waitShown lays the window out on each poll, because the list only creates its rows in a
        // layout pass.
        waitShown(messages, null, "房屋管理员邀请");
        ((ListView) messages.findViewById(R.id.msg_list_view)).performItemClick(null, 0, 0);
        // Clicking position 0 opens the first row. next() asserts that this started the detail
        // screen.
        Intent open = next(messages, MsgDetailActivity.class);
        MsgDetailActivity detail = start(open);
        waitShown(detail, null, "赵业主邀请您成为房间");
        click(detail, R.id.btn_add_room_accept);
        // The bind row is fetched once. The wait below reads status from this same object on every
        // poll, so it passes only when that object's status becomes 1.
        JSONObject bind = Store.first("roomBinds", b -> manager.equals(b.getString("userName")));
        Host.waitFor("accepted", () -> bind.getIntValue("status") == 1);
        assertTrue(Store.first("messages", m -> manager.equals(m.getString("userName"))).getString("extras").contains("ACCEPT"));

        // A new MsgActivity, so the list is loaded again after the accept.
        MsgActivity again = start(MsgActivity.class);
        waitShown(again, null, "房屋管理员邀请");
        click(again, R.id.title_enter);
        // The title button shows a popup, taken from the application shadow. The same popup object
        // is reused after the second title click at the delete step.
        PopupWindow manage = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        manage.getContentView().findViewById(R.id.tv_all_read).performClick();
        Host.waitFor("read", () -> Store.first("messages", m -> manager.equals(m.getString("userName"))).getIntValue("msgStatus") == 1);
        click(again, R.id.title_enter);
        manage.getContentView().findViewById(R.id.tv_all_delete).performClick();
        // Deleting asks for confirmation in a dialog found by its btn_right.
        Centre.dialogWith(R.id.btn_right).findViewById(R.id.btn_right).performClick();
        // The wait ends once Store.first finds no message for the manager.
        Host.waitFor("deleted", () -> Store.first("messages", m -> manager.equals(m.getString("userName"))) == null);
    }
}
