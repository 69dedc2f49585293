/*
 * Plain holder for one financing record linked to an order, with four string fields, getters,
 * setters and a toString. OrderDetail keeps an array of these.
 */
package com.pellevex.anjia.market.dto;

public class FinanceOrderBean {

	private String financingname ;
	private String financingsn ;
	private String orderfcsn;
	private String orderfcid;
	public String getFinancingname() {
		return financingname;
	}
	public void setFinancingname(String financingname) {
		this.financingname = financingname;
	}
	public String getFinancingsn() {
		return financingsn;
	}
	public void setFinancingsn(String financingsn) {
		this.financingsn = financingsn;
	}
	public String getOrderfcsn() {
		return orderfcsn;
	}
	public void setOrderfcsn(String orderfcsn) {
		this.orderfcsn = orderfcsn;
	}
	public String getOrderfcid() {
		return orderfcid;
	}
	public void setOrderfcid(String orderfcid) {
		this.orderfcid = orderfcid;
	}
	/**
	 * Prints all four fields; any unset field shows as the word null.
	 */
	@Override
	public String toString() {
		return "FinanceOrderBean [financingname=" + financingname
				+ ", financingsn=" + financingsn + ", orderfcsn=" + orderfcsn
				+ ", orderfcid=" + orderfcid + "]";
	}
	
	
}
