/*
 * Declares the card query by user name, card status and payment status.
 */
package com.pellevex.anjia.my.presenter;

public interface MyCardsPresenter {
    void getMyCards(String userName, Integer cardStatus, Integer payStatus);
}
