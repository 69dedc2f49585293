package com.pellevex.anjia.dto.usercar;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user_car_table")
public class UserCarDto implements Serializable{
	private String licensePlateNumber;
	/**
	 * This is the persisted plate number. It is read and written through getLicense_plate_number
	 * and setLicense_plate_number, not getLicensePlateNumber.
	 */
	@Column(name = "License_plate_number")
	private String License_plate_number;
	@Column(name = "License_plate_id")
	private String License_plate_id;
	@Column(name = "user_name")
	private String user_name;
	@Column(name = "lockNumber")
	private int lockNumber;
	@Column(name = "isVerification")
	private int isVerification;
	@Column(name = "his_no")
	private String his_no;
	@Column(autoGen = true, isId = true, name = "id")
	private int id;

	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}
	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}
	public String getLicense_plate_number() {
		return License_plate_number;
	}
	public void setLicense_plate_number(String license_plate_number) {
		License_plate_number = license_plate_number;
	}
	public String getLicense_plate_id() {
		return License_plate_id;
	}
	public void setLicense_plate_id(String license_plate_id) {
		License_plate_id = license_plate_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public int getLockNumber() {
		return lockNumber;
	}
	public void setLockNumber(int lockNumber) {
		this.lockNumber = lockNumber;
	}
	public int getIsVerification() {
		return isVerification;
	}
	public void setIsVerification(int isVerification) {
		this.isVerification = isVerification;
	}
	public String getHis_no() {
		return his_no;
	}
	public void setHis_no(String his_no) {
		this.his_no = his_no;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
