/*
 * View contract for granting access: getters supply an access list, nick and user names, community
 * number, duration and custom date; success returns an identify id.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;

public interface AuthorizeView extends BaseView {
    String getAccessList();
    String getNickName();
    String getAuthorizeUserName();
    String getCommunityNumber();
    String getAuthorizeDuration();
    String getAuthorizeCustomizeDate();
    void getAuthorizeSuccess(String identifyId);
    void getAuthorizeFailure(String msg);
}
