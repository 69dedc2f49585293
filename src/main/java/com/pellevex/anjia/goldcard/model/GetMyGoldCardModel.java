/*
 * Contract for fetching the user's own card summary, using the listener type nested in
 * GetMyGoldCardModelImpl.
 */
package com.pellevex.anjia.goldcard.model;

import com.pellevex.anjia.vo.BaseVo;

/**
 * Description:获取我的停车券信息接口model
 */
public interface GetMyGoldCardModel {

    void getMyGoldCards(BaseVo baseVo, GetMyGoldCardModelImpl.GetMyGoldCardListener getMyGoldCardListener);
}
