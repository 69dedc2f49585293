/*
 * Presenter calls for loading and refreshing cabinets and booking at one.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.dto.MyPackagesDto;

public interface SelectCabinetPresenter {

    void loadCabinetInfo();

    void refreshCabinetInfo();

    void bookingOrder(String cabinetNum, MyPackagesDto myPackagesDto);
}
