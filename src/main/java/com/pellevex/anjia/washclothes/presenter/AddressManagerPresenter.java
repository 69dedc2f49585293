/*
 * Declares presenter operations for saved addresses: list, update, add, delete, fetch the default
 * one, and look up an area code from coordinates.
 */
package com.pellevex.anjia.washclothes.presenter;

public interface AddressManagerPresenter {
    /**
     * 获取所有地址
     */
    void getAddress();

    /**
     * 更新后的地址
     */
    void updateAddress();

    /**
     * 添加新的地址
     */
    void saveAddress();

    /**
     * 删除地址
     */
    void deleteAddress();

    /**
     * 根据经纬度获取区域
     */
    void getAreCode(String lat,String lng);

    /**
     * 获得默认地址
     */
    void getDefaultAddress();
}
