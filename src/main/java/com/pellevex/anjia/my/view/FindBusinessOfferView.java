/*
 * Receives one BusinessOfferDto, or failure text, when viewing offers.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.my.dto.BusinessOfferDto;

public interface FindBusinessOfferView {
    void viewOffersSuccess(BusinessOfferDto businessOfferDtos);
    void viewOffersFailure(String msg);
}
