/*
 * Holds one order record as a Serializable bean. Each private field is read and written through a
 * matching getter and setter, with no validation, defaults or derived values. Snake_case and
 * camelCase accessors sit side by side, and each accessor name follows its field name exactly. No
 * serialVersionUID is declared, so the serialization id is computed from the class shape. Adding,
 * removing or retyping a field therefore makes previously serialized instances unreadable.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Every java.util.Date field is stored and returned by reference, not copied. A caller that
 * mutates a Date it got from a getter, or keeps changing one it passed to a setter, also changes
 * this record.
 */
public class MyOrderListRecord implements Serializable{
    
    private String address ;
    
    private Date arrive_time ;
    
    private String berth_id ;
    
    private String berth_no ;
    
    private Date book_time ;
    
    private String branch_id;
    
    /**
     * breakContractFee and break_contract_fee are two separate String fields with their own
     * accessors. Writing one leaves the other untouched, so code that reads a fee must use the
     * same accessor the writer used.
     */
    private String breakContractFee;
    
    /**
     * Boxed Integer, so it stays null until set. Unboxing it into an int while it is null throws
     * NullPointerException.
     */
    private Integer breakContractTime;
    
    private String break_contract_fee;
    
    private Date create_date ;
    
    private String entrance ;
    
    /**
     * Primitive double, so an unset fee reads as 0.0 rather than null, and a real zero cannot be
     * told apart from a missing value. Binary floating point also makes 0.1 + 0.2 come out as
     * 0.30000000000000004, so sums of fees may need rounding before display.
     */
    private double fee ;
    
    /**
     * Primitive int, like fee_pay_type and is_pay_agent, so it reads 0 when never set. status, by
     * contrast, is a nullable Integer.
     */
    private int fee_pay_status ;
    
    private int fee_pay_type;
    
    private String head_office_id ;
    
    /**
     * Primitive int id; it reads 0 until a setter assigns one.
     */
    private int id ;
    
    private String invoice_content ;
    
    private String invoice_title ;
    
    private int is_pay_agent ;
    
    private Date leave_time ;
    
    private String license ;
    
    private Date modify_date ;
    
    private String order_no ;
    
    private String parking_id;
    
    private String parking_name ;
    
    private String phone ;
    
    private String phone_mac;
    
    private String poperty_number ;
    
    /**
     * Nullable Integer, so a missing status stays null instead of becoming 0. Compare it with
     * equals, or unbox it only after a null check.
     */
    private Integer status ;
    
    private String thumbnail;
    
    private String user_name ;
    
    /**
     * A plain int with no logic attached; nothing in this class increments or checks it.
     */
    private int version ;
    
    /**
     * Stored as a String, not a number. Callers must parse it and handle null or non-numeric text
     * themselves.
     */
    private String orderMaxWaitTime;

	/**
	 * Accepts any text, including null; no URL format check is made.
	 */
	private String parkingPicUrl;

    public String getParkingPicUrl() {
        return parkingPicUrl;
    }

    public void setParkingPicUrl(String parkingPicUrl) {
        this.parkingPicUrl = parkingPicUrl;
    }

    /**
     * Returns the boxed value, which is null when never set.
     */
    public Integer getBreakContractTime() {
        return breakContractTime;
    }

    public void setBreakContractTime(Integer breakContractTime) {
        this.breakContractTime = breakContractTime;
    }


    public String getBreak_contract_fee() {
        return break_contract_fee;
    }


    public void setBreak_contract_fee(String break_contract_fee) {
        this.break_contract_fee = break_contract_fee;
    }


    /**
     * Reads only the camelCase field. It does not fall back to break_contract_fee when this one is
     * null.
     */
    public String getBreakContractFee() {
        return breakContractFee;
    }


    public void setBreakContractFee(String breakContractFee) {
        this.breakContractFee = breakContractFee;
    }


    public int getFee_pay_status() {
        return fee_pay_status;
    }


    public void setFee_pay_status(int fee_pay_status) {
        this.fee_pay_status = fee_pay_status;
    }


    public String getPhone() {
        return phone;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }


    public Date getLeave_time() {
        return leave_time;
    }


    public void setLeave_time(Date leave_time) {
        this.leave_time = leave_time;
    }


    public String getEntrance() {
        return entrance;
    }


    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }


    public String getOrder_no() {
        return order_no;
    }


    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }


    public int getVersion() {
        return version;
    }


    public void setVersion(int version) {
        this.version = version;
    }


    public String getInvoice_content() {
        return invoice_content;
    }


    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHead_office_id() {
        return head_office_id;
    }

    public void setHead_office_id(String head_office_id) {
        this.head_office_id = head_office_id;
    }

    public Date getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Date create_date) {
        this.create_date = create_date;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    /**
     * May return null; callers that switch on or unbox the status must handle that first.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getFee_pay_type() {
        return fee_pay_type;
    }

    public void setFee_pay_type(int fee_pay_type) {
        this.fee_pay_type = fee_pay_type;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public Date getModify_date() {
        return modify_date;
    }

    public void setModify_date(Date modify_date) {
        this.modify_date = modify_date;
    }

    public String getPoperty_number() {
        return poperty_number;
    }

    public void setPoperty_number(String poperty_number) {
        this.poperty_number = poperty_number;
    }

    public Date getBook_time() {
        return book_time;
    }

    public void setBook_time(Date book_time) {
        this.book_time = book_time;
    }

    public int getIs_pay_agent() {
        return is_pay_agent;
    }

    public void setIs_pay_agent(int is_pay_agent) {
        this.is_pay_agent = is_pay_agent;
    }

    public String getBerth_id() {
        return berth_id;
    }

    public void setBerth_id(String berth_id) {
        this.berth_id = berth_id;
    }

    public Date getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(Date arrive_time) {
        this.arrive_time = arrive_time;
    }

    /**
     * Returns 0.0 both for an unset fee and for a real zero fee.
     */
    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getBerth_no() {
        return berth_no;
    }

    public void setBerth_no(String berth_no) {
        this.berth_no = berth_no;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public String getPhone_mac() {
        return phone_mac;
    }

    public void setPhone_mac(String phone_mac) {
        this.phone_mac = phone_mac;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

	/**
	 * Returns the raw string as stored, with no parsing or trimming.
	 */
	public String getOrderMaxWaitTime() {
		return orderMaxWaitTime;
	}

	public void setOrderMaxWaitTime(String orderMaxWaitTime) {
		this.orderMaxWaitTime = orderMaxWaitTime;
	}


}
