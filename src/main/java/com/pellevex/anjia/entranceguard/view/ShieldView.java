/*
 * View contract supplying message id, type, guest identify id, guest type and guest record id,
 * with message callbacks.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;

public interface ShieldView extends BaseView{

    String getMsgId();

    String getType();

    String getGuestIdentifyId();

    String getGuestType();

    String  guestRecordId();

    void getShieldSuccess(String msg);

    void getShieldFailure(String msg);
}
