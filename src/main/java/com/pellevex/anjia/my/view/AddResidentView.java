/*
 * Screen contract for adding a resident: supplies room, name, bound number, type, community and
 * phone, and gets success or failure text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface AddResidentView extends BaseView {

    void addResidentSuccess(String msg);
    void addresidentFailure(String msg);
    String getRoomNumber();
    String getRealName();
    String getBoundNumber();
    String getType();
    String getCommunityNumber();
    String getPhone();
}
