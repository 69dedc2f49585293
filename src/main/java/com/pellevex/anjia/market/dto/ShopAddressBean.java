package com.pellevex.anjia.market.dto;

/**
 * 收货地址（ws/address/list.jhtml 的 receiver 元素），选中后以 "ShopAddress" 回传
 */
public class ShopAddressBean extends ShopAddressBean2 {

	private int id;
	private String areaName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
