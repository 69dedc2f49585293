/*
 * Holds five rebate rates, one each for one, three and six months and one and two years. They are
 * primitive doubles, so a rate the payload leaves out reads as 0.0, the same as an explicit zero.
 */
package com.pellevex.anjia.carsebright.dto;

public class ParkRateServiceGiftDto {
	private double oneMonthRebate;
	private double threeMonthRebate;
	private double sixMonthRebate;
	private double oneYearRebate;
	private double twoYearRebate;
	public double getOneMonthRebate() {
		return oneMonthRebate;
	}
	public void setOneMonthRebate(double oneMonthRebate) {
		this.oneMonthRebate = oneMonthRebate;
	}
	public double getThreeMonthRebate() {
		return threeMonthRebate;
	}
	public void setThreeMonthRebate(double threeMonthRebate) {
		this.threeMonthRebate = threeMonthRebate;
	}
	public double getSixMonthRebate() {
		return sixMonthRebate;
	}
	public void setSixMonthRebate(double sixMonthRebate) {
		this.sixMonthRebate = sixMonthRebate;
	}
	public double getTwoYearRebate() {
		return twoYearRebate;
	}
	public void setTwoYearRebate(double twoYearRebate) {
		this.twoYearRebate = twoYearRebate;
	}
	public double getOneYearRebate() {
		return oneYearRebate;
	}
	public void setOneYearRebate(double oneYearRebate) {
		this.oneYearRebate = oneYearRebate;
	}
}
