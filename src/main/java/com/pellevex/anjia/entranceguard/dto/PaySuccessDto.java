/*
 * Holds three strings, shopName, payCouny and deleteCount. They are set all at once through the
 * three-argument constructor or one by one through setters, and the no-argument constructor leaves
 * all three null.
 */
package com.pellevex.anjia.entranceguard.dto;

import com.pellevex.anjia.dto.BaseDto;

public class PaySuccessDto extends BaseDto {
	
	private String shopName;
	private String payCouny;
	private String deleteCount;
	
	public PaySuccessDto() {
		
	}
	
	public PaySuccessDto(String shopName, String payCouny,String deleteCount) {
		super();
		this.shopName=shopName;
		this.payCouny=payCouny;
		this.deleteCount=deleteCount;
	}
	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPayCouny() {
		return payCouny;
	}

	public void setPayCouny(String payCouny) {
		this.payCouny = payCouny;
	}

	public String getDeleteCount() {
		return deleteCount;
	}

	public void setDeleteCount(String deleteCount) {
		this.deleteCount = deleteCount;
	}
}
