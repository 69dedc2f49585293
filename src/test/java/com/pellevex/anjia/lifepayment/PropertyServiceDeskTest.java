/*
 * Drives the community-services screens under Robolectric: the life home, switching the current
 * community, notices and their comments, complaints, and repairs. resident() creates a signed-in
 * user, loads the profile as the app does after login, and passes the office's check on each room.
 * current() sets the app-wide current community directly. row() waits until a RecyclerView row
 * exists. The tests go through the screens and then check the records left in Store.
 */
package com.pellevex.anjia.lifepayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.model.login.LoginModelImpl;
import com.pellevex.anjia.lifepayment.activity.CallBoardActivity;
import com.pellevex.anjia.lifepayment.activity.ChangeCurrentCommunityActivity;
import com.pellevex.anjia.lifepayment.activity.CommentAreaActivity;
import com.pellevex.anjia.lifepayment.activity.MyCommentActivity;
import com.pellevex.anjia.lifepayment.activity.CommunityServiceActivity;
import com.pellevex.anjia.lifepayment.activity.ComplaintsAdviceActivity;
import com.pellevex.anjia.lifepayment.activity.ComplaintsDetailsActivity;
import com.pellevex.anjia.lifepayment.activity.ComplaintsSuggestionActivity;
import com.pellevex.anjia.lifepayment.activity.LifeHomePageActivity;
import com.pellevex.anjia.lifepayment.activity.NoticeDetailActivity;
import com.pellevex.anjia.lifepayment.activity.SelectPropertyRoomActivity;
import com.pellevex.anjia.lifepayment.activity.TheRepairActivity;
import com.pellevex.anjia.lifepayment.activity.TheRepairDetailActivity;
import com.pellevex.anjia.lifepayment.activity.WriteCommentActivity;
import com.pellevex.anjia.lifepayment.dto.LifePayCommunityDto;
import com.pellevex.anjia.server.SmsCodes;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The life-services home, switching community, notices, complaints and repairs. */
@RunWith(RobolectricTestRunner.class)
public class PropertyServiceDeskTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // The current community is app-wide, so it is cleared before each test; it then comes from
        // the profile or from current().
        Constant.currentCommunity = null;
    }

    /** A signed-in resident whose rooms the office has passed; the profile's community is the first room's. */
    static void resident(String phone, String... rooms) throws Exception {
        // The user is created only when missing, and its community_number is the first ten
        // characters of the first room; for example "4403000002-1-801" gives "4403000002".
        if (Users.find(phone) == null) {
            Users.create(phone, SmsCodes.md5(Host.PASSWORD)).put("community_number", rooms[0].substring(0, 10));
        }
        Host.signIn(phone);
        // what the app asks for after a login: the profile, with the user's community
        new LoginModelImpl().getUserInfo();
        // The wait lasts until the profile has been saved in shared preferences under the key
        // "user_" plus the phone.
        Host.waitFor("profile", () -> SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null) != null);
        for (String room : rooms) {
            // Each room is uploaded with a holder name and then passed by its boundNumber, so it
            // counts as one of the user's rooms.
            PropertyRoutes.auditRoom(PropertyRoutes.uploadRoom(phone, "李四", room).getString("boundNumber"), true);
        }
    }

    static void current(String number, String name) {
        LifePayCommunityDto c = new LifePayCommunityDto();
        c.setCommunityNumber(number);
        c.setCommunityName(name);
        // This sets the community the screens read without going through the switching screen.
        Constant.currentCommunity = c;
    }

    static View row(RecyclerView list, int position) {
        // Each poll moves the main looper on by 20 ms, so the list gets a layout pass before its
        // holder is looked up.
        Host.waitFor("row " + position, () -> {
            // a frame, for the list's layout pass
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void lifeHomeShowsTheResidentsCommunityAndOpensItsServices() throws Exception {
        // The room's prefix gives this resident the community that the home screen is expected to
        // show by name.
        resident("13900008011", "4403000002-1-801");
        LifeHomePageActivity home = Robolectric.buildActivity(LifeHomePageActivity.class).setup().get();
        TextView current = home.findViewById(R.id.tv_current_community);
        Host.waitFor("community", () -> "安家名苑".equals(current.getText().toString()));
        // No complaint has been filed, so the complaint area shows its empty-state text.
        assertEquals("暂无投诉建议", ((TextView) home.findViewById(R.id.community_complain_hint_txt)).getText().toString());
        home.findViewById(R.id.property_money_layout).performClick();
        assertEquals(PropertyCostActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCurrentCommunityIsSwitchedAmongTheResidentsCommunities() throws Exception {
        // Two rooms in two communities give the switching screen two entries.
        resident("13900008012", "4403000002-1-802", "4401000001-1-501");
        ChangeCurrentCommunityActivity a = Robolectric.buildActivity(ChangeCurrentCommunityActivity.class).setup().get();
        ListView list = a.findViewById(R.id.community_lv);
        Host.waitFor("communities", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // sorted by pinyin of the name; both start with 安 (A), so the order is the server's
        View second = list.getAdapter().getView(1, null, list);
        String name = ((TextView) second.findViewById(R.id.tv_name)).getText().toString();
        // Clicking a name sets it as the current community and closes the screen.
        second.findViewById(R.id.tv_name).performClick();
        assertEquals(name, Constant.currentCommunity.getCommunityName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNoticeIsReadAndCommentedOn() throws Exception {
        resident("13900008013", "4403000001-2-101");
        current("4403000001", "安家花园");
        // The notice is posted for the same community number that current() set, so the board
        // lists it first.
        PropertyRoutes.postNotice("4403000001", "停水通知", "周六上午停水");
        CallBoardActivity board = Robolectric.buildActivity(CallBoardActivity.class).setup().get();
        RecyclerView list = board.findViewById(R.id.recycler_view);
        View first = row(list, 0);
        assertEquals("停水通知", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());

        // The comment screen gets a copy of the notice's Intent, with all its extras, aimed at
        // WriteCommentActivity instead.
        Intent write = new Intent(open).setClass(board, WriteCommentActivity.class);
        WriteCommentActivity w = Robolectric.buildActivity(WriteCommentActivity.class, write).setup().get();
        // Submitting with no text is refused with a toast, before any text is entered.
        w.findViewById(R.id.title_enter).performClick();
        Host.waitFor("refused", () -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) w.findViewById(R.id.et_advice)).setText("收到，谢谢");
        w.findViewById(R.id.title_enter).performClick();
        Host.waitFor("posted", w::isFinishing);

        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        TextView comments = detail.findViewById(R.id.comment_num_tv);
        // The detail screen counts comments asynchronously; the wait lasts until its count text
        // contains a 1.
        Host.waitFor("counts", () -> comments.getText().toString().contains("1"));

        CommentAreaActivity area = Robolectric.buildActivity(CommentAreaActivity.class, open).setup().get();
        TextView count = area.findViewById(R.id.tv_count);
        Host.waitFor("comments", () -> "共有1人参与了评论".equals(count.getText().toString()));
        // The title button of the comment area opens the user's own comments, which must hold the
        // one just posted.
        area.findViewById(R.id.title_enter).performClick();
        Intent mine = shadowOf(area).getNextStartedActivity();
        assertEquals(MyCommentActivity.class.getName(), mine.getComponent().getClassName());
        MyCommentActivity my = Robolectric.buildActivity(MyCommentActivity.class, mine).setup().get();
        RecyclerView myList = my.findViewById(R.id.recycler_view);
        Host.waitFor("my comments", () -> myList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aComplaintIsFiledFilteredAndClosed() throws Exception {
        resident("13900008014", "4403000001-2-102");
        ComplaintsAdviceActivity add = Robolectric.buildActivity(ComplaintsAdviceActivity.class).setup().get();
        // Submitting an empty complaint is refused with a toast at once.
        add.findViewById(R.id.title_enter).performClick();
        assertEquals("请输入您的投诉建议", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_advice)).setText("楼道灯坏了");
        add.findViewById(R.id.title_enter).performClick();
        Host.waitFor("filed", add::isFinishing);

        ComplaintsSuggestionActivity list = Robolectric.buildActivity(ComplaintsSuggestionActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_complaints);
        // The new complaint must be in the list before the tabs are switched.
        Host.waitFor("complaints", () -> rv.getAdapter().getItemCount() == 1);
        // the "processed" tab has none; "pending" has it
        list.findViewById(R.id.rl_processed).performClick();
        // The processed tab has no complaints, so its empty view shows.
        Host.waitFor("processed", () -> list.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.rl_pending).performClick();
        // Back on the pending tab the empty view is gone and the single complaint is listed again.
        Host.waitFor("pending", () -> list.findViewById(R.id.rl_none).getVisibility() == View.GONE && rv.getAdapter().getItemCount() == 1);
        // The item click is called directly with a null view, for the first complaint.
        list.onItemClick(null, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ComplaintsDetailsActivity.class.getName(), open.getComponent().getClassName());

        ComplaintsDetailsActivity detail = Robolectric.buildActivity(ComplaintsDetailsActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        Host.waitFor("detail", () -> "楼道灯坏了".equals(content.getText().toString()));
        // The detail's title button closes the complaint, and the screen then finishes.
        detail.findViewById(R.id.title_enter).performClick();
        Host.waitFor("closed", detail::isFinishing);
        JSONObject stored = Store.first("complaints", c -> "13900008014".equals(c.getString("userName")));
        // A closed complaint is stored with status 3.
        assertEquals(3, stored.getIntValue("status"));
    }

    @Test
    public void aRepairIsRequestedRemindedAndEvaluated() throws Exception {
        resident("13900008015", "4403000001-2-201");
        current("4403000001", "安家花园");
        ActivityController<TheRepairActivity> form = Robolectric.buildActivity(TheRepairActivity.class).setup();
        TheRepairActivity add = form.get();
        ((TextView) add.findViewById(R.id.et_repair_phone)).setText("1390000");
        // ok(null) runs the form's submit directly.
        add.ok(null);
        assertEquals("请输入正确的报修人电话", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_repair_phone)).setText("13900008015");
        ((TextView) add.findViewById(R.id.et_repair_name)).setText("李四");
        ((TextView) add.findViewById(R.id.et_repair_title)).setText("水龙头漏水");
        ((TextView) add.findViewById(R.id.et_repair_content)).setText("厨房水龙头一直滴水");
        add.ok(null);
        // With the text fields filled, the next missing item is the time.
        assertEquals("缺少报修时间", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.rl_select_time).performClick();
        PopupWindow times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the popup without moving it takes the wheels' first choice.
        times.getContentView().findViewById(R.id.tv_confirm_popview).performClick();
        add.ok(null);
        // With a time set, the next missing item is the room.
        assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());
        // the room, picked on its own screen; the form reads it when it comes back
        SelectPropertyRoomActivity rooms = Robolectric.buildActivity(SelectPropertyRoomActivity.class).setup().get();
        // The room is chosen on its own screen, which closes after the pick.
        row(rooms.findViewById(R.id.recycler_view), 0).findViewById(R.id.rl_text).performClick();
        assertTrue(rooms.isFinishing());
        // Running the form back through its lifecycle makes it read the picked room when it
        // resumes.
        form.pause().stop().restart().start().resume();
        add.ok(null);
        // The latest toast goes into the wait's description, so a refusal shows its reason if the
        // repair never arrives.
        Host.waitFor("requested " + ShadowToast.getTextOfLatestToast(), () -> Store.first("repairs", r -> "13900008015".equals(r.getString("userPhone"))) != null);

        CommunityServiceActivity list = Robolectric.buildActivity(CommunityServiceActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        View first = row(rv, 0);
        assertEquals("水龙头漏水", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        first.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        TheRepairDetailActivity detail = Robolectric.buildActivity(TheRepairDetailActivity.class, open).setup().get();
        TextView status = detail.findViewById(R.id.tv_status);
        // A new repair shows the pending status, and the right button then sends a reminder.
        Host.waitFor("detail", () -> "待处理".equals(status.getText().toString()));
        detail.findViewById(R.id.btn_right).performClick();
        // A reminder sets reminded to 1 on the stored repair.
        Host.waitFor("reminded", () -> Store.first("repairs", r -> "13900008015".equals(r.getString("userPhone"))).getIntValue("reminded") == 1);

        // done by the office: the user evaluates it
        PropertyRoutes.handleRepair(open.getStringExtra("id"), 3);
        // The detail screen is built again so it loads the handled repair.
        detail = Robolectric.buildActivity(TheRepairDetailActivity.class, open).setup().get();
        Button right = detail.findViewById(R.id.btn_right);
        Host.waitFor("done", () -> "评价".equals(right.getText().toString()));
        right.performClick();
        Intent evaluate = shadowOf(detail).getNextStartedActivity();
        WriteCommentActivity w = Robolectric.buildActivity(WriteCommentActivity.class, evaluate).setup().get();
        ((TextView) w.findViewById(R.id.et_advice)).setText("修得很快");
        w.findViewById(R.id.title_enter).performClick();
        Host.waitFor("evaluated", w::isFinishing);
        // After the evaluation, a fresh detail screen must show the evaluated status.
        detail = Robolectric.buildActivity(TheRepairDetailActivity.class, open).setup().get();
        TextView evaluated = detail.findViewById(R.id.tv_status);
        Host.waitFor("evaluated shown", () -> "已评价".equals(evaluated.getText().toString()));
    }

    /** The time sent is the one confirmed, not one the wheel was moved to before a cancel. */
    @Test
    public void aRepairSendsTheTimeConfirmedNotOneMovedToAndCancelled() throws Exception {
        resident("13900008016", "4403000001-2-202");
        current("4403000001", "安家花园");
        ActivityController<TheRepairActivity> form = Robolectric.buildActivity(TheRepairActivity.class).setup();
        TheRepairActivity add = form.get();
        ((TextView) add.findViewById(R.id.et_repair_phone)).setText("13900008016");
        ((TextView) add.findViewById(R.id.et_repair_title)).setText("门锁坏了");
        ((TextView) add.findViewById(R.id.et_repair_content)).setText("钥匙转不动");
        add.findViewById(R.id.rl_select_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm_popview).performClick();
        // Confirming the popup without moving it gives today's first slot, shown as text.
        assertEquals("今天 09:00-11:00", ((TextView) add.findViewById(R.id.tv_select_time)).getText().toString());
        // opened again, the day wheel dragged on, then cancelled
        add.findViewById(R.id.rl_select_time).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View days = popup.findViewById(R.id.pv_date);
        // Pressing at y=100 and moving to y=0 drags the day wheel by 100 px, which moves it off
        // today before the cancel.
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Cancel must throw away the dragged day and keep the confirmed time.
        popup.findViewById(R.id.tv_cancel_popview).performClick();
        SelectPropertyRoomActivity rooms = Robolectric.buildActivity(SelectPropertyRoomActivity.class).setup().get();
        row(rooms.findViewById(R.id.recycler_view), 0).findViewById(R.id.rl_text).performClick();
        // The form resumes so it reads the room picked on the room screen.
        form.pause().stop().restart().start().resume();
        add.ok(null);
        Host.waitFor("requested", () -> Store.first("repairs", r -> "13900008016".equals(r.getString("userPhone"))) != null);
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // The stored start must be today at 09:00, in milliseconds in the default time zone; a
        // time taken from the dragged wheel would give another day.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(today + " 09:00:00").getTime(),
                Store.first("repairs", r -> "13900008016".equals(r.getString("userPhone"))).getLongValue("repairStartDate"));
    }
}
