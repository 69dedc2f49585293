/*
 * Holds the three String fields of a new complaint on top of whatever BaseVo carries. All three
 * are set at construction, and each can be replaced later through its setter.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

public class AddComplaintInfoVo extends BaseVo {
    private String complaintContent;
    private String communityNumber;
    private String complaintType;

    /**
     * This is the only constructor, so each instance starts with all three values, which may be
     * null. The argument order (content, community number, type) follows the order of the getters
     * in AddComplaintInfoView.
     */
    public AddComplaintInfoVo(String complaintContent, String communityNumber, String complaintType) {
        this.complaintContent = complaintContent;
        this.communityNumber = communityNumber;
        this.complaintType = complaintType;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    /**
     * The community number is a plain String and is passed through with no format check.
     */
    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }
}
