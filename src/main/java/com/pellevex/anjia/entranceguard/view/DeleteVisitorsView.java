/*
 * View contract supplying an id list for deleting visitors, with message callbacks.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;

public interface DeleteVisitorsView extends BaseView {
    String getIdList();

    void getDeleteVistorsSuccess(String msg);

    void getDeleteVistorsFailure(String msg);
}
