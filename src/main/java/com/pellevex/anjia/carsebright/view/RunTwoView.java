/*
 * Screen callbacks that receive a package list, or a notice through nullRunTwoMeal, gotoLogin or
 * runTwoFail with its message.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.MyPackagesDto;

import java.util.List;

public interface RunTwoView extends BaseView{
    void setMyPackagesDtosList(List<MyPackagesDto> list);

    void nullRunTwoMeal();

    void gotoLogin();

    void runTwoFail(String mes);
}
