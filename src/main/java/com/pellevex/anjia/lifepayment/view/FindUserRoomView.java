/*
 * Supplies a community number and search keywords, and receives a list of PropertyRoomDto on
 * success or an error string on failure.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lifepayment.dto.PropertyRoomDto;

import java.util.List;

public interface FindUserRoomView extends BaseView{

    String getCommunityNumber();
    String getKeywords();
    void findUserRoomSuccess(List<PropertyRoomDto> list);
    void findUserRoomFailure(String error);

}
