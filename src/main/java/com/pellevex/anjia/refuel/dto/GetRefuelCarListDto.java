/*
 * Wraps the list of car records sent back as licenseList; the getter returns the stored list
 * itself, which is null if the setter was never called.
 */
package com.pellevex.anjia.refuel.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.List;

public class GetRefuelCarListDto extends BaseDto {
    private List<GetRefuelCarDto> licenseList;

    public List<GetRefuelCarDto> getLicenseList() {
        return licenseList;
    }

    public void setLicenseList(List<GetRefuelCarDto> licenseList) {
        this.licenseList = licenseList;
    }
}
