/*
 * Declares the package-list, temporary-package and package-count presenter calls.
 */
package com.pellevex.anjia.carsebright.presenter;

public interface PackagePresenter {

    public void selectPackage(int pageSize,int pageNo);

    public void showTemporayPackage(int pageSize,int pageNo);

    public void selectPackageNum();
}
