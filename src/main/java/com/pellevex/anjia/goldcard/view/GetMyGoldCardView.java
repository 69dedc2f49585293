/*
 * Callback contract that delivers one MyGoldCardDto on success, or an error message on failure.
 */
package com.pellevex.anjia.goldcard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.goldcard.dto.MyGoldCardDto;

public interface GetMyGoldCardView extends BaseView{
    public void getMyGoldCardSuccess(MyGoldCardDto myGoldCardDto);

    public void getMyGoldCardFailure(String errorMessage);
}
