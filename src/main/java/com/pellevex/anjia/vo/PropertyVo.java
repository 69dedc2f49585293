/*
 * Holds property-lookup parameters that narrow step by step from phone number and code to
 * community, building and floor. Each longer constructor repeats the shorter one's assignments and
 * adds one more level, so any level not given stays null. houseId has no constructor and is set
 * only through setHouseId.
 */
package com.pellevex.anjia.vo;

public class PropertyVo extends BaseVo {

  	//默认空参数构造函数
	public PropertyVo(){
		
	}
	//手机号
	private String user_name;
	//验证码
	private String documentCode;
	
	//小区ID
	private String communityNumber;
	//建筑物ID
	private String buildingNumber;
	//楼层
	private String floorNumber;
	//房屋ID添加车位使用
	private String houseId;
	
	/**
	 * Phone plus code only; community, building, floor and houseId remain null.
	 */
	public PropertyVo(String user_name , String documentCode){
		this.user_name = user_name ;
		this.documentCode = documentCode ;
	}
	public PropertyVo(String user_name , String documentCode ,String communityNumber){
		this.user_name = user_name ;
		this.documentCode = documentCode ;
		this.communityNumber = communityNumber ;
	}
	/**
	 * Adds the building level; floorNumber and houseId stay null.
	 */
	public PropertyVo(String user_name , String documentCode ,String communityNumber ,String buildingNumber){
		this.user_name = user_name ;
		this.documentCode = documentCode ;
		this.communityNumber = communityNumber ;
		this.buildingNumber = buildingNumber ;
	}
	/**
	 * Deepest level; houseId still has to be set with setHouseId afterwards.
	 */
	public PropertyVo(String user_name , String documentCode ,String communityNumber ,String buildingNumber , String floorNumber){
		this.user_name = user_name ;
		this.documentCode = documentCode ;
		this.communityNumber = communityNumber ;
		this.buildingNumber = buildingNumber ;
		this.floorNumber = floorNumber ;
	}
	
	/**
	 * These overrides make the base-type getters and setters read and write this class's own
	 * user_name and documentCode fields.
	 */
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
	
	public String getCommunityNumber() {
		return communityNumber;
	}
	public void setCommunityNumber(String communityNumber) {
		this.communityNumber = communityNumber;
	}
	public String getBuildingNumber() {
		return buildingNumber;
	}
	public void setBuildingNumber(String buildingNumber) {
		this.buildingNumber = buildingNumber;
	}
	public String getFloorNumber() {
		return floorNumber;
	}
	public void setFloorNumber(String floorNumber) {
		this.floorNumber = floorNumber;
	}
	public String getHouseId() {
		return houseId;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	
	
	
}
