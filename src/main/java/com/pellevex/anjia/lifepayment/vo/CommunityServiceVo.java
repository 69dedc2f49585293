/*
 * Holds paging and status filter values for a repair service list query, plus a userPhone field.
 * The phone that is read back always comes from BaseVo's getUserName at call time. The status
 * setter turns 0 into null.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

public class CommunityServiceVo extends BaseVo {
    private String communityNumber;
    /**
     * The field is an Integer so that it can hold null. It is null until setStatus runs, and again
     * after setStatus(0).
     */
    private Integer status;  //0：查询全部    1：进度中查询    2：已完成查询
    /**
     * pageNo and pageSize default to 0 until they are set, and the class enforces no range on
     * either.
     */
    private int pageNo;  //页码
    private int pageSize;  //每页显示记录数
    /**
     * This initializer runs after BaseVo's constructor, so it captures whatever getUserName
     * returns at that moment.
     */
    private String userPhone = getUserName();

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * The value 0 is stored as null, and every other value is boxed unchanged. For example,
     * setStatus(0) makes getStatus return null, and setStatus(2) makes it return 2.
     */
    public void setStatus(int status) {
        if(status==0){
            this.status=null;
        }else{
            this.status = status;
        }
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Reads getUserName() each time it is called and does not read the userPhone field. What it
     * returns follows the current user name.
     */
    public String getUserPhone() {
        return getUserName();
    }

    /**
     * Writes only the userPhone field, which getUserPhone does not read.
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
