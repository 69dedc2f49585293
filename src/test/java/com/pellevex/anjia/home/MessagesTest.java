/*
 * Robolectric tests drive the message list against the in-process store. Each test seeds messages
 * through MyRoutes.message for a signed-in phone, builds MsgActivity and checks every action
 * twice: on the screen, and in the "messages" table read back through mine. The first test runs
 * open, swipe-delete, mark-all-read and delete-all in that order, because each step works on the
 * list the step before left behind. The second test checks how a visitor-application payload
 * becomes the detail text.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.HomePageTest.layout;
import static com.pellevex.anjia.home.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.msg.MsgActivity;
import com.pellevex.anjia.home.activities.msg.MsgDetailActivity;
import com.pellevex.anjia.my.dto.MessageDto;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.MyRoutes;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message list: open a message, delete one by its swipe menu, mark all read, delete all. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Constant.isLogin is static and outlives a test in the same JVM, so it is cleared here
        // and each test signs in for itself.
        Constant.isLogin = false;
    }

    /**
     * Keeps the rows whose userName equals the phone. Calling phone.equals means rows with a null
     * userName are skipped rather than throwing. Tests use this to check the server side apart
     * from what the adapter shows.
     */
    static java.util.List<JSONObject> mine(String phone) {
        return Store.find("messages", m -> phone.equals(m.getString("userName")));
    }

    @Test
    public void messagesAreOpenedMarkedReadAndDeleted() throws Exception {
        String phone = "13900004601";
        Host.signIn(phone);
        for (int i = 1; i <= 3; i++) {
            MyRoutes.message(phone, "物业通知" + i, "停水通知" + i, "SYSTEM", null);
        }
        MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class).setup().get();
        ListView list = msgs.findViewById(R.id.msg_list_view);
        // The list fills asynchronously, so the rows are only touched once the adapter holds all
        // three seeded messages.
        Host.waitFor("messages", () -> list.getAdapter().getCount() == 3);
        // The list is laid out before clicks, because ListView.getChildAt only returns rows that
        // have been laid out.
        layout(list);

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(msgs).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 carries 物业通知3, the last message seeded (i = 3), so the list shows the latest seed
        // first.
        assertEquals("物业通知3", ((MessageDto) detail.getSerializableExtra("msgDto")).getTitle());

        // the row's swipe menu: delete
        ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).getChildAt(0).performClick();
        // The delete goes through the server, so the counts are only checked after the success
        // toast. Both the store and the adapter drop from 3 to 2.
        waitForToast("操作成功");
        assertEquals(2, mine(phone).size());
        assertEquals(2, list.getAdapter().getCount());

        msgs.findViewById(R.id.title_enter).performClick();
        PopupWindow manage = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        manage.getContentView().findViewById(R.id.tv_all_read).performClick();
        // Every remaining message of this phone, two here, must reach msgStatus 1.
        Host.waitFor("all read", () -> mine(phone).stream().allMatch(m -> m.getIntValue("msgStatus") == 1));

        // The popup is opened again, and the manage reference from the first opening is reused.
        // This relies on the screen showing the same PopupWindow each time.
        msgs.findViewById(R.id.title_enter).performClick();
        manage.getContentView().findViewById(R.id.tv_all_delete).performClick();
        // Delete-all asks for confirmation first, and btn_right confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Host.waitFor("all deleted", () -> mine(phone).isEmpty());
        // Once nothing is left, the list view itself is no longer shown.
        Host.waitFor("no messages shown", () -> !list.isShown());
    }

    @Test
    public void aVisitorsApplicationShowsTheReason() throws Exception {
        String phone = "13900004631";
        Host.signIn(phone);
        // The fastjson JSONObject(true) constructor keeps keys in insertion order.
        JSONObject apply = new JSONObject(true);   // as the server sends it when a visitor applies
        apply.put("id", "1");
        apply.put("guestIdentifyId", "G1");
        apply.put("status", "NEW");
        apply.put("msgContent", "孙七申请来访");
        apply.put("reason", "修水管");
        // The application object rides along as the message's payload under type
        // ACCESS_GUEST_APPLY.
        MyRoutes.message(phone, "访客申请", "孙七申请来访", "ACCESS_GUEST_APPLY", apply);
        MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class).setup().get();
        ListView list = msgs.findViewById(R.id.msg_list_view);
        Host.waitFor("the message", () -> list.getAdapter().getCount() == 1);
        // A null view is enough here, because only the position, 0, is used to pick the message,
        // so no layout is needed.
        list.performItemClick(null, 0, 0);
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, shadowOf(msgs).getNextStartedActivity()).setup().get();
        // The detail text joins msgContent and reason with " 拜访理由:" between them.
        assertEquals("孙七申请来访 拜访理由:修水管", ((TextView) detail.findViewById(R.id.msgDetail_content)).getText().toString());
    }
}
