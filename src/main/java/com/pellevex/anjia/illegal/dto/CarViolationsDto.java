/*
 * Serializable holder for one licence plate's violation summary. CarViolationModelImpl fills it
 * from the server reply with fastjson parseArray, which matches JSON keys to these property names.
 * Being Serializable, it can be passed between components as one object.
 */
package com.pellevex.anjia.illegal.dto;

import java.io.Serializable;

public class CarViolationsDto implements Serializable {

    //车牌号
    private String license;
    //查询结果 0-车牌号码不存在 1-存在未处理违章  2-不存在未处理违章
    private int queryFlag;
    //未处理订单数量
    private int handlingOrderCount;
    //未处理违章的罚分
    private int notHandlingViolations;
    //总计罚分
    private int marks;
    //未处理违章罚款
    private double fineAmount;
    //查询结果信息(具体的错误原因)
    private String queryMsg;

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    /**
     * When the reply lacks this key, the field keeps the int default of 0, which is the same value
     * as the "plate does not exist" result.
     */
    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public int getHandlingOrderCount() {
        return handlingOrderCount;
    }

    public void setHandlingOrderCount(int handlingOrderCount) {
        this.handlingOrderCount = handlingOrderCount;
    }

    public int getNotHandlingViolations() {
        return notHandlingViolations;
    }

    public void setNotHandlingViolations(int notHandlingViolations) {
        this.notHandlingViolations = notHandlingViolations;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public double getFineAmount() {
        return fineAmount;
    }

    public void setFineAmount(double fineAmount) {
        this.fineAmount = fineAmount;
    }

    public String getQueryMsg() {
        return queryMsg;
    }

    public void setQueryMsg(String queryMsg) {
        this.queryMsg = queryMsg;
    }
}
