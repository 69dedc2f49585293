/*
 * Request value for a paged query, holding page size, page number, a reflesh flag, community and
 * business numbers, service type, version and a private status. Every field apart from status is
 * public and also has a plain getter and setter, so a value set either way is the same. The empty
 * constructor leaves the ints at zero and the strings null, while the five-argument one fills only
 * some fields.
 */
package com.pellevex.anjia.carsebright.vo;

import com.pellevex.anjia.vo.BaseVo;

public class CardVolumerVo extends BaseVo {
    public int pageSize;
    public int pagNo;
    public int reflesh;
    public String communityNumber;
    public String businessNum;
    public String businessServiceType;
    public String version;

    /**
     * Unlike the other fields, status is private, so it can be reached only through its accessors,
     * and toString leaves it out.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prints every field except status. Strings are wrapped in quotes, so an unset one shows as
     * communityNumber='null'.
     */
    @Override
    public String toString() {
        return "CardVolumerVo{" +
                "pageSize=" + pageSize +
                ", pagNo=" + pagNo +
                ", reflesh=" + reflesh +
                ", communityNumber='" + communityNumber + '\'' +
                ", businessNum='" + businessNum + '\'' +
                ", businessServiceType='" + businessServiceType + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getBusinessServiceType() {
        return businessServiceType;
    }

    public void setBusinessServiceType(String businessServiceType) {
        this.businessServiceType = businessServiceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public CardVolumerVo() {
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPagNo() {
        return pagNo;
    }

    public void setPagNo(int pagNo) {
        this.pagNo = pagNo;
    }

    public int getReflesh() {
        return reflesh;
    }

    public void setReflesh(int reflesh) {
        this.reflesh = reflesh;
    }

    /**
     * businessNum, businessServiceType and status are not set here and stay null until their
     * setters run.
     */
    public CardVolumerVo(int pageSize, int pagNo, int reflesh, String communityNumber, String version) {
        this.pageSize = pageSize;
        this.pagNo = pagNo;
        this.reflesh = reflesh;
        this.communityNumber = communityNumber;
        this.version = version;
    }
}
