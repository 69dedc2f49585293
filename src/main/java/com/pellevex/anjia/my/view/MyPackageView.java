/*
 * Receives message text, a package count, and a nullRunTwoMeal message.
 */
package com.pellevex.anjia.my.view;

public interface MyPackageView {
    public void showMsg(String msg);

    public void showPackageNum(int num);

    public void nullRunTwoMeal(String msg);
}
