/*
 * Declares a paged query of the user's packages, and a local lookup of user cars that can start
 * that query; both report through OnRunTwoListener.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.vo.MyPackagesVo;

import java.util.List;

public interface RunTwoModel {
    void  getMyPackagesList(MyPackagesVo vo, int pageNo, int pageSize, RunTwoModelImpl.OnRunTwoListener listener);
    List<UserCarDto> getUserCarList(MyPackagesVo vo, int pageNo, int pageSize, RunTwoModelImpl.OnRunTwoListener listener);

}
