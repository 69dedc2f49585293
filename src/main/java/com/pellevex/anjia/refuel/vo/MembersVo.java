/*
 * Value object holding paging settings and a type string for a refuel card member query; the
 * constructor fills all three fields and each has a getter and setter.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 加油卡会员信息查询（reqMemberInfo.jhtml）
 */
public class MembersVo extends BaseVo {
    private int pageSize;
    private int pageNo;
    private String type;

    /**
     * Parameter order is pageSize then pageNo, the reverse of the order in ReqOilOrderVo and
     * ReqRechargeOrderVo, so callers moving between these classes must not swap the two ints.
     */
    public MembersVo(int pageSize, int pageNo, String type) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.type = type;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
