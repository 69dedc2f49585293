/*
 * Contract for looking up a merchant's offers for a business number and spend amount, answered
 * asynchronously through ViewOffersListener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.my.dto.BusinessOfferDto;

public interface FindBusinessOfferModel {

	/**
	 * 查看商户的优惠券
	 */
	void viewOffers(String businessNum, String consumptionAmount, ViewOffersListener viewOffersListener);

	interface ViewOffersListener{
		void viewOffersSuccess(BusinessOfferDto businessOfferDto);
		void viewOffersFailure(String msg);
	}
}
