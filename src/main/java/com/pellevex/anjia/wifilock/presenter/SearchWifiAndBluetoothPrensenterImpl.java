/*
 * Looks for smart locks in two ways and reports what it finds as Messages on the handler the
 * caller supplies. searchWifiDevices sends a UDP broadcast, and each reply with a non-empty
 * payload is posted with what=1 and the raw DatagramPacket. searchBluetoothDevices starts an LE
 * scan, and a newly seen device is posted with what=2 and a MacDto holding its address, after
 * which the scan stops. The macs list records the addresses already reported.
 */
package com.pellevex.anjia.wifilock.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.wificonfig.command.UdpBroadcast;
import com.pellevex.anjia.wifilock.MacDto;
import com.pellevex.anjia.wifilock.view.SearchWifiAndBluetoothView;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class SearchWifiAndBluetoothPrensenterImpl implements SearchWifiAndBluetoothPrensenter{

    private SearchWifiAndBluetoothView mView;
    /**
     * Being empty, contains(SMART_LOCK_NAME) is true for any device name, so every device that has
     * a name passes the filter.
     */
    private String SMART_LOCK_NAME = "";
    private Handler handler;
    /**
     * Addresses already reported; nothing in this class clears it, so a device is reported once
     * for the life of this presenter.
     */
    private List<String> macs = new ArrayList<>();

    public SearchWifiAndBluetoothPrensenterImpl(SearchWifiAndBluetoothView view, Handler handler){
        mView=view;
        this.handler=handler;
    }

    @Override
    public void searchWifiDevices() {
        // Closing first lets a repeated search begin on a freshly opened broadcast.
        udpBroadcast.close();
        udpBroadcast.open();
        udpBroadcast.send("");
    }

    @Override
    public void searchBluetoothDevices() {
        BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
    }

    private BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Devices with no name or no address are skipped.
                    if (device != null && device.getName() != null && device.getName().contains(SMART_LOCK_NAME)) {
                        if(EmptyUtils.isNotEmpty(device.getAddress())){
                            if(!macs.contains(device.getAddress())){
                                LogUtil.e(device.getName());
                                Message m = new Message();
                                MacDto macDto = new MacDto();
                                m.what=2;
                                macDto.setMac(device.getAddress());
                                m.obj=macDto;
                                macs.add(device.getAddress());
                                handler.sendMessage(m);
                                // The scan ends after the first new match, so each scan reports at
                                // most one device.
                                stopScanLe();
                            }
                        }
                    }
                }
            };

    @Override
    public void stopScanLe() {
        BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
    }

    @Override
    public void closeUpd() {
        udpBroadcast.close();
    }

    private UdpBroadcast udpBroadcast = new UdpBroadcast() {

        @Override
        public void onReceived(List<DatagramPacket> packets) {
            // Each reply is decoded with the platform default charset only to test for emptiness;
            // the packet itself is what gets posted.
            for (DatagramPacket packet : packets) {
                String data = new String(packet.getData(), 0, packet.getLength());
                if(!data.equals("")){
                    Message m = new Message();
                    m.what=1;
                    m.obj=packet;
                    handler.sendMessage(m);
                }

            }

        }
    };

}
