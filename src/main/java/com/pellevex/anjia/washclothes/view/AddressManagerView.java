/*
 * Extends the address form contract with callbacks that deliver a loaded address list or report
 * that loading it failed.
 */
package com.pellevex.anjia.washclothes.view;

import com.pellevex.anjia.washclothes.dto.AddressInfoDto;

import java.util.List;

public interface AddressManagerView extends AddAddressView {
    void getAddressSuccess(List<AddressInfoDto> addressList);

    void getAddressFailure();

    @Override
    String getAddressId();
}
