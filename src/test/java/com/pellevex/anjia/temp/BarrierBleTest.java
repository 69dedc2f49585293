/*
 * Runs the car-park barrier flow under Robolectric against a shadowed Bluetooth adapter.
 * Service_SearchBrake is started with a car object, a made-up LE advertisement from the barrier is
 * fed to every registered scan callback, and the Service_BLE_OperationBrake intent that the search
 * starts is taken from the started-service queue. The first test then starts that operation
 * service, supplies the barrier's GATT service, and answers the plate frame with "OK" and the next
 * frame with "TIMEOK". It then waits for the BROAD_OPENBRAKEOK broadcast. The second test only
 * checks that a BrakeStatus comes out as the same UserCarDto. Both services are kept in fields so
 * tearDown can destroy them.
 */
package com.pellevex.anjia.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.pellevex.anjia.bluetooth.UUID;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake;
import com.pellevex.anjia.testing.Host;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The barrier search finds the car park's barrier by the plate, connects, sends the plate and opens it. */
@RunWith(RobolectricTestRunner.class)
public class BarrierBleTest {
    /**
     * The one barrier address, used by the scanned device, the GATT connection and the reported
     * connection.
     */
    private static final String MAC = "C4:BE:84:00:05:01";
    private ServiceController<Service_SearchBrake> search;
    private ServiceController<Service_BLE_OperationBrake> operation;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Bluetooth is switched on in the shadow adapter before any service starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        // Either field stays null if the test failed before that service was built; the operation
        // service is destroyed before the search.
        if (operation != null) {
            operation.destroy();
        }
        if (search != null) {
            search.destroy();
        }
    }

    /** As MainUI's bottom pop-up starts it (a LicensePlateDto), through to the barrier's "time OK". */
    @Test
    public void barrierOpensForThePlate() throws Exception {
        LicensePlateDto plate = new LicensePlateDto();
        plate.setLicensePlateNumber("粤B12345");
        plate.setLicensePlateId("5001");
        Intent operate = searchAndFind(plate);
        // The search hands the car on as a UserCarDto under CAROBJECT, and the plate number must
        // survive the conversion from LicensePlateDto.
        UserCarDto car = (UserCarDto) operate.getSerializableExtra("CAROBJECT");
        assertEquals("粤B12345", car.getLicense_plate_number());

        AtomicBoolean opened = new AtomicBoolean();
        // Registered before the operation service starts, so the open broadcast cannot be sent
        // before anyone listens.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened.set(true);
            }
        }, new IntentFilter(Service_BLE_OperationBrake.BROAD_OPENBRAKEOK));
        operation = Robolectric.buildService(Service_BLE_OperationBrake.class, operate).create().startCommand(0, 1);
        // The device the search stored in BlueToothManager; its shadow lists the GATT connections
        // opened on it, and the first is the operation service's.
        BluetoothDevice barrier = BlueToothManager.getObject().dDevice;
        BluetoothGatt gatt = shadowOf(barrier).getBluetoothGatts().get(0);
        // A primary service with a writable characteristic and a notifying one whose descriptor is
        // writable, under the UUIDs the app's UUID class gives, so discovery returns what the app
        // looks up.
        BluetoothGattService service = new BluetoothGattService(UUID.getServiceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.getWriteCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.getNotifyCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.getDescriptorUuid(), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        // The service is made discoverable first, then the connection on MAC is reported to the
        // app's GATT callback.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(MAC);

        // Built with the app's own encoder for the plate and id of this car, so the wait below
        // compares exact bytes.
        byte[] plateFrame = Brake_CommandCode.getBlueIO("粤B12345", "5001", 1, true);
        // after the notification descriptor, the plate frame (sent again every half second)
        waitFor("the plate frame", () -> java.util.Arrays.equals(plateFrame, shadowOf(gatt).getLatestWrittenBytes()));
        notify.setValue("OK".getBytes()); // the barrier's notification: plate taken
        // The change is delivered straight to the app's GATT callback, as a notification from the
        // barrier would be.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        // Any written frame other than the plate frame counts as the time frame; its bytes are not
        // checked.
        waitFor("the time frame", () -> !java.util.Arrays.equals(plateFrame, shadowOf(gatt).getLatestWrittenBytes()));
        notify.setValue("TIMEOK".getBytes()); // time taken: the barrier opens
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        // opened flips only when BROAD_OPENBRAKEOK is received, which the looper idling inside
        // waitFor delivers.
        waitFor("opened", opened::get);
    }

    /** BrakeFragment starts the same search with its BrakeStatus: the plate still gets through. */
    @Test
    public void searchTakesTheBrakeScreensCar() throws Exception {
        BrakeStatus status = new BrakeStatus();
        status.setLicense_plate_number("粤B12345");
        status.setLicense_plate_id("5002");
        Intent operate = searchAndFind(status);
        // A BrakeStatus with id "5002" must come out as a UserCarDto with the same id, so both car
        // types share one search path.
        assertEquals("5002", ((UserCarDto) operate.getSerializableExtra("CAROBJECT")).getLicense_plate_id());
    }

    /** Starts the search for this car, lets the barrier "TASB12345" be seen; returns the start of the operation service. */
    private Intent searchAndFind(Serializable car) {
        Application app = RuntimeEnvironment.getApplication();
        // The search reads the car from CAROBJECT_1 and passes it on under CAROBJECT.
        Intent start = new Intent(app, Service_SearchBrake.class).putExtra("CAROBJECT_1", car);
        search = Robolectric.buildService(Service_SearchBrake.class, start).create().startCommand(0, 1);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The services' steps are delayed, so the clock is advanced until a scan callback is
        // registered.
        waitFor("a scan", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothDevice barrier = ShadowBluetoothDevice.newInstance(MAC);
        // The first byte, 9, is followed by the nine characters of "TASB12345".
        byte[] advert = {9, 'T', 'A', 'S', 'B', '1', '2', '3', '4', '5'};
        // Iterates a copy, so the loop stays valid if a callback stops the scan and leaves the
        // adapter's list meanwhile.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // Each callback gets the barrier device with a signal strength of -60.
            cb.onLeScan(barrier, -60, advert);
        }
        Intent operate = null;
        // Drains every started service; a second operation start means the barrier was connected
        // twice and fails the assertion.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (Service_BLE_OperationBrake.class.getName().equals(i.getComponent().getClassName())) {
                assertTrue("the barrier is connected once", operate == null);
                operate = i;
            }
        }
        assertNotNull(operate);
        return operate;
    }

    /** As Host.waitFor, with the services' clock moving on (their steps are delayed). */
    private static void waitFor(String what, BooleanSupplier done) {
        // The same 20-second limit as Host.waitFor.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Moves the main looper's clock on 10 ms each round, so delayed posts such as the
            // half-second resend come due, and sleeps 20 ms of real time for other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last check left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
