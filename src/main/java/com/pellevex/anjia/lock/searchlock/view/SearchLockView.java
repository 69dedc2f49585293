/*
 * View callbacks for a Bluetooth lock search: searching, device found, timeout, failure, and
 * Bluetooth turned off.
 */
package com.pellevex.anjia.lock.searchlock.view;

import android.bluetooth.BluetoothDevice;

import com.pellevex.anjia.base.BaseView;

public interface SearchLockView extends BaseView {

     void onSearching();

     void onSearchLockSuccess(BluetoothDevice device);

     void onSearTimeout();

     void onSearchLockFail();

     void onBleClosed();

}
