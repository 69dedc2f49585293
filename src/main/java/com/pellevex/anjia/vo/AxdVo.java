package com.pellevex.anjia.vo;

/**
 * Holds a user name, a document code and a plate number, all set by the single constructor. The
 * user name and document code accessors override BaseVo's and read this class's own fields.
 */
public class AxdVo extends BaseVo{
	private String licensePlateNumber;
	private String user_name;

	public AxdVo(String user_name, String documentCode, String licensePlateNumber) {
		super();
		this.user_name = user_name;
		this.documentCode = documentCode;
		this.licensePlateNumber = licensePlateNumber;
	}

	private String documentCode;

	@Override
	public String getUser_name() {
		return user_name;
	}

	@Override
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	@Override
	public String getDocumentCode() {
		return documentCode;
	}

	@Override
	public void setDocumentCode(String documentCode) {
		this.documentCode = documentCode;
	}



	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}

	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}
}
