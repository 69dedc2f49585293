/*
 * Declares the query for gift exchange records, answered through GiftListListener.
 */
package com.pellevex.anjia.monthlyrent.model;

import com.pellevex.anjia.monthlyrent.vo.GiftConvertVo;

public interface GiftConvertModel {

    void getGiftConver(GiftConvertVo giftConvertVo,GiftConvertModelImpl.GiftListListener giftListListener);
}
