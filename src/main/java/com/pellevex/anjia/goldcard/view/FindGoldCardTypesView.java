/*
 * Callback contract for a gold card type lookup, reporting either the list of types found or an
 * error message.
 */
package com.pellevex.anjia.goldcard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;

import java.util.List;

public interface FindGoldCardTypesView extends BaseView{
    public void findGoldCardTypesSuccess(List<GoldCardTypeDto> goldCardTypeDtos);
    public void findGoldCardTypesFailure(String errorMessage);

}
