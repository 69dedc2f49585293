/*
 * Supplies a community number and receives the UserSignDto or failure text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.my.dto.UserSignDto;

public interface UserSignView extends BaseView {
    void userSignSuccess(UserSignDto userSignDto);
    void userSignFailure(String msg);
    String getCommunityNumber();
}
