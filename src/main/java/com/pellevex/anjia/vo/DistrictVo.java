package com.pellevex.anjia.vo;

/**
 * Pairs a pcaq string with a code, both set by the constructor and changeable through setters.
 */
public class DistrictVo extends BaseVo{

	private String pcaq;

	private String code;

	public String getPcaq() {
		return pcaq;
	}

	public void setPcaq(String pcaq) {
		this.pcaq = pcaq;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public DistrictVo(String pcaq, String code) {
		super();
		this.pcaq = pcaq;
		this.code = code;
	}


}
