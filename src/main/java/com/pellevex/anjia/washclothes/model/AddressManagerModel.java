/*
 * Declares the address operations (list, delete, save, update and region-code lookup by
 * coordinates), each answering asynchronously through a listener instead of returning a value.
 */
package com.pellevex.anjia.washclothes.model;

import com.pellevex.anjia.washclothes.dto.AddressInfoDto;
import com.pellevex.anjia.washclothes.vo.LaundryAddressVo;

import java.util.List;

public interface AddressManagerModel {
    void getAddress (GetAddressListener l);
    void deleteAddress(UpdateAddressListener l,String id);
    void saveAddress(UpdateAddressListener l, LaundryAddressVo params);
    void updateAddress(UpdateAddressListener l, LaundryAddressVo vo);
    void getAreCode(GetAreaCodeListener l, String lat,String lng);
    interface GetAddressListener {
        void getAddressSuccess (List<AddressInfoDto> addressInfoDtos);
        void getAddressFailure (String info);
    }
    interface UpdateAddressListener{
        void onAddressSuccess ();
        void onAddressFailure (String info);
    }
    /**
     * Has only a success callback, so callers get no notice when a lookup fails.
     */
    interface GetAreaCodeListener{
        void onAddressSuccess (String code);
    }
}
