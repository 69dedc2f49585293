/*
 * Declares four no-argument callbacks, named for the start, success, failure and end of adding a
 * car.
 */
package com.pellevex.anjia.listeners;

public interface AddCarCallback {
    void onStart();
    void onSuccess();
    void onFail();
    void onOver() ;
}
