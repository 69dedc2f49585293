/*
 * Robolectric tests that drive the robot-vacuum flow: the list screen is built and laid out, its
 * first row is tapped, then a Wi-Fi join is faked through the shadow WifiManager and a
 * network-state broadcast, and the test checks which activity that join started. setUp prepares
 * the host and signs in a fixed phone number before each test. Both tests tap the row and idle the
 * looper before calling joinTheRobotsNetwork. The second test goes on to drive the remote-control
 * screen and then tries a command on its session after the screen is destroyed.
 */
package com.pellevex.anjia.axdhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.SmartVacuumActivity;
import com.pellevex.anjia.axdhelp.activity.SmartVacuumListActivity;
import com.pellevex.anjia.testing.Host;
import com.p2p.DCamAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Job: the robot vacuum (its QR code → the robots' list → join its Wi-Fi → the remote control). */
@RunWith(RobolectricTestRunner.class)
public class SmartVacuumTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.signIn("13900003061");
    }

    /** The phone joins the first robot's network, as the system tells it. */
    static void joinTheRobotsNetwork() {
        WifiInfo joined = ShadowWifiInfo.newInstance();
        // The SSID carries surrounding double quotes because WifiInfo.getSSID reports a UTF-8
        // network name wrapped in quotes, so the code under test sees it as a real phone would
        // report it.
        shadowOf(joined).setSSID("\"AP@APWiFi004374\"");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Connection info is set on the application's WifiManager before the broadcast, so a
        // receiver that calls getConnectionInfo while handling it finds the robot's network.
        shadowOf(wifi).setConnectionInfo(joined);
        // A CONNECTED NetworkInfo of type 1 (ConnectivityManager.TYPE_WIFI) rides in the
        // EXTRA_NETWORK_INFO extra; the true argument marks it available.
        Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(changed);
        // Idling the main looper delivers the broadcast to registered receivers before the caller
        // looks at started activities.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aClosedListOpensNoRobotWhenItsNetworkIsJoinedLater() {
        org.robolectric.android.controller.ActivityController<SmartVacuumListActivity> c = Robolectric.buildActivity(SmartVacuumListActivity.class).setup();
        RecyclerView rows = c.get().findViewById(R.id.swipeMenuRecyclerView);
        // A RecyclerView has no child views until it is measured and laid out; a 1080x1920 layout
        // creates the rows, so getChildAt(0) is not null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        // Two seconds of main-looper time let delayed work queued by the tap run before the list
        // is torn down.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        c.pause().stop().destroy();
        // Drops the activities started so far, so the assertion below sees only what the join
        // itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        joinTheRobotsNetwork();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The robot is joined and steered; once the screen is closed, its session is closed too. */
    @Test
    public void aRobotTappedInTheListIsJoinedAndSteered() throws Exception {
        SmartVacuumListActivity list = Robolectric.buildActivity(SmartVacuumListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.swipeMenuRecyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        joinTheRobotsNetwork();
        // getNextStartedActivity takes the most recent start, which must be the remote control
        // opened in answer to the join.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmartVacuumActivity.class.getName(), open.getComponent().getClassName());

        // The remote is built from the very intent the list sent, so it gets the extras the list
        // put there.
        org.robolectric.android.controller.ActivityController<SmartVacuumActivity> c = Robolectric.buildActivity(SmartVacuumActivity.class, open).setup();
        SmartVacuumActivity remote = c.get();
        String disconnected = remote.getString(R.string.disconnected);
        // The condition clears toasts, taps the top control and holds only when that tap shows no
        // toast; that is taken as the sign that the session is up.
        Host.waitFor("connected", () -> {
            ShadowToast.reset();
            remote.findViewById(R.id.top).performClick();
            return ShadowToast.getLatestToast() == null;
        });
        TextView power = remote.findViewById(R.id.tv_open_close);
        power.performClick();
        // The label flips to 关闭 on the tap, and the toast check makes sure the tap was not
        // answered with the disconnected message.
        assertEquals("关闭", power.getText().toString());
        assertNotEquals(disconnected, ShadowToast.getTextOfLatestToast());

        // The handle is read from the mSessionHandle field before destroy, while the screen still
        // holds it.
        int session = ReflectionHelpers.getField(remote, "mSessionHandle");
        c.pause().stop().destroy();
        // After destroy, a command sent on the same handle must fail with -1, which shows the
        // screen's session was closed.
        assertEquals(-1, new DCamAPI().RJONE_LiBPtzCommand(session, (byte) 0x0e, 0x01, 0, 0));
    }
}
