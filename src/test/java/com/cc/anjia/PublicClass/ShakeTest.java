package com.cc.anjia.PublicClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.cc.Brake.Activity_ChiockShape;
import com.cc.Brake.AppState;
import com.cc.Brake.OpertionService.Service_WIFI_search2;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.Mark_Bit;
import com.pellevex.anjia.temp.Service_SearchBrake;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.WiFiManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Shaking the phone opens the barrier: the sensitivity setting, and the watch that starts the barrier search. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private Application app;
    private SensorManager sensors;
    private Sensor accelerometer;
    private ServiceController<Service_Shape> shape;
    private boolean phoneBluetoothLe;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        AppState.getInstance().threshold = 4;
        WiFiManager.Mode = WiFiManager.Mode_ADD;
        phoneBluetoothLe = Mark_Bit.getObject().isSupport();
        bluetoothLe(false);
        AxdApplication.DB.delete(LicensePlateDto.class); // the plate table outlives a test
    }

    @After
    public void tearDown() throws Exception {
        if (shape != null) {
            shape.destroy();
        }
        bluetoothLe(phoneBluetoothLe);
    }

    /** The setting screen shows the largest shake measured, saves it, and the watch starts again with it. */
    @Test
    public void settingMeasuresAndSavesTheShake() {
        ActivityController<Activity_ChiockShape> setting = Robolectric.buildActivity(Activity_ChiockShape.class).setup();
        Activity_ChiockShape screen = setting.get();
        assertEquals("摇一摇灵敏度", ((TextView) screen.findViewById(R.id.cc_title_text)).getText().toString());
        shake(1, 11); // 10
        shake(0, 5); // smaller: kept at 10
        shake(0, 20); // 18 or more is not a shake
        TextView measured = screen.findViewById(R.id.text);
        assertEquals("10", measured.getText().toString());
        screen.findViewById(R.id.button).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(10, AppState.get().threshold);
        assertEquals(Integer.valueOf(10), SharedPreferencesUtil.read("cc_brake", "threshold", Integer.class, null));
        setting.destroy();
        Intent next = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            next = i;
        }
        assertEquals(Service_Shape.class.getName(), next.getComponent().getClassName());
    }

    /** Without BLE, a shake past the setting starts the Wi-Fi search for the barrier. */
    @Test
    public void shakeStartsTheWifiSearch() {
        watch();
        shake(0, 3); // not past 4
        assertNull(search());
        shake(0, 9);
        assertEquals(Service_WIFI_search2.class.getName(), search().getComponent().getClassName());
        assertEquals(WiFiManager.Mode_OpenBrak, WiFiManager.Mode);
        assertTrue(shadowOf(shape.get()).isStoppedBySelf());
    }

    /** With BLE, the shake starts the barrier search for the plate that is open for barriers. */
    @Test
    public void shakeStartsTheBluetoothSearchForTheOpenPlate() throws Exception {
        bluetoothLe(true);
        plate("粤A11111", "8001", false);
        plate("粤B22222", "8002", true);
        watch();
        shake(2, 12);
        Intent search = search();
        assertEquals(Service_SearchBrake.class.getName(), search.getComponent().getClassName());
        assertEquals("粤B22222", ((LicensePlateDto) search.getSerializableExtra("CAROBJECT_1")).getLicensePlateNumber());
    }

    /** The guard keeps the watch going: Wi-Fi coming on restarts it, and a killed guard starts again. */
    @Test
    public void guardRestartsTheWatch() {
        ServiceController<Service_Guardservice> guard = Robolectric.buildService(Service_Guardservice.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Service_Shape.class.getName(), search().getComponent().getClassName());
        guard.destroy();
        assertEquals(Service_Guardservice.class.getName(), search().getComponent().getClassName());
    }

    /** With BLE, Bluetooth going off stops the barrier search, and the watch starts again a little after a search ends. */
    @Test
    public void guardFollowsBluetooth() throws Exception {
        bluetoothLe(true);
        ServiceController<Service_Guardservice> guard = Robolectric.buildService(Service_Guardservice.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Service_SearchBrake.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        LicensePlateDto car = new LicensePlateDto();
        car.setLicensePlateNumber("粤B22222");
        // the search a shake started, ended
        Robolectric.buildService(Service_SearchBrake.class, new Intent(app, Service_SearchBrake.class).putExtra("CAROBJECT_1", car))
                .create().startCommand(0, 1).destroy();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedService() != null) {
            // what the search itself asked for
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Service_Shape.class.getName(), search().getComponent().getClassName());
        guard.get().stopSelf();
    }

    /** The watch, as the setting screen leaves it running: it listens from two seconds after its start. */
    private void watch() {
        shape = Robolectric.buildService(Service_Shape.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(sensors).hasListener(shape.get().sensorListener));
        while (shadowOf(app).getNextStartedService() != null) {
            // what the start itself asked for
        }
    }

    /** Two readings of the x axis and the one that compares them. */
    private void shake(float from, float to) {
        for (float x : new float[]{from, to, 0}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, 0, 0})
                            .setTimestamp(System.nanoTime()).build());
        }
    }

    private Intent search() {
        return shadowOf(app).getNextStartedService();
    }

    private static void plate(String number, String id, boolean open) throws Exception {
        LicensePlateDto p = new LicensePlateDto();
        p.setLicensePlateNumber(number);
        p.setLicensePlateId(id);
        p.setOpen(open);
        AxdApplication.DB.save(p);
    }

    /** Whether the phone does BLE, as the app found at its start (Mark_Bit keeps what it found). */
    private static void bluetoothLe(boolean on) throws Exception {
        Field f = Mark_Bit.class.getDeclaredField("IsSupport");
        f.setAccessible(true);
        f.set(Mark_Bit.getObject(), on);
    }
}
