/*
 * Four no-argument callbacks covering success and failure for each of two operations, open and
 * shut.
 */
package com.pellevex.anjia.listeners;

public interface OperationBrakeListener {
    void openBrakeSuccess();
    void openBrakeFail();
    void shutBrakeSuccess();
    void shutBrakeFail();
}
