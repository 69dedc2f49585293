/*
 * Single-call contract to send an access barcode, with no arguments.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface SendAccessBarcodePresenter {
    void sendAccessBarcode();
}
