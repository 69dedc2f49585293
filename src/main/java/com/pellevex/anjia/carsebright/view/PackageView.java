/*
 * Callbacks that give a screen its package records, or a message instead.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.dto.MyPackagesDto;

import java.util.List;

public interface PackageView {
    void setPackages(List<MyPackagesDto> myPackagesDtos);

    void packageNull(String msg);
}
