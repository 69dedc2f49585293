package com.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cc.Brake.PlayHelp.Activity_BrakeIssueHelp;
import com.cc.anjia.myControl.Activity_PurseAnim;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.testing.Host;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old program's screens that stand in the app on their own: barrier help, the purse animation, the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    /** The barrier help: its title and a question per group, each opening to its answer. */
    @Test
    public void barrierHelpListsItsQuestions() {
        Activity_BrakeIssueHelp help = Robolectric.buildActivity(Activity_BrakeIssueHelp.class).setup().get();
        assertEquals("无法后台运行", ((TextView) help.findViewById(R.id.cc_title_text)).getText().toString());
        ExpandableListView list = help.findViewById(R.id.expandableListView);
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        help.findViewById(R.id.cc_title_back).performClick();
        assertTrue(help.isFinishing());
    }

    /** The purse pops up with the text it is given and goes away after its animation. */
    @Test
    public void purseShowsItsTextThenCloses() {
        Activity_PurseAnim purse = Robolectric.buildActivity(Activity_PurseAnim.class,
                new Intent(app, Activity_PurseAnim.class).putExtra("extra", "获得 5 元")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("获得 5 元", ((TextView) pop.getContentView().findViewById(17)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(purse.isFinishing());
        assertTrue(!pop.isShowing());
    }

    /** Opening a push notification opens the home screen; a plain push message opens nothing. */
    @Test
    public void pushNotificationOpensHome() {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainUI.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
