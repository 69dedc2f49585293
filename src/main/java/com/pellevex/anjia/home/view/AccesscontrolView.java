/*
 * Contract a screen fills to supply a MAC string, a result code and a Bluetooth error code.
 */
package com.pellevex.anjia.home.view;

public interface AccesscontrolView {
    String getMac();
    int getResult();
    int getBlueToothErrCode();
}
