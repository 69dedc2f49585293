/*
 * Declares the single call that starts an oil card recharge.
 */
package com.pellevex.anjia.refuel.presenter;

public interface RechargeOilCardPresenter {
    void rechargeOilCard();
}
