/*
 * Base service that scans for BLE devices once the adapter is on and hands the strongest one to
 * the brake connection service. A 1-second timer alternates starting and stopping the LE scan for
 * max ticks. Scan results go to the subclass's onFind until cancleFind is called. After the last
 * tick, the entry in bList with the highest RSSI is stored in BlueToothManager and
 * Service_BLE_OperationBrake is started with mUserCarDto; with an empty list the service stops
 * instead.
 */
package com.pellevex.anjia.temp.BluetoothConn;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;

import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.temp.BlueToothManager;
import com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake;
import com.pellevex.anjia.temp.Mark_Bit;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class Service_BLE_search_Super extends Service_OnDestoryReBLESuper implements onSearchListener {

	/**
	 * Pairs a scanned device with the signal strength it was seen at, so reFer_tow can compare
	 * entries.
	 */
	public class BlueToothDevice {
		BluetoothDevice device;
		int rssi;

		public BlueToothDevice(BluetoothDevice device, int rssi) {
			super();
			this.device = device;
			this.rssi = rssi;
		}

		public BluetoothDevice getB() {
			return device;
		}

		public void setB(BluetoothDevice device) {
			this.device = device;
		}

		public int getRssi() {
			return rssi;
		}

		public void setRssi(int rssi) {
			this.rssi = rssi;
		}

	}

	public static final int equalsValuse = 4;
	public UserCarDto mUserCarDto;

	protected ArrayList<BlueToothDevice> bList = new ArrayList<>();

	boolean isFind = false;

	boolean IsKeepSearchThread = true;// 判断是否继续搜索
	Timer th_search;
	boolean isSearch = false;
	protected int max = 5;
	int timeOut = 0;
	
	BluetoothAdapter.LeScanCallback blueSearchListener = new BluetoothAdapter.LeScanCallback() {
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Once cancleFind sets isFind, later scan results are dropped instead of reaching
			// onFind.
			if (!isFind) {
				onFind(device, rssi, scanRecord);
			}
		}
	};
	/**
	 * Ends the search and hands over: it stores d for the connection service, stops scanning,
	 * switches to single-brake mode and starts the brake service. s and oeject are only logged.
	 * Clearing isColseBLE keeps the parent's onDestroy from resetting isMyOpenBle.
	 */
	protected void postDevice(BluetoothDevice d, String s,Object oeject) {

		IsKeepSearchThread = false;
		isColseBLE = false;

		BlueToothManager.getObject().dDevice = d;

		LogUtil.e("stop Service_Search,conn to" + d.getAddress() + " "+oeject+","+s);
		blueAdapter.stopLeScan(blueSearchListener);
		Mark_Bit.getObject().setConnMode(Mark_Bit.connMode_Single_Brake);
		Intent in = new Intent(this, Service_BLE_OperationBrake.class);
		in.putExtra("CAROBJECT", mUserCarDto);
		startService(in);
		stopSelf();
	}
	
	/**
	 * Keeps the first entry with the highest RSSI; for example -70, -55, -55 selects the second
	 * entry, because a later tie does not replace it.
	 */
	void reFer_tow() {// 对马上过期的蓝牙进行操作，扫描出信号最强的
		int len = bList.size();
		if (len > 0) {
			BluetoothDevice d = bList.get(0).getB();
			int rssi = bList.get(0).getRssi();
			for (int i = 1; i < len; i++) {
				if (bList.get(i).getRssi() > rssi) {
					d = bList.get(i).getB();
					rssi = bList.get(i).getRssi();
				}
			}
			Mark_Bit.getObject().isBrake_ConnTA=true;
			postDevice(d, "brake", 0);
			
		}
	}
	public void cancleFind(){
		isFind=true;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		c=this;
	}
	/**
	 * Ticks every 1000 ms starting at once. With max 5, ticks 1, 3 and 5 start a scan and ticks 2
	 * and 4 stop it, so at 5 s scanning is on and the final branch runs, handing over or stopping.
	 */
	void startSearch() {
		th_search = new Timer();
		th_search.schedule(new TimerTask() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
			@Override
			public void run() {
				if (timeOut < max) {
					timeOut++;
					if (isSearch) {
						isSearch = false;
						blueAdapter.cancelDiscovery();
						if (blueAdapter != null && blueAdapter.isEnabled()) {
							blueAdapter.stopLeScan(blueSearchListener);
						} else {
							stopSelf();

						}
					} else {
						isSearch = true;
						if (blueAdapter != null && blueAdapter.isEnabled()) {
							blueAdapter.startLeScan(blueSearchListener);
						} else {
							stopSelf();

						}
					}
				} else {
					if (bList.size() > 0) {
						reFer_tow();
					} else {
						// A scan left running by the last start tick is stopped before stopSelf;
						// if the adapter is off, there is no scan to stop.
						if (isSearch) {
							if (blueAdapter != null && blueAdapter.isEnabled()) {
								blueAdapter.stopLeScan(blueSearchListener);
							} else {
								stopSelf();
								return;
							}
						}
						stopSelf();
					}
				}
			}
		}, 0, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (th_search != null) {
			th_search.cancel();
		}
		// Exceptions from stopLeScan are only printed, so chioceSearchModeTimer is still cancelled
		// afterward.
		try {
			blueAdapter.stopLeScan(blueSearchListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (chioceSearchModeTimer != null) {
			chioceSearchModeTimer.cancel();
		}

	}

	boolean isRun = false;

	@Override
	public void onOpenOK(BluetoothAdapter blueAdapter) {
		// isRun prevents a second search timer, since onOpenOK can come both from onCreate and
		// from each later STATE_ON broadcast.
		if (!isRun && blueAdapter != null && blueAdapter.isEnabled()) {
			startSearch();
			isRun = true;
		}
	}

	Timer chioceSearchModeTimer;




}
