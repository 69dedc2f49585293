/*
 * View contract giving auth type, message id and visitor id, with success and failure callbacks
 * that carry a message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;

public interface AuthorizationVisitorsView extends BaseView {
    String getAuthType();

    String getMsgId();

    String getVisitorId();

    void getAuthorizationVisitorsSuccess(String msg);

    void getAuthorizationVisitorsFailure(String msg);
}
