/*
 * Screen callbacks for placing a package order. They supply community, business, license, package,
 * key flag, message, address and phone. They then receive a success or failure message, or an
 * order or cabinet record.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;

public interface PackageOrderView {
    String getCommunityNumber();
    String getBusinessNum();
    String getLicense();
    MyPackagesDto getMyPackagesDto();
    void onSuccess(String message);
    void onFailure(String message);
    void intentOrderInfo(MyOrderDto myOrder);
    void intentServiceInfo(CabinetEntity cabinetEntity);
    int getWhetherKey();
    String getMessage();
    String getUserAddress();
    String getPhone();
}
