/*
 * View contract supplying room number, send type, user type and access-user id, receiving a
 * SendAccessBarcodeDto on success or a failure message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.SendAccessBarcodeDto;

public interface SendAccessBarcodeView extends BaseView {

    String getRoomNumber();

    String getSendType();

    String getUserType();

    String getAccessUserId();

    void sendAccessBarcodeSuccess(SendAccessBarcodeDto sendAccessBarcodeDto);

    void sendAccessBarcodeFailure(String msg);
}
