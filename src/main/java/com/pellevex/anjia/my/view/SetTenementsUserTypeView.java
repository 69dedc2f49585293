/*
 * Supplies the user type and sub bound number to set, and receives the result text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface SetTenementsUserTypeView extends BaseView {
    void setTenementsUserTypeSuccess(String msg);
    void setTenementsUserTypeFailure(String msg);
    String getTenementsUserType();
    String getTenementsSubBoundNumber();
}
