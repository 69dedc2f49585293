/*
 * Receives the success string for setting the user's profile.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface MyProfileView extends BaseView {

    void setMyProfileSuccess(String s);
}
