/*
 * Carries one community repair record as plain fields with getters and setters, on top of whatever
 * BaseDto itself holds. No getter changes its value, so a null String comes back as null and an
 * unset number as 0.
 */
package com.pellevex.anjia.lifepayment.dto;

import com.pellevex.anjia.dto.BaseDto;

public class CommunityRepairDto extends BaseDto{
	private String id;
	private String acceptanceUser;//验收人账号
	private String serviceUser;//服务人员账号
	/**
	 * The date fields are primitive longs, so an unset date reads 0 and cannot be told apart from
	 * a date explicitly set to 0. This class does not fix the unit of these values.
	 */
	private long repairStartDate;//报修开始日期
	private long repairEndDate;//报修结束日期
	private long acceptanceDate;//验收时间
	/**
	 * This is a plain int that defaults to 0. The class gives no meaning to particular values and
	 * does no range check.
	 */
	private int status;//处理状态
	/**
	 * This is a long here, while RepairDetailDto stores the community number as a String, so
	 * moving it between the two classes needs a conversion.
	 */
	private long communityNumber;//机构编码
	private long finishDate;//指定完成时间
	private String repairContent;//备注
	private String userName;//创建人姓名
	private String communityName;//报修地点
	private long createDate;// 创建时间
	private String repairTitle;
	public String getRepairTitle() {
		return repairTitle;
	}
	public void setRepairTitle(String repairTitle) {
		this.repairTitle = repairTitle;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAcceptanceUser() {
		return acceptanceUser;
	}
	public void setAcceptanceUser(String acceptanceUser) {
		this.acceptanceUser = acceptanceUser;
	}
	public String getServiceUser() {
		return serviceUser;
	}
	public void setServiceUser(String serviceUser) {
		this.serviceUser = serviceUser;
	}
	public long getRepairStartDate() {
		return repairStartDate;
	}
	public void setRepairStartDate(long repairStartDate) {
		this.repairStartDate = repairStartDate;
	}
	public long getAcceptanceDate() {
		return acceptanceDate;
	}
	public void setAcceptanceDate(long acceptanceDate) {
		this.acceptanceDate = acceptanceDate;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getCommunityNumber() {
		return communityNumber;
	}
	public void setCommunityNumber(long communityNumber) {
		this.communityNumber = communityNumber;
	}
	public long getFinishDate() {
		return finishDate;
	}
	public void setFinishDate(long finishDate) {
		this.finishDate = finishDate;
	}
	public String getRepairContent() {
		return repairContent;
	}
	public void setRepairContent(String repairContent) {
		this.repairContent = repairContent;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCommunityName() {
		return communityName;
	}
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public long getRepairEndDate() {
		return repairEndDate;
	}
	public void setRepairEndDate(long repairEndDate) {
		this.repairEndDate = repairEndDate;
	}
	
}
