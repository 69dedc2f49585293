package com.pellevex.anjia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.community.activity.BillAgencyPayActivity;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.community.activity.PaySuccessCommunityActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1–3 of the property part: the bill list, paying bills, sending them to another payer, history. */
@RunWith(RobolectricTestRunner.class)
public class PropertyBillsTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    /** A user whose room the office has passed, with one bill of 200 + 12.5. */
    static String billedUser(String phone, String room) throws Exception {
        Host.signIn(phone);
        JSONObject bind = PropertyRoutes.uploadRoom(phone, "王一", room);
        PropertyRoutes.auditRoom(bind.getString("boundNumber"), true);
        return PropertyRoutes.issueBill(room, "2024年1月", 200.0, "[{\"name\":\"水费\",\"fee\":\"12.5\"}]").getString("billNo");
    }

    static PropertyCostActivity billsScreen() {
        PropertyCostActivity a = Robolectric.buildActivity(PropertyCostActivity.class).setup().get();
        Host.waitFor("bills", () -> a.findViewById(R.id.sv_property).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.rl_property_none).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE);
        return a;
    }

    static View firstBill(PropertyCostActivity a) {
        ExpandableListView list = a.findViewById(R.id.property_expandable);
        return list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
    }

    @Test
    public void billsOfAPassedRoomAreListedAndTickedForPayment() throws Exception {
        billedUser("13900008001", "4403000001-1-101");
        PropertyCostActivity a = billsScreen();
        View bill = firstBill(a);
        assertEquals("2024年1月", ((TextView) bill.findViewById(R.id.tv_child_month)).getText().toString());
        assertEquals("12.5元", ((TextView) bill.findViewById(R.id.tv_child_payment)).getText().toString());

        bill.findViewById(R.id.iv_select_child).performClick();
        assertEquals("212.5元", ((TextView) a.findViewById(R.id.tv_all_price)).getText().toString());
        a.findViewById(R.id.btn_to_pay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(212.5, pay.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void billsAreSentToAnotherPayerOnce() throws Exception {
        billedUser("13900008002", "4403000001-1-102");
        PropertyCostActivity a = billsScreen();
        firstBill(a).findViewById(R.id.iv_select_child).performClick();
        a.findViewById(R.id.btn_behalf).performClick();
        Intent behalf = shadowOf(a).getNextStartedActivity();
        assertEquals(BillAgencyPayActivity.class.getName(), behalf.getComponent().getClassName());

        BillAgencyPayActivity agency = Robolectric.buildActivity(BillAgencyPayActivity.class, behalf).setup().get();
        ((TextView) agency.findViewById(R.id.et_phone)).setText("1390000");
        agency.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) agency.findViewById(R.id.et_phone)).setText("13900008102");
        agency.findViewById(R.id.btn_confirm).performClick();
        Host.waitFor("sent", agency::isFinishing);
        Intent done = shadowOf(agency).getNextStartedActivity();
        assertEquals(PaySuccessCommunityActivity.class.getName(), done.getComponent().getClassName());
        PaySuccessCommunityActivity sent = Robolectric.buildActivity(PaySuccessCommunityActivity.class, done).setup().get();
        assertTrue(((TextView) sent.findViewById(R.id.tv_phone)).getText().toString().contains("13900008102"));

        // the same bill again: refused by the list screen before anything is sent
        PropertyCostActivity again = billsScreen();
        firstBill(again).findViewById(R.id.iv_select_child).performClick();
        again.findViewById(R.id.btn_behalf).performClick();
        assertEquals("所选账单只能被代缴一次", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());

        // the payer sees the bill in the payer's own list
        Host.signIn("13900008102");
        View forPayer = firstBill(billsScreen());
        assertEquals("2024年1月", ((TextView) forPayer.findViewById(R.id.tv_child_month)).getText().toString());
    }

    @Test
    public void withoutAPassedRoomTheScreenLeadsToBindingOrToTheRooms() throws Exception {
        Host.signIn("13900008003");
        PropertyCostActivity a = billsScreen();
        assertEquals("您还没绑定房间哦，先去绑定吧！", ((TextView) a.findViewById(R.id.tv_fragment_order)).getText().toString());
        a.findViewById(R.id.btn_bound_room).performClick();
        assertEquals(BindRoomActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a room the office uploaded and the user has not confirmed yet
        PropertyRoutes.uploadRoom("13900008003", "王三", "4403000001-1-201");
        a = billsScreen();
        assertEquals("您的房屋正在审核中", ((TextView) a.findViewById(R.id.tv_fragment_order)).getText().toString());
        a.findViewById(R.id.btn_bound_room).performClick();
        assertEquals(HouseAndEntranceGuardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerRefusalShowsTheNoDataPage() throws Exception {
        billedUser("13900008004", "4403000001-1-202");
        Store.remove("users", u -> "13900008004".equals(u.getString("userName")));
        PropertyCostActivity a = billsScreen();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_none).getVisibility());
        assertEquals("未获取到数据，请稍后再试......", ((TextView) a.findViewById(R.id.tv_property_type)).getText().toString());
    }
}
