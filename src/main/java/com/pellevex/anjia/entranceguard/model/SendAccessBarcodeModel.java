/*
 * Declares a request that sends a SendAccessBarcodeVo and answers with either the parsed
 * SendAccessBarcodeDto or an error message.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.dto.SendAccessBarcodeDto;
import com.pellevex.anjia.entranceguard.vo.SendAccessBarcodeVo;

public interface SendAccessBarcodeModel {
    void sendAccessBarcode(SendAccessBarcodeVo vo, SendAccessBarcodeListener listener);
    interface SendAccessBarcodeListener {
        void sendAccessBarcodeSuccess(SendAccessBarcodeDto dto);//成功
        void sendAccessBarcodeFailure(String msg);//错误原因
    }
}
