/*
 * Contract for fetching points transfer and deduction records. Its listener type is declared on
 * the implementing class, so this interface depends on GetGoldCardTransfersModelImpl.
 */
package com.pellevex.anjia.goldcard.model;

import com.pellevex.anjia.vo.GoldCardTransfersVo;

/**
 * Description:获取积分赠送，扣款明细的接口model
 */
public interface GetGoldCardTransfersModel {

    void getGoldCardTransfers(GoldCardTransfersVo goldCardTransfersVo, GetGoldCardTransfersModelImpl.GetGoldCardTransfersListener getGoldCardTransfersListener);
}
