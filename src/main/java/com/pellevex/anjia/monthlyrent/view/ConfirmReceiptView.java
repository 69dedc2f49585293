/*
 * Screen contract for confirming a gift: supplies the record id and receives the result text.
 */
package com.pellevex.anjia.monthlyrent.view;

import com.pellevex.anjia.base.BaseView;

public interface ConfirmReceiptView extends BaseView {
    int giftRecordId();

    void success(String success);

    void failure(String failure);
}
