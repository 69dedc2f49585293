/*
 * Drives the intercom under Robolectric from sign-in to the door station's records. Each test
 * signs a phone in, starts UDPService and waits until DoorStation reports that phone online. The
 * first test uses the service intent that MainUI itself started, rings the phone, and checks the
 * extras of the VisualEntranceVideoActivity intent that MainUI starts. The second sends answer and
 * hang-up broadcasts and waits for DoorStation to record each reply. The udp field holds the
 * running service so tearDown can destroy it after either test.
 */
package com.pellevex.anjia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pellevex.anjia.entranceguard.activity.VisualEntranceVideoActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.server.routes.DoorStation;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.udpservice.UDPInstruct;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A door station rings the signed-in user over UDP; the call screen opens; answer and hang-up go back. */
@RunWith(RobolectricTestRunner.class)
public class IntercomCallTest {
    private ServiceController<UDPService> udp;

    @Before
    public void setUp() throws Exception {
        // Starts the app servers, makes BleService bindable and grants every permission the app
        // requests, all before any sign-in.
        Host.prepare();
    }

    @After
    public void tearDown() {
        // Stays null when a test fails before start() returns, for example when MainUI started no
        // UDPService.
        if (udp != null) {
            udp.destroy();
        }
    }

    @Test
    public void doorStationCallOpensTheCallScreen() throws Exception {
        String phone = "13900002701";
        Host.signIn(phone);
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        Intent service = null;
        // Drains every service MainUI started during setup and keeps the last UDPService intent;
        // if there is none, service stays null and start() fails its assertion.
        for (Intent i; (i = shadowOf(main).getNextStartedService()) != null; ) {
            if (UDPService.class.getName().equals(i.getComponent().getClassName())) {
                service = i;
            }
        }
        udp = start(phone, service);

        // ring must return true, and the ten strings come back below as extras of the call intent,
        // except the fifth, which is not checked.
        assertTrue(DoorStation.ring(phone, "D0101", "1001", "778899", "安家花园", "3栋", "2单元", "C0001", "A1B2C3D4E5F6", "4321"));
        AtomicReference<Intent> call = new AtomicReference<>();
        // Polled while Host.waitFor runs the main looper; each poll drains the started-activity
        // queue and keeps the last VisualEntranceVideoActivity intent.
        Host.waitFor("the call screen", () -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (VisualEntranceVideoActivity.class.getName().equals(i.getComponent().getClassName())) {
                    call.set(i);
                }
            }
            return call.get() != null;
        });
        Intent i = call.get();
        assertEquals("D0101", i.getStringExtra("accessNum"));
        assertEquals("1001", i.getStringExtra("account"));
        assertEquals("778899", i.getStringExtra("passWord"));
        assertEquals("3栋", i.getStringExtra("buildingName"));
        assertEquals("2单元", i.getStringExtra("unitName"));
        assertEquals("C0001", i.getStringExtra("communityNum"));
        assertEquals("A1B2C3D4E5F6", i.getStringExtra("accessNumber"));
        assertEquals("4321", i.getStringExtra("accessPass"));
        // Opening the call screen must also have left a reply that DoorStation records for this
        // phone as "81".
        assertTrue(DoorStation.replies(phone).contains("81"));
    }

    @Test
    public void answerAndHangUpReachTheDoor() throws Exception {
        String phone = "13900002702";
        Host.signIn(phone);
        // Here the service starts from a hand-made intent, without MainUI.
        udp = start(phone, new Intent(RuntimeEnvironment.getApplication(), UDPService.class));
        Application app = RuntimeEnvironment.getApplication();
        // The answer must be recorded as "72:1" before the hang-up is sent, so the two replies are
        // checked in order for the same accessNumber.
        app.sendBroadcast(new Intent(UDPInstruct.ACTION_UDP_ANSWER).putExtra("accessNumber", "A1B2C3D4E5F6"));
        Host.waitFor("answer", () -> DoorStation.replies(phone).contains("72:1"));
        app.sendBroadcast(new Intent(UDPInstruct.ACTION_UDP_HANG_UP).putExtra("accessNumber", "A1B2C3D4E5F6"));
        Host.waitFor("hang-up", () -> DoorStation.replies(phone).contains("72:2"));
    }

    /** The intercom service as MainUI starts it for a signed-in user, until the door station has its heartbeat. */
    private static ServiceController<UDPService> start(String phone, Intent started) {
        assertTrue("intercom service started", started != null);
        // create() followed by startCommand(0, 1) runs the lifecycle that startService would run,
        // and the heartbeat wait means every caller begins only once the door station knows the
        // phone.
        ServiceController<UDPService> c = Robolectric.buildService(UDPService.class, started).create().startCommand(0, 1);
        Host.waitFor("heartbeat of " + phone, () -> DoorStation.online(phone));
        return c;
    }
}
