package com.pellevex.anjia.vo;

/**
 * Holds a plate number and a cd value, optionally with a user name.
 */
public class DeleteCarVo extends BaseVo {
	//车牌号
	private String license_plate_number;
	private String cd;


	public DeleteCarVo(String license_plate_number, String cd) {
		super();
		this.license_plate_number = license_plate_number;
		this.cd = cd;
	}


	/**
	 * Delegates to the two-argument constructor, then stores the user name through the inherited
	 * setUser_name.
	 */
	public DeleteCarVo(String user_name, String license_plate_number, String cd) {
		this(license_plate_number, cd);
		setUser_name(user_name);
	}

	public String getLicense_plate_number() {
		return license_plate_number;
	}

	public void setLicense_plate_number(String license_plate_number) {
		this.license_plate_number = license_plate_number;
	}

	public String getCd() {
		return cd;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}


}
