/*
 * Screen contract for binding a third-party account: getters supply the open id, nickname, photo,
 * union id, operate type and account marker. The outcome arrives as a BindThirdPartyDto or as a
 * message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.BindThirdPartyDto;

public interface BindThirdPartyView extends BaseView {
    String getOpenId();
    String getNickName();
    String getPhoto();
    String getUnionid();
    String getOperateType();
    String getAccountMarked();
    void bindThirdPartySuccess(BindThirdPartyDto result);
    void bindThirdPartyFailure(String msg);
}
