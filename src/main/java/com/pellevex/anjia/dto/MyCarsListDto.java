package com.pellevex.anjia.dto;

import com.pellevex.anjia.my.dto.LicenseListDto;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of LicenseListDto entries from the my.dto package; the list stays null until
 * setLicenseList is called.
 */
public class MyCarsListDto implements Serializable {
    private List<LicenseListDto> licenseList;

    public List<LicenseListDto> getLicenseList() {
        return licenseList;
    }

    public void setLicenseList(List<LicenseListDto> licenseList) {
        this.licenseList = licenseList;
    }
}
