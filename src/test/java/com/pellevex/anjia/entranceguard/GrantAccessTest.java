/*
 * Checks the my-entrance-guards list and the granting of doors to another phone. Robolectric
 * builds each screen from the intent the previous one recorded, and MandateActivity's result is
 * fed back by hand. setUp signs in and makes sure the signed-in phone has an approved room bind,
 * which the door lists depend on. myCommunity fetches the community data that the my-doors screen
 * uses and is handed to the grant screen as its extra. Both tests then move from the grant screen
 * to the period picker, the granted list and the details screen, checking the grant record kept in
 * the server Store.
 */
package com.pellevex.anjia.entranceguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.AuthorizationActivity;
import com.pellevex.anjia.entranceguard.activity.AuthorizedDetailsActivity;
import com.pellevex.anjia.entranceguard.activity.HaveAuthorizedActivity;
import com.pellevex.anjia.entranceguard.activity.MandateActivity;
import com.pellevex.anjia.entranceguard.activity.MyEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.dto.AccessCommunityDto;
import com.pellevex.anjia.entranceguard.dto.EquipmentListDto;
import com.pellevex.anjia.entranceguard.model.ReqAccessListModel;
import com.pellevex.anjia.entranceguard.model.ReqAccessListModelImpl;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: my entrance guards (their list), and granting doors to someone else. Nothing in the program
 * opens these screens; they are started as their own screens start each other.
 */
