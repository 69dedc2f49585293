/*
 * Exercises the Wi-Fi barrier-opening and registration services under Robolectric against
 * WifiBarrier, a local socket server that plays the barrier's side. Each test seeds plates in the
 * database and either scan results or WiFiManager's static list of found networks. It then starts
 * a search or open service and broadcasts a connected Wi-Fi state, so the service connects to the
 * barrier. The barrier records every frame and replies to it; the tests assert on those frames,
 * the prompt activity, broadcasts, toasts and which services were started or stopped. WiFiManager
 * and OperationManager statics are reset in setUp because they persist between tests.
 */
package com.cc.Brake.OpertionService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.cc.Brake.PromptOpenBrake.Activity_PromptOpenBrake;
import com.cc.anjia.PublicClass.Service_Shape;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.WiFiManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

/** Opening the barrier over its Wi-Fi (the old program's way on phones without BLE), against a barrier on the loopback. */
@RunWith(RobolectricTestRunner.class)
public class BarrierWifiTest {
    /**
     * Success broadcast listened for in plateSearchOpensItsBarrier.
     */
    private static final String OPENED = "com.cc.Brake.OpertionService.Service_BLE_OperationBrake.Broad_OPENBRAKEOK";
    private Application app;
    private WifiManager wifi;
    private WifiBarrier barrier;
    /**
     * Wildcard type because tests keep different service classes here; tearDown destroys whichever
     * one is set.
     */
    private ServiceController<?> service;
    private ActivityController<Activity_PromptOpenBrake> prompt;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // FinaWiFiName is a static list that search services fill and open services read, so it is
        // emptied before each test.
        WiFiManager.FinaWiFiName.clear();
        // Mode_ADD is the default here; two tests switch to Mode_OpenBrak before starting
        // Service_WIFI_OperationBrake.
        WiFiManager.Mode = WiFiManager.Mode_ADD;
        WiFiManager.getObject().userWifiId = -1;
        WiFiManager.getObject().isMyOpenWifi = false;
        Activity_PromptOpenBrake.appContext = null;
        OperationManager.reset();
        Constant.isLogin = true;
        AxdApplication.DB.delete(LicensePlateDto.class); // the plate table outlives a test
    }

    @After
    public void tearDown() throws Exception {
        if (prompt != null) {
            prompt.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        if (barrier != null) {
            // The server socket enables address reuse, so closing it lets the next test's barrier
            // bind the same address and port.
            barrier.close();
        }
    }

    /** The shake's Wi-Fi search finds the barrier's network, the phone joins it, the prompt counts down, the barrier opens. */
    @Test
    public void shakeSearchOpensTheBarrier() throws Exception {
        plate("粤B12345", "7001", true);
        // true: the barrier greets with four header bytes and B12345 before any frame arrives.
        barrier = new WifiBarrier("B12345", true);
        // Only the first name is kept by the search, as the size-1 check below shows; the ordinary
        // network must be filtered out.
        shadowOf(wifi).setScanResults(Arrays.asList(network("AEFCP-CAR-0001"), network("Home-WiFi-Net")));
        ServiceController<Service_WIFI_search2> search = Robolectric.buildService(Service_WIFI_search2.class).create(); // its scan reports
        // Drains the looper so the search handles its scan and starts the open service before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, WiFiManager.FinaWiFiName.size());
        // started() takes intents from the started-service queue until it reaches the open
        // service.
        Intent operate = started(Service_OperationBrake1.class);
        search.destroy();

        // Started with the same intent the search sent, so any extras it set reach the open
        // service.
        service = Robolectric.buildService(Service_OperationBrake1.class, operate).create().startCommand(0, 1);
        // The connected broadcast is what lets the open service reach the barrier's socket.
        connected();
        Intent promptStart = waitForActivity(Activity_PromptOpenBrake.class);
        assertEquals("粤B12345", promptStart.getStringExtra("com.cc.anjia.PublicClass.Service_conn.EXTRA_NAME"));
        prompt = Robolectric.buildActivity(Activity_PromptOpenBrake.class, promptStart).setup();
        TextView text = prompt.get().findViewById(R.id.text_prompt);
        // The prompt text begins with the plate and a newline, before the rest of the countdown
        // text.
        assertTrue(text.getText().toString().startsWith("粤B12345\n"));

        waitFor("the open frame", () -> !barrier.frames(0x0C).isEmpty());
        // Expected frame is getBlueIO with the plate's id given twice; WifiBarrier answers OK only
        // when bytes 2..7 of a 0x0C frame read its plate, here B12345.
        assertArrayEquals(Brake_CommandCode.getBlueIO("粤B12345", "7001", "7001"), barrier.frames(0x0C).get(0));
        // The prompt switches to the success text once the barrier's OK arrives.
        waitFor("opened", () -> "开闸成功".equals(text.getText().toString()));
        // After OK the service sends a time frame; WifiBarrier answers TIMEOK, and the service
        // then stops itself.
        waitFor("the time frame, then TIMEOK", () -> shadowOf((android.app.Service) service.get()).isStoppedBySelf());
        assertEquals("粤B12345", OperationManager.openedName);
        service.destroy();
        service = null;
        // Once the open ends, Service_Shape is the next started service, so the shake is watched
        // again.
        assertEquals(Service_Shape.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Wi-Fi search by plate (the plate list's way to reach its barrier): the barrier named for the plate opens. */
    @Test
    public void plateSearchOpensItsBarrier() throws Exception {
        plate("粤B12345", "7002", true);
        // false: this barrier sends no greeting; the plate search finds it by network name alone.
        barrier = new WifiBarrier("B12345", false);
        // Of the two networks, only the one ending in the plate's digits 12345 is chosen and
        // recorded as targetSsid.
        shadowOf(wifi).setScanResults(Arrays.asList(network("TASB99999"), network("TASB12345")));
        ServiceController<Service_WIFI_search> search = Robolectric.buildService(Service_WIFI_search.class).create();
        Intent open = waitForService(Service_OpenWifiBrake.class);
        assertEquals("TASB12345", Service_WIFI_search2.targetSsid);
        search.destroy();

        // Registered before the service starts, so the broadcast cannot come first and be missed.
        AtomicBoolean opened = listen(OPENED);
        service = Robolectric.buildService(Service_OpenWifiBrake.class, open).create().startCommand(0, 1);
        connected();
        waitFor("opened", opened::get);
        assertArrayEquals(Brake_CommandCode.getBlueIO("粤B12345", "7002", "7002"), barrier.frames(0x0C).get(0));
        waitFor("TIMEOK", () -> shadowOf((android.app.Service) service.get()).isStoppedBySelf());
        // Exactly one time frame reaches the barrier for this open.
        assertEquals(1, barrier.frames(0x92).size());
    }

    /** A barrier network whose barrier serves another plate: nothing opens, and the next shake is watched for. */
    @Test
    public void barrierOfAnotherPlateStaysShut() throws Exception {
        plate("粤B12345", "7003", true);
        // The greeting names C54321, which matches no saved plate, so no open frame should follow.
        barrier = new WifiBarrier("C54321", true);
        // Put straight into the found list, without running a search.
        WiFiManager.FinaWiFiName.add(network("AEFCP-CAR-0002"));
        service = Robolectric.buildService(Service_OperationBrake1.class).create().startCommand(0, 1);
        connected();
        // Gives the service 2 s of looper time and 0.5 s of real time for the socket thread, then
        // idles again, so an open attempt would show before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // No prompt activity was started, so nothing was opened.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(barrier.frames(0x0C).isEmpty());
    }

    /** Scanning finds no barrier network: the phone's own network comes back and the shake watch restarts. */
    @Test
    public void noBarrierNetworkGoesBackToWatching() throws Exception {
        shadowOf(wifi).setScanResults(Arrays.asList(network("Home-WiFi-Net")));
        ServiceController<Service_WIFI_search2> search = Robolectric.buildService(Service_WIFI_search2.class).create(); // its scan reports
        // Advances the looper 11 s with only a non-barrier network in the scan, so the search ends
        // with no match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(shadowOf(search.get()).isStoppedBySelf());
        search.destroy();
        assertEquals(Service_Shape.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Wi-Fi was off: the search turns it on, and turns it off again when no barrier was found. */
    @Test
    public void wifiTurnedOnForTheSearchIsTurnedOffAgain() throws Exception {
        wifi.setWifiEnabled(false);
        ServiceController<Service_WIFI_search2> search = Robolectric.buildService(Service_WIFI_search2.class).create();
        // Creating the search alone turns Wi-Fi on.
        assertTrue(wifi.isWifiEnabled());
        search.destroy();
        // Destroying it turns Wi-Fi off again, because the search was the one that turned it on
        // and found nothing.
        assertFalse(wifi.isWifiEnabled());
    }

    /** The barrier did not open: Wi-Fi is switched off and on again, then the search starts again. */
    @Test
    public void wifiRestartSearchesAgain() {
        ServiceController<com.cc.anjia.PublicClass.Service_ReWifiStartSearchBrake> restart =
                Robolectric.buildService(com.cc.anjia.PublicClass.Service_ReWifiStartSearchBrake.class).create();
        // The restart service switches Wi-Fi off as it is created.
        assertFalse(wifi.isWifiEnabled());
        // Hand-sent state broadcasts drive it: DISABLED makes it turn Wi-Fi on, and ENABLED makes
        // it start Service_WIFI_search2 and stop itself.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Service_WIFI_search2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(restart.get()).isStoppedBySelf());
        restart.destroy();
    }

    /** The open service with no barrier network left ends at once, without a prompt. */
    @Test
    public void nothingToJoinEndsTheOpen() throws Exception {
        service = Robolectric.buildService(Service_OperationBrake1.class).create().startCommand(0, 1);
        // With FinaWiFiName empty, the service stops itself within startCommand, without waiting
        // for a connection.
        assertTrue(shadowOf((android.app.Service) service.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Tried every network and no barrier knew the plate (Service_WIFI_OperationBrake): the user is told. */
    @Test
    public void lastNetworkWithoutMatchTellsTheUser() throws Exception {
        plate("粤B12345", "7004", true);
        barrier = new WifiBarrier("C54321", true);
        // Service_WIFI_OperationBrake is run in Mode_OpenBrak; only one network is listed, so it
        // is also the last.
        WiFiManager.Mode = WiFiManager.Mode_OpenBrak;
        WiFiManager.FinaWiFiName.add(network("AEFCP-CAR-0003"));
        ServiceController<Service_WIFI_OperationBrake> op = Robolectric.buildService(Service_WIFI_OperationBrake.class).create();
        service = op;
        connected();
        waitFor("stopped", () -> shadowOf(op.get()).isStoppedBySelf());
        op.destroy();
        service = null;
        // The toast holds the no-match message shown after the last network's barrier did not know
        // the plate.
        assertEquals("附近没有找到您车牌的道闸", ShadowToast.getTextOfLatestToast());
        // The tried network has been taken off the list.
        assertTrue(WiFiManager.FinaWiFiName.isEmpty());
    }

    /** The barrier's network is joined but no barrier answers there: the open gives up on it instead of waiting. */
    @Test
    public void barrierNotAnsweringEndsTheTry() throws Exception {
        WiFiManager.Mode = WiFiManager.Mode_OpenBrak;
        // No WifiBarrier is made in this test, so nothing listens at WiFiManager's address and
        // port.
        WiFiManager.FinaWiFiName.add(network("AEFCP-CAR-0005"));
        ServiceController<Service_WIFI_OperationBrake> op = Robolectric.buildService(Service_WIFI_OperationBrake.class).create();
        service = op;
        connected();
        waitFor("stopped", () -> shadowOf(op.get()).isStoppedBySelf());
    }

    /** The barrier's network is joined but its port refuses the phone: the open moves on instead of waiting (none is left, so it ends). */
    @Test
    public void barrierRefusingTheSocketEndsTheTry() throws Exception {
        // Also no WifiBarrier here, so Service_OperationBrake1's socket has nowhere to connect and
        // only one network is listed.
        WiFiManager.FinaWiFiName.add(network("AEFCP-CAR-0006"));
        service = Robolectric.buildService(Service_OperationBrake1.class).create().startCommand(0, 1);
        connected();
        waitFor("stopped", () -> shadowOf((android.app.Service) service.get()).isStoppedBySelf());
    }

    /** Admin registration over Wi-Fi: the barrier asks to READ, the phone gives the chosen plate's open frame. */
    @Test
    public void adminRegistrationAnswersRead() throws Exception {
        plate("粤A00001", "7005", false);
        plate("粤B12345", "7006", false);
        // Index 1 selects the second saved plate, the B12345 one whose open frame is expected
        // below.
        WiFiManager.index = 1;
        WiFiManager.FinaWiFiName.add(network("AEFCP-CAR-0004"));
        barrier = new WifiBarrier("B12345", false);
        // Only created, with no start command; the connected broadcast alone makes it connect to
        // the barrier.
        service = Robolectric.buildService(com.cc.Brake.ManagerService.Service_WIFI_addManagerRegis_Conn.class).create();
        connected();
        waitFor("the socket", barrier::connected);
        // READ is sent only after the socket exists, since say() writes to the phone's stream
        // WifiBarrier stored on accept.
        barrier.say("READ");
        waitFor("the open frame", () -> !barrier.frames(0x0C).isEmpty());
        assertArrayEquals(Brake_CommandCode.getBlueIO("粤B12345", "7006", "7006"), barrier.frames(0x0C).get(0));
    }

    /**
     * Saves a plate whose lock number is parsed from its id, e.g. "7001" gives 7001, plus its open
     * flag; the row stays until the next setUp clears the table.
     */
    private void plate(String number, String id, boolean open) throws Exception {
        LicensePlateDto p = new LicensePlateDto();
        p.setLicensePlateNumber(number);
        p.setLicensePlateId(id);
        p.setLockNumber(Integer.parseInt(id));
        p.setOpen(open);
        AxdApplication.DB.save(p);
    }

    /**
     * Fixed BSSID, open security, -50 dBm and 2412 MHz; only the SSID differs between networks.
     */
    private static ScanResult network(String ssid) {
        return ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "[ESS]", -50, 2412);
    }

    /** The phone is on the barrier's network. */
    private void connected() {
        // A connected Wi-Fi NetworkInfo sent as a network-state change, then the looper is drained
        // so the receivers run.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AtomicBoolean listen(String action) {
        AtomicBoolean got = new AtomicBoolean();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.set(true);
            }
        }, new IntentFilter(action));
        return got;
    }

    /**
     * Drains the started-service queue and returns the first intent for c; intents of other
     * services before it are consumed, and reaching the end of the queue throws.
     */
    private Intent started(Class<?> c) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (c.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(c.getSimpleName() + " not started");
    }

    /**
     * Polled form of started(): each round drains the queue and keeps the last match, because the
     * service may be started only after some waiting.
     */
    private Intent waitForService(Class<?> c) {
        Intent[] found = new Intent[1];
        waitFor(c.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (c.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Takes one started activity per round; an activity of another class is taken off the queue
     * and ignored.
     */
    private Intent waitForActivity(Class<?> c) {
        Intent[] found = new Intent[1];
        waitFor(c.getSimpleName(), () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && c.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** As Host.waitFor, with the main looper's clock moving on (the services' steps are delayed). */
    private static void waitFor(String what, BooleanSupplier done) {
        // Up to 20 s of wall time at 20 ms sleep plus 10 ms of looper time per round, i.e. at most
        // about 1000 rounds moving the looper about 10 s.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
