/*
 * Holds the three Alipay merchant settings used for payments and can confirm that all of them are
 * filled in.
 */
package com.pellevex.anjia.carsebright.pay;

public class AlipayAccount {
    /**
     * 合作身份者id
     */
    String partner;
    /**
     * 卖家支付宝账号
     */
    String seller;
    /**
     * 商户的私钥
     */
    String rsaPrivate;

    
    public AlipayAccount(String partner, String seller, String rsaPrivate) {
		this.partner = partner;
		this.seller = seller;
		this.rsaPrivate = rsaPrivate;
	}

	public String getPartner() {
		return partner;
	}

	public String getSeller() {
		return seller;
	}

	public String getRsaPrivate() {
		return rsaPrivate;
	}

	/**
	 * Returns this only when all three fields are non-null and non-empty, otherwise null, so
	 * callers can test the result once.
	 */
	public AlipayAccount vf() {
        if (partner == null || seller == null || rsaPrivate == null || partner.equals("") || seller.equals("") || rsaPrivate.equals("")) {
           return null;
        } else {
            return this;
        }
    }
}
