/*
 * Actions the temporary wash screen asks of its presenter: paging packages, listing cars and
 * showing or hiding packages.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.dto.usercar.UserCarDto;

import java.util.List;

public interface TemporaryWashCarPresenter {
    void showPackages(int pageno, int pageSize);
    void showMyCar(List<UserCarDto> userCarDtos);
    void judgePackagesIsNull(boolean isNull);
    void refreshUserCar();

}
