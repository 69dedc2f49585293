package com.pellevex.anjia.market.dto;

import java.io.Serializable;

/**
 * Serializable bean; the upper-case getters and setters keep the bean properties named IMG and
 * SORT_NUM.
 */
public class PhotoListBean implements Serializable{
	private String IMG;
	private int SORT_NUM;
	/**
	 * @return IMG
	 */
	public String getIMG() {
		return IMG;
	}
	/**
	 * @return SORT_NUM
	 */
	public int getSORT_NUM() {
		return SORT_NUM;
	}
	/**
	 * @param iMG 要设置的 iMG
	 */
	public void setIMG(String iMG) {
		IMG = iMG;
	}
	/**
	 * @param sORT_NUM 要设置的 sORT_NUM
	 */
	public void setSORT_NUM(int sORT_NUM) {
		SORT_NUM = sORT_NUM;
	}
	
	
}
