/*
 * Declares the lookup of a business's offers by code and amount.
 */
package com.pellevex.anjia.my.presenter;

public interface FindBusinessOfferPresenter {
    /** 查看商家，根据code和消费总金额 */
    void viewOffers(String businessNum, String consumptionAmount);
}
