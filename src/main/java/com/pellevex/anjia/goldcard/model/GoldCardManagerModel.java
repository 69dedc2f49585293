/*
 * Declares three store operations, each reporting through its own listener interface nested here:
 * listing the card types for sale, redeeming an exchange code, and placing a purchase order.
 */
package com.pellevex.anjia.goldcard.model;

import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;

import java.util.List;

public interface GoldCardManagerModel {

	/**
	 * 查找可供购买的停车卡类型
	 * @param listener
	 */
	void findGoldCardTypes(FindGoldCardTypesListener listener);

	/**
	 * 兑换停车券
	 * @param listener
	 * @param exchangeCode
	 */
	void exchangeGoldCardCode(ExchangeGoldCardCodeListener listener, String exchangeCode);

	/**
	 * 购买停车卡
	 * @param listener
	 * @param typeNum
	 * @param payType
	 */
	void genGoldCardOrder(GenGoldCardOrderListener listener, String typeNum, String payType);

	interface FindGoldCardTypesListener{
		void findCardTypesSuccess(List<GoldCardTypeDto> goldCardTypes);
		void findCardTypesFailure(String msg);
	}

	interface ExchangeGoldCardCodeListener{
		void exchangeGoldCardCodeSuccess(GoldCardTypeDto goldCardTypeDto);
		void exchangeGoldCardCodeFailure(String msg);
	}

	interface GenGoldCardOrderListener{
		/**
		 * transactionId is taken from the reply's outTradeNo; for the Paid_Account pay type the
		 * implementation passes null and 0.
		 */
		void genGoldCardOrderSuccess(String transactionId, double totalFee);
		void genGoldCardOrderFailure(String msg);
	}
}
