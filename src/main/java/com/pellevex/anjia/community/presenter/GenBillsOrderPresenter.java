/*
 * Contract for a presenter that creates a payment order for bills.
 */
package com.pellevex.anjia.community.presenter;

public interface GenBillsOrderPresenter {

    void genBillsOrder();
}
