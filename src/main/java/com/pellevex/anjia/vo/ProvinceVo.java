/*
 * Holds a pcaq string and a code. The only constructor sets both together, and either can be
 * changed later through its setter.
 */
package com.pellevex.anjia.vo;

public class ProvinceVo extends BaseVo {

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
	public ProvinceVo(String pcaq , String code){
		this.pcaq = pcaq ;
		this.code = code ;
	}
	
}
