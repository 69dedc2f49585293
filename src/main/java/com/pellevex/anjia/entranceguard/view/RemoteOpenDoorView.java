/*
 * View contract supplying an access number, with argument-less success, timeout and failure
 * callbacks.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;

public  interface RemoteOpenDoorView extends BaseView{
    void remoteOpenDoorSuccess();
    void remoteOpenDoorTimeOut();
    void remoteOpenDoorFailuer();
    String getAccessNum();
}
