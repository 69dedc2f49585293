/*
 * Adds one callback to the type-lookup ones, reporting the card type obtained by exchanging a
 * code.
 */
package com.pellevex.anjia.goldcard.view;

import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;

public interface GoldCardConvertView extends FindGoldCardTypesView {
    public void exchangeGoldCardCodeSuccess( GoldCardTypeDto goldCardTypeDto);
}
