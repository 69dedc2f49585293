/*
 * Declares two presenter requests: creating a monthly payment order with an int channel selector,
 * and looking up a parking rate by plate and community number.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.pellevex.anjia.vo.CreateMonthlyPayOrderVo;

public interface MonthlyRentPresenter {

    void createMonthlyPayOrder(CreateMonthlyPayOrderVo createMonthlyPayOrderVo, int value);

    void parkRateService(String licensePlateNumber, String oldCommunityNumber);
}
