/*
 * Callbacks the temporary wash screen implements, so the presenter can push car plates, package
 * pages, end-of-list state and error messages.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.dto.MyPackagesDto;

import java.util.List;

public interface TemporaryWashCarView {
    void setMyCar(String[] carNum);
    void userCarNull(Boolean isNull);
    void TemporaryWashCarSuccess(String carNum);
    void TemporaryWashCarFail(String msg);
    void setTempPackages(List<MyPackagesDto> myTempPackagesDtos);
    void setBottomNull(boolean isNull);
    void showTempPackages();
    void hideTempPackages();
}
