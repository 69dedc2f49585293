/*
 * Address record that adds a region code string to the shop address fields it inherits.
 */
package com.pellevex.anjia.washclothes.dto;

import com.pellevex.anjia.market.dto.ShopAddressBean;

public class AddressInfoDto extends ShopAddressBean {

    private String adCode;//区域id



    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
