/*
 * Screen callbacks: supplies a package id, then receives a success or failure message.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;

public interface CanOrderView extends BaseView {
    long packageId();
    void success(String str);
    void failure(String failMes);
}
