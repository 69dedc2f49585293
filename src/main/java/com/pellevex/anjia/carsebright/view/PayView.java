/*
 * Screen callbacks that receive a requested package record or a failure message.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.dto.MyPackagesDto;

public interface PayView {
    void reqPackageSuccess(MyPackagesDto myPackagesDto);
    void reqPackageFail(String failMes);
}
