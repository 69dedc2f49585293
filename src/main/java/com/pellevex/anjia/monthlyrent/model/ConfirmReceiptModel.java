/*
 * Declares the call that confirms receipt of a gift and reports the outcome to a listener.
 */
package com.pellevex.anjia.monthlyrent.model;

import com.pellevex.anjia.monthlyrent.vo.ConfirmReceiptVo;

public interface ConfirmReceiptModel {
    void getConfirmReceipt(ConfirmReceiptVo vo,ConfirmReceiptModelImpl.getConfirmListListeren listListeren);
}
