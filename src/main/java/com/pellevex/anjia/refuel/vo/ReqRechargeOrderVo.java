/*
 * Value object holding the filter conditions for querying oil card recharge records, with the same
 * nine fields as the order query: station and merchant numbers, start and end time strings, page
 * number and size, member user name, type and order status. Construction sets everything in one
 * call; getters and setters touch one field each and do no validation.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 油卡充值记录查询条件（reqRechargeOrder.jhtml）
 */
public class ReqRechargeOrderVo extends BaseVo {
    private String gasNum; //加油站编号
    private String businessNum; //商家编号
    private String startTime; //开始时间
    private String endTime; //结束时间
    private int pageNo;
    private int pageSize;
    private String memberUserName; //会员用户名
    private String type;
    private String orderStatus; //订单状态

    /**
     * Same positional order as ReqOilOrderVo: gasNum, businessNum, startTime, endTime, pageNo,
     * pageSize, memberUserName, type, orderStatus. Passing pageSize before pageNo compiles
     * silently because both are ints, and the String arguments can be swapped just as silently.
     */
    public ReqRechargeOrderVo(String gasNum, String businessNum, String startTime, String endTime, int pageNo, int pageSize, String memberUserName, String type, String orderStatus) {
        this.gasNum = gasNum;
        this.businessNum = businessNum;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.memberUserName = memberUserName;
        this.type = type;
        this.orderStatus = orderStatus;
    }

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getMemberUserName() {
        return memberUserName;
    }

    public void setMemberUserName(String memberUserName) {
        this.memberUserName = memberUserName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
