/*
 * Declares a single request that loads the user's own gold card.
 */
package com.pellevex.anjia.goldcard.presenter;

public interface GetMyGoldCardModelPresenter {
    void getMyGoldCard() ;
}
