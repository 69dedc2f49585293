package com.pellevex.anjia.vo;

/**
 * Holds package order values: package ids, pay type and plate, plus optional voucher numbers and
 * points.
 */
public class GeneratePkgOrderVo extends BaseVo {
    private String[] packageTypeNum;//包月产品id
    private int feePayType;//支付方式
    private String license;//车牌号
    private String[] vouchersNum;//使用的优惠券编号
    private long points;//积分


    public GeneratePkgOrderVo(String[] packageTypeNum, int feePayType, String license, String[] vouchersNum,long points) {
        // The arrays are stored by reference, so later changes the caller makes to them show
        // through the getters.
        this.packageTypeNum = packageTypeNum;
        this.feePayType = feePayType;
        this.license = license;
        this.vouchersNum = vouchersNum;
        this.points = points;
    }

    public String[] getVouchersNum() {
        return vouchersNum;
    }

    public void setVouchersNum(String[] vouchersNum) {
        this.vouchersNum = vouchersNum;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    /**
     * Leaves vouchersNum null and points 0, so readers must allow for both.
     */
    public GeneratePkgOrderVo(String[] packageTypeNum, int feePayType, String license) {
        this.packageTypeNum = packageTypeNum;
        this.feePayType = feePayType;
        this.license = license;
    }

    public String[] getPackageTypeNum() {
        return packageTypeNum;
    }

    public void setPackageTypeNum(String[] packageTypeNum) {
        this.packageTypeNum = packageTypeNum;
    }

    public int getFeePayType() {
        return feePayType;
    }

    public void setFeePayType(int feePayType) {
        this.feePayType = feePayType;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
