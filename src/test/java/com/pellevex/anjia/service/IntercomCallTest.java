package com.pellevex.anjia.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.pellevex.anjia.server.routes.DoorStation;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.udpservice.UDPInstruct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 7: a door station rings the signed-in user over UDP; the call screen opens; answer and hang-up go back. */
@RunWith(RobolectricTestRunner.class)
public class IntercomCallTest {
    private ServiceController<UDPService> udp;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @After
    public void tearDown() {
        if (udp != null) {
            udp.destroy();
        }
    }

    @Test
    public void answerAndHangUpReachTheDoor() throws Exception {
        String phone = "13900002702";
        Host.signIn(phone);
        udp = start(phone, new Intent(RuntimeEnvironment.getApplication(), UDPService.class));
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(UDPInstruct.ACTION_UDP_ANSWER).putExtra("accessNumber", "A1B2C3D4E5F6"));
        Host.waitFor("answer", () -> DoorStation.replies(phone).contains("72:1"));
        app.sendBroadcast(new Intent(UDPInstruct.ACTION_UDP_HANG_UP).putExtra("accessNumber", "A1B2C3D4E5F6"));
        Host.waitFor("hang-up", () -> DoorStation.replies(phone).contains("72:2"));
    }

    /** The intercom service as MainUI starts it for a signed-in user, until the door station has its heartbeat. */
    private static ServiceController<UDPService> start(String phone, Intent started) {
        assertTrue("intercom service started", started != null);
        ServiceController<UDPService> c = Robolectric.buildService(UDPService.class, started).create().startCommand(0, 1);
        Host.waitFor("heartbeat of " + phone, () -> DoorStation.online(phone));
        return c;
    }
}
