/*
 * Carries the rate data for a monthly parking charge: the three period prices, a licence end time,
 * nested rebate rates, account balances and a PaySet of payment settings.
 * MonthlyModelImpl.parkRateService fills most of it from the response's extrDatas, then sets
 * singlePay and parkRateService from top-level fields of the same response. The getters pass
 * stored values through, except the two balances.
 */
package com.pellevex.anjia.carsebright.dto;

import java.io.Serializable;

public class ParkRateServiceDto implements Serializable {

	private String name;
	private Integer propretyID;
	/**
	 * The prices are Integer, so they stay null when the payload omits them; unlike the balances,
	 * their getters return null rather than 0.
	 */
	private Integer pricetPerMonth;
	private Integer pricePerYear;
	private Integer pricePerQuarter;
	private Long licenseEndTime;

	/**
	 * Rebate rates for one month up to two years; null unless the payload or a caller supplies
	 * them.
	 */
	private ParkRateServiceGiftDto parkRateServiceGiftDto;

	// 会员账户金额和金卡账户金额，为空时按0返回
	private Double memberAccount;
	private Double goldCardAccount;

	/**
	 * Its value comes from the response's top-level "maxPay" field. fastjson's getIntValue gives 0
	 * when that key is missing, and the primitive field also starts at 0.
	 */
	public int getParkRateService() {
		return parkRateService;
	}

	public void setParkRateService(int parkRateService) {
		this.parkRateService = parkRateService;
	}

	private int parkRateService;
	/**
	 * Comes from the response's top-level "singlePay" string, which is null if absent.
	 */
	private  String singlePay;

	public String getSinglePay() {
		return singlePay;
	}

	public void setSinglePay(String singlePay) {
		this.singlePay = singlePay;
	}

	private PaySet payset;

	public Integer getPropretyID() {
		return propretyID;
	}

	public void setPropretyID(Integer propretyID) {
		this.propretyID = propretyID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPricetPerMonth() {
		return pricetPerMonth;
	}

	public void setPricetPerMonth(Integer pricetPerMonth) {
		this.pricetPerMonth = pricetPerMonth;
	}

	public Integer getPricePerYear() {
		return pricePerYear;
	}

	public void setPricePerYear(Integer pricePerYear) {
		this.pricePerYear = pricePerYear;
	}

	public Integer getPricePerQuarter() {
		return pricePerQuarter;
	}

	public void setPricePerQuarter(Integer pricePerQuarter) {
		this.pricePerQuarter = pricePerQuarter;
	}

	public ParkRateServiceGiftDto getParkRateServiceGiftDto() {
		return parkRateServiceGiftDto;
	}

	public void setParkRateServiceGiftDto(ParkRateServiceGiftDto parkRateServiceGiftDto) {
		this.parkRateServiceGiftDto = parkRateServiceGiftDto;
	}

	public Double getMemberAccount() {

		// A null balance reads as 0.0, so callers can add balances without null checks. For
		// example, null gives 0.0 and 12.5 gives 12.5.
		return memberAccount == null ? 0 : memberAccount;
	}

	public void setMemberAccount(Double memberAccount) {
		this.memberAccount = memberAccount;
	}

	public Double getGoldCardAccount() {
		return goldCardAccount == null ? 0 : goldCardAccount;
	}

	public void setGoldCardAccount(Double goldCardAccount) {
		this.goldCardAccount = goldCardAccount;
	}

	public Long getLicenseEndTime() {
		return licenseEndTime;
	}

	public void setLicenseEndTime(Long licenseEndTime) {
		this.licenseEndTime = licenseEndTime;
	}

	public PaySet getPayset() {
		return payset;
	}

	public void setPayset(PaySet payset) {
		this.payset = payset;
	}
}
