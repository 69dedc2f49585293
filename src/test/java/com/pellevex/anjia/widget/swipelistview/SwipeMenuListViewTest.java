/*
 * Drives the swipe-menu list on the first tab of AcceptVisitActivity with hand-made touch events.
 * setUp takes the last room in the store, clears that room's guests, binds and approves the room
 * for PHONE, files two visitor requests, opens the activity, and waits until the list holds
 * exactly those two rows. It then measures and lays the list out at 480x800 so the rows have real
 * positions. swipe() sends a down, moves to the left in 20-pixel steps, a last move at toX, a
 * check while the finger is still down, and then the up. The tests check the open state, the
 * content offset, the delete reaching the store, a short swipe snapping back, and a tap closing an
 * open menu.
 */
package com.pellevex.anjia.widget.swipelistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.AcceptVisitActivity;
import com.pellevex.anjia.entranceguard.fragment.AcceptVisitBaseFragment;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.AccessRoutes;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The swipe-menu list under the visitor requests of a room: a finger swipe opens a row's menu, its item acts. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {
    static final String PHONE = "13900003061";
    private AcceptVisitBaseFragment tab;
    private SwipeMenuListView list;
    private String room;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn(PHONE);
        List<JSONObject> rooms = Store.table("rooms");
        // The number of the last room is kept because it is used to filter guests in setUp and in
        // the deletion check.
        room = rooms.get(rooms.size() - 1).getString("roomNumber");
        // Removing this room's earlier guests leaves the count at exactly the two requests filed
        // below.
        Store.remove("guests", g -> room.equals(g.getString("roomNumber")));
        JSONObject bind = PropertyRoutes.uploadRoom(PHONE, "孙八", room);
        // Passing true approves the binding; the boundNumber it returned is passed on to the
        // activity.
        PropertyRoutes.auditRoom(bind.getString("boundNumber"), true);
        AccessRoutes.guestApplies(room, "周一", "送快递");
        AccessRoutes.guestApplies(room, "吴二", "拜访");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AcceptVisitActivity.class)
                .putExtra("accessUserId", "7").putExtra("userType", "-1")
                .putExtra("roomBoundNumber", bind.getString("boundNumber")).putExtra("roomNumber", room);
        AcceptVisitActivity a = Robolectric.buildActivity(AcceptVisitActivity.class, it).setup().get();
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(0);
        tab = (AcceptVisitBaseFragment) a.acceptVisitPageAdapter.getItem(0);
        // The condition holds only once the fragment has a view and its adapter holds exactly the
        // two requests.
        Host.waitFor("requests", () -> tab.getView() != null && tab.swipeMenuListView.getAdapter() != null
                && tab.swipeMenuListView.getAdapter().getCount() == 2);
        list = tab.swipeMenuListView;
        // The list is not laid out by a window here, so it is measured and laid out by hand. row()
        // and rowY() need the laid-out children with their tops and heights.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private SwipeMenuLayout row(int position) {
        // Child index equals adapter position only while the list shows its first row at the top,
        // which holds for two rows in 800 pixels.
        return (SwipeMenuLayout) list.getChildAt(position);
    }

    private float rowY(int position) {
        // This is the vertical centre of the row; for example, top 0 and height 100 give y = 50.
        return row(position).getTop() + row(position).getHeight() / 2f;
    }

    private void swipe(int position, float fromX, float toX, Runnable whileMoving) {
        long t = SystemClock.uptimeMillis();
        float y = rowY(position);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // For 400 to 100, moves are sent at 400, 380, and so on down to 120, which is 15 moves,
        // and then the final move at 100. For 400 to 380, only the move at 400 is sent before the
        // final one.
        for (float x = fromX; x > toX; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, y, 0));
        // This runs after the last move and before the up, so it sees the state while the finger
        // is still on the row.
        whileMoving.run();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static TextView menuItem(SwipeMenuLayout row) {
        // The row's second child holds the menu, and its first item is the delete text.
        return (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void aSwipedRowShowsItsDeleteAndTheVisitorIsDeleted() {
        SwipeMenuLayout first = row(0);
        assertEquals("删除", menuItem(first).getText().toString());
        assertFalse(first.isOpen());
        // pull-to-refresh is off while the finger swipes the row, on again after
        swipe(0, 400, 100, () -> assertFalse(tab.swipeRefreshLayout.isEnabled()));
        assertTrue(tab.swipeRefreshLayout.isEnabled());
        assertTrue(first.isOpen());
        // An open row's content is shifted left by the full menu width; the 0.5 margin absorbs
        // float rounding.
        assertEquals(-first.getMenuWidth(), first.getContentView().getTranslationX(), 0.5f);

        menuItem(first).performClick();
        assertFalse(first.isOpen());
        Host.waitFor("deleted", () -> list.getAdapter().getCount() == 1);
        // The guest record is still in the store after the delete; the deleting phone is recorded
        // in its deletedBy array.
        JSONObject gone = Store.first("guests", g -> room.equals(g.getString("roomNumber")) && "周一".equals(g.getString("nickname")));
        assertTrue(gone.getJSONArray("deletedBy").contains(PHONE));
    }

    @Test
    public void aShortSwipeSnapsBackAndATapElsewhereClosesAnOpenMenu() {
        // A 20-pixel swipe is too short to open the menu, so the content goes back to offset 0.
        swipe(0, 400, 380, () -> { });
        assertFalse(row(0).isOpen());
        assertEquals(0f, row(0).getContentView().getTranslationX(), 0.5f);

        list.smoothOpenMenu(1);
        assertTrue(row(1).isOpen());
        long t = SystemClock.uptimeMillis();
        // A down on row 0, away from row 1, is enough to close row 1's open menu.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, rowY(0), 0));
        assertFalse(row(1).isOpen());
    }
}
