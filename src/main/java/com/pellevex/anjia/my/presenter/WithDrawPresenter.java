/*
 * Declares withdrawal, bank account listing, bank account adding and bank account list refresh.
 */
package com.pellevex.anjia.my.presenter;

public interface WithDrawPresenter {

    void reqWithDraw();

    void getBankAccount();

    void addBankAccount();

    void refreshBankAccount();

}
