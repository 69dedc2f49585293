/*
 * Declares the single action that confirms receipt of a gift record.
 */
package com.pellevex.anjia.monthlyrent.presenter;

public interface ConfirmReceiptPresenter {
    /**
     * 确认领取
     */
    void getConfirm();
}