@RunWith(RobolectricTestRunner.class)
public class GrantAccessTest {
    /**
     * Phones used as signed-in users (PHONE, NEIGHBOUR) and as the users that doors are granted to
     * (FRIEND, GUEST).
     */
    static final String PHONE = "13900006014";
    static final String FRIEND = "13900006015";
    static final String NEIGHBOUR = "13976000001";
    static final String GUEST = "13976000002";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn(PHONE);
        // Only uploads and approves a bind when none exists for this phone, so repeated setUp runs
        // don't add a second bind.
        if (Store.first("roomBinds", b -> PHONE.equals(b.getString("userName"))) == null) {
            JSONObject bind = PropertyRoutes.uploadRoom(PHONE, "周九", Doors.room(0, 9).getString("roomNumber"));
            // Approving at once gives the phone an approved bind before any door list is
            // requested.
            PropertyRoutes.auditRoom(bind.getString("boundNumber"), true);
        }
    }

    /** My communities' doors, as the my-entrance-guards screen gets them. */
    static AccessCommunityDto myCommunity() {
        // The listener may answer on another thread, so the result goes through an AtomicReference
        // that the wait condition reads.
        AtomicReference<List<AccessCommunityDto>> got = new AtomicReference<>();
        new ReqAccessListModelImpl().reqAccessList(new ReqAccessListModel.ReqAccessListListener() {
            @Override
            public void reqAccessListFailure(String msg) {
                // A failed request fails the test with the server's message instead of running out
                // the wait.
                throw new AssertionError(msg);
            }

            @Override
            public void reqAccessListSuccess(List<AccessCommunityDto> list, List<EquipmentListDto> publicList) {
                // Only the community list is kept; the public equipment list is ignored.
                got.set(list);
            }
        });
        Host.waitFor("my doors", () -> got.get() != null);
        // Takes the first community; an empty list throws IndexOutOfBoundsException here.
        return got.get().get(0);
    }

    @Test
    public void listsMyDoorsAndGrantsThemForGood() {
        MyEntranceGuardActivity mine = Robolectric.buildActivity(MyEntranceGuardActivity.class).setup().get();
        RecyclerView communities = mine.findViewById(R.id.recycler_view);
        // The adapter is checked for null first because it may only be set once the doors arrive.
        Host.waitFor("my doors", () -> communities.getAdapter() != null && communities.getAdapter().getItemCount() > 0);
        mine.findViewById(R.id.ll_help).performClick();
        // getIntExtra defaults to 0, so a help intent lacking communityAccessType fails this
        // check, as does one with another value.
        assertEquals("the access help, not the room-binding one", 1, shadowOf(mine).getNextStartedActivity().getIntExtra("communityAccessType", 0));

        Intent it = new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class);
        it.putExtra("accessCommunityDto", myCommunity());
        AuthorizationActivity grant = Robolectric.buildActivity(AuthorizationActivity.class, it).setup().get();
        // Selects every door of the community, which is why the stored grant later holds as many
        // entries as the community has doors.
        grant.findViewById(R.id.rl_all_select).performClick();
        ((EditText) grant.findViewById(R.id.et_phone)).setText(FRIEND);
        ((EditText) grant.findViewById(R.id.et_nickname)).setText("");
        // With a phone filled in but an empty nickname, save must stop at the nickname check.
        grant.findViewById(R.id.btn_save).performClick();
        assertEquals("请添加授权用户昵称!", ShadowToast.getTextOfLatestToast());
        ((EditText) grant.findViewById(R.id.et_nickname)).setText("小明");
        // Once the nickname is filled in, the same save stops at the period check, so the nickname
        // is validated before the period.
        grant.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择授权期限!", ShadowToast.getTextOfLatestToast());

        grant.findViewById(R.id.view_time).performClick();
        // The period picker is started for a result; Robolectric only records it, so
        // MandateActivity is built from that intent and its result is passed back through
        // receiveResult.
        Intent pick = shadowOf(grant).getNextStartedActivity();
        MandateActivity mandate = Robolectric.buildActivity(MandateActivity.class, pick).setup().get();
        mandate.findViewById(R.id.ll_permanent).performClick();
        mandate.findViewById(R.id.btn_save).performClick();
        shadowOf(grant).receiveResult(pick, shadowOf(mandate).getResultCode(), shadowOf(mandate).getResultIntent());
        assertEquals("永久", ((TextView) grant.findViewById(R.id.tv_time)).getText().toString());
        grant.findViewById(R.id.btn_save).performClick();
        // The granted-people screen starts only after the grant goes through, so a started
        // activity marks success; peek leaves the intent in place for the granted list to be built
        // from.
        Host.waitFor("granted", () -> shadowOf(grant).peekNextStartedActivity() != null);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        JSONObject g = Store.first("accessGrants", x -> FRIEND.equals(x.getString("userName")));
        // accessList is comma-joined, so three selected doors give a string that splits into three
        // parts, matching the community's smartaccess size.
        assertEquals(myCommunity().getSmartaccess().size(), g.getString("accessList").split(",").length);

        HaveAuthorizedActivity granted = Robolectric.buildActivity(HaveAuthorizedActivity.class, shadowOf(grant).getNextStartedActivity()).setup().get();
        ListView people = granted.findViewById(R.id.swipeMenuListView);
        // Exactly one granted person is expected, since only FRIEND has been granted in this test.
        Host.waitFor("granted people", () -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row for position 0 to read its
        // nickname.
        assertEquals("小明", ((TextView) people.getAdapter().getView(0, null, people).findViewById(R.id.tv_nick_name)).getText().toString());
        // Clicking position 0 starts the details screen for that person, which is built next from
        // the recorded intent.
        people.performItemClick(null, 0, 0);
        AuthorizedDetailsActivity details = Robolectric.buildActivity(AuthorizedDetailsActivity.class, shadowOf(granted).getNextStartedActivity()).setup().get();
        assertEquals(FRIEND, ((TextView) details.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("永久", ((TextView) details.findViewById(R.id.tv_time)).getText().toString());
    }

    /** A grant for a while: Custom drops an earlier preset, and the grant's details can be saved as they are. */
    @Test
    public void grantsDoorsForAYearAndKeepsItEditable() throws Exception {
        // Switches from the setUp phone to another user, so the grant below comes from that user's
        // community and bind.
        Host.signIn(NEIGHBOUR);
        JSONObject bind = Store.first("roomBinds", b -> NEIGHBOUR.equals(b.getString("userName")));
        if (bind == null) {
            bind = PropertyRoutes.uploadRoom(NEIGHBOUR, "吴十", Doors.room(0, 12).getString("roomNumber"));
            PropertyRoutes.auditRoom(bind.getString("boundNumber"), true);
        }
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class);
        it.putExtra("accessCommunityDto", myCommunity());
        // This test also hands the grant screen the neighbour's room bind number.
        it.putExtra("roomBoundNumber", bind.getString("boundNumber"));
        AuthorizationActivity grant = Robolectric.buildActivity(AuthorizationActivity.class, it).setup().get();
        grant.findViewById(R.id.rl_all_select).performClick();
        ((EditText) grant.findViewById(R.id.et_phone)).setText(GUEST);
        ((EditText) grant.findViewById(R.id.et_nickname)).setText("小红");
        grant.findViewById(R.id.view_time).performClick();
        Intent pick = shadowOf(grant).getNextStartedActivity();
        MandateActivity custom = Robolectric.buildActivity(MandateActivity.class, pick).setup().get();
        custom.findViewById(R.id.ll_one_year).performClick();
        // Choosing Custom after One year must drop the preset, so the saved result carries no
        // time.
        custom.findViewById(R.id.ll_custom).performClick();
        custom.findViewById(R.id.btn_save).performClick();
        assertNull(shadowOf(custom).getResultIntent().getBundleExtra("bundle").getString("time"));
        // A second picker is built from the same request intent, and only its result is delivered
        // to the grant screen.
        MandateActivity mandate = Robolectric.buildActivity(MandateActivity.class, pick).setup().get();
        mandate.findViewById(R.id.ll_one_year).performClick();
        mandate.findViewById(R.id.btn_save).performClick();
        shadowOf(grant).receiveResult(pick, shadowOf(mandate).getResultCode(), shadowOf(mandate).getResultIntent());
        grant.findViewById(R.id.btn_save).performClick();
        Host.waitFor("granted", () -> shadowOf(grant).peekNextStartedActivity() != null);

        HaveAuthorizedActivity granted = Robolectric.buildActivity(HaveAuthorizedActivity.class, shadowOf(grant).getNextStartedActivity()).setup().get();
        ListView people = granted.findViewById(R.id.swipeMenuListView);
        Host.waitFor("granted people", () -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        people.performItemClick(null, 0, 0);
        AuthorizedDetailsActivity details = Robolectric.buildActivity(AuthorizedDetailsActivity.class, shadowOf(granted).getNextStartedActivity()).setup().get();
        RecyclerView doors = details.findViewById(R.id.rv_authorization);
        Host.waitFor("granted doors", () -> doors.getAdapter().getItemCount() > 0);
        // Select-all is toggled only after the details door list has rows, so it acts on the
        // granted doors.
        details.findViewById(R.id.rl_all_select).performClick();
        assertTrue(details.findViewById(R.id.btn_save).isEnabled());
    }
}
