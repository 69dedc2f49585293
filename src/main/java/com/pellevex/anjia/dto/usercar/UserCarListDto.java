/*
 * Serializable pair of lists that keeps owned cars as UserCarDto entries apart from devolved cars
 * as UserDevolutionCar entries. Both lists are stored and returned exactly as passed, with no
 * copying, and each stays null until its setter is called.
 */
package com.pellevex.anjia.dto.usercar;

import java.io.Serializable;
import java.util.List;

public class UserCarListDto implements Serializable {
    private List<UserCarDto> licensePlateList;
    /**
     * Kept as its own list because its entries have a different type, and UserCarToShowDto has a
     * separate constructor for each of the two types.
     */
    private List<UserDevolutionCar> devolutionLicensePlateList;

    public List<UserCarDto> getLicensePlateList() {
        return licensePlateList;
    }

    public void setLicensePlateList(List<UserCarDto> licensePlateList) {
        this.licensePlateList = licensePlateList;
    }

    public List<UserDevolutionCar> getDevolutionLicensePlateList() {
        return devolutionLicensePlateList;
    }

    public void setDevolutionLicensePlateList(List<UserDevolutionCar> devolutionLicensePlateList) {
        this.devolutionLicensePlateList = devolutionLicensePlateList;
    }
}
