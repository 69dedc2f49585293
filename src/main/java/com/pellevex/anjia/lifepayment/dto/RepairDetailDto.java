/*
 * Carries the full detail of one repair request, with owner-facing and staff-facing fields side by
 * side in one object. Most String getters turn a null field into an empty string, so display code
 * can use them directly, and getRepairContent also trims. The other getters and all setters pass
 * values through unchanged. The class implements Serializable, so a whole instance can be written
 * out with Java serialization.
 */
package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks every non-transient field, so the ServiceUser elements held in
 * serviceUser must themselves be serializable, or writing an instance fails with
 * NotSerializableException.
 */
public class RepairDetailDto implements Serializable {
    private String id;
    private long repairStartDate;// 报修开始时间(针对物业用户而言)
    private long repairEndDate;// 报修结束时间(针对物业用户而言)
    /**
     * Unlike the String fields, this list has no null fallback: getServiceUser returns null until
     * a list is set.
     */
    private List<ServiceUser> serviceUser;// 服务人员列表
    private long acceptanceDate;// 验收时间(针对业主)
    private String acceptanceUser;// 验收人姓名(针对业主)
    private String commentContent;// 内容评价(针对业主)
    private String commentPic;// 评价图片(针对业主)
    /**
     * This int flag defaults to 0 when never set, and the class attaches no meaning to its values.
     */
    private int isEdit;// 内容评价权限(针对业主)
    private String building;// 楼号(针对业主)
    private String unit;// 单元(针对业主)
    private String room;// 房间号(针对业主)
    private String repairContent;// 报修内容
    private String repairPic;//图片url
    private String userName;// 真实姓名 --> 针对业主
    private String nickname;// 昵称 --> 针对物业人员
    private int status;//报修状态(针对物业人员)
    private String acceptanceName;// 验收人姓名(针对物业人员)
    private long createDate;// 报修申请时间 --> 针对物业人员
    private long finishDate;// 完成时间(针对物业用户)
    /**
     * This is a String here but a long in CommunityRepairDto, so values copied between the two
     * classes need converting.
     */
    private String communityNumber;// 小区代码
    private String roomnumber;// 房间号码
    private String repairTitle;
    private String photo;
    private String contentName;//报修内容 --> 针对业主
    private long commentDate;//评价时间 -->(针对业主)
    private long modifyDate;//提交时间（针对物业）


    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getRepairTitle() {
        return repairTitle;
    }

    public void setRepairTitle(String repairTitle) {
        this.repairTitle = repairTitle;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public String getBuilding() {
        // Maps null to an empty string. Without this, string concatenation such as building + unit
        // + room would print the word null for an unset part.
        return building==null?"":building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    /**
     * Returns the raw field, so callers must handle null here, as they must with id, photo,
     * commentPic, contentName and repairTitle.
     */
    public String getRepairPic() {
        return repairPic;
    }

    public void setRepairPic(String repairPic) {
        this.repairPic = repairPic;
    }

    public String getAcceptanceUser() {
        return acceptanceUser==null?"":acceptanceUser;
    }

    public void setAcceptanceUser(String acceptanceUser) {
        this.acceptanceUser = acceptanceUser;
    }

    public long getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(long commentDate) {
        this.commentDate = commentDate;
    }

    public String getNickname() {
        return nickname==null?"":nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCommunityNumber() {
        return communityNumber==null?"":communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getRepairContent() {
        // Null becomes an empty string and any other value is trimmed on read. For example, two
        // spaces, then leaky pipe, then a newline comes back as just leaky pipe. The setter keeps
        // the untrimmed text in the field.
        return repairContent==null?"":repairContent.trim();
    }

    public void setRepairContent(String repairContent) {
        this.repairContent = repairContent;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

	public long getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(long modifyDate) {
		this.modifyDate = modifyDate;
	}

	/**
	 * This field is separate from room. Both getters map null to an empty string, and neither is
	 * derived from the other.
	 */
	public String getRoomnumber() {
        return roomnumber==null?"":roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnit() {
        return unit==null?"":unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getRepairStartDate() {
        return repairStartDate;
    }

    public void setRepairStartDate(long repairStartDate) {
        this.repairStartDate = repairStartDate;
    }

    public long getRepairEndDate() {
        return repairEndDate;
    }

    public void setRepairEndDate(long repairEndDate) {
        this.repairEndDate = repairEndDate;
    }

    /**
     * Hands back the stored list itself with no copy, so changes a caller makes to it show up in
     * this object.
     */
    public List<ServiceUser> getServiceUser() {
        return serviceUser;
    }

    public void setServiceUser(List<ServiceUser> serviceUser) {
        this.serviceUser = serviceUser;
    }

    public long getAcceptanceDate() {
        return acceptanceDate;
    }

    public void setAcceptanceDate(long acceptanceDate) {
        this.acceptanceDate = acceptanceDate;
    }

    public String getCommentContent() {
        return commentContent==null?"":commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getUserName() {
        return userName==null?"":userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAcceptanceName() {
        return acceptanceName==null?"":acceptanceName;
    }

    public void setAcceptanceName(String acceptanceName) {
        this.acceptanceName = acceptanceName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getRoom() {
        return room==null?"":room;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
