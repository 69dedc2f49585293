/*
 * Screen contract for the integrated list: supplies the community number. On success it receives a
 * TemporaryDto list, a BindDto list and an isBind flag; otherwise it receives a message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.home.dto.BindDto;
import com.pellevex.anjia.home.dto.TemporaryDto;

import java.util.List;

public interface GetIntegratedListView extends BaseView {

    String getCommunityNumber();
    void getIntegratedSuccess(List<TemporaryDto> list,List<BindDto> List,Integer isBind);
    void getGetIntegratedFailure(String msg);
}
