/*
 * Carries one exchange record parsed by fastjson from the server's records array in
 * ExchangeRecordModelImpl, filled through the setters by property name. It extends BaseDto, so it
 * also carries whatever that base holds. Its fields mix card-type data (name, colour, face value,
 * price, period) with batch, merchant and user data and three dates. Monetary values are strings
 * here, unlike the double fields of GoldCardTypeDto.
 */
package com.pellevex.anjia.goldcard.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;

public class ExchangeRecordDto extends BaseDto{

    private Date createDate;//兑换时间
    private String periodType;
    /**
     * Integer period length paired with periodType; fastjson binds it from the key pusefulPeriod
     * as named by its getter and setter, which differs from the usefulPeriod key read by
     * GoldCardTypeDto.
     */
    private int pusefulPeriod;
    private String themeColor;//主题色
    private String cardName;//卡名
    private String exchangeCode;//兑换码
    private String typeNum;//卡类型编号
    /**
     * faceValue and price are kept as text, so a caller doing arithmetic or formatting must parse
     * them; a numeric JSON value is stored as its string form.
     */
    private String faceValue;//面值
    private String price;//价值
    private String batchNum;
    private String businessName;//商家名称
    private String businessMobile;//商家联系方式
    private Date grantDate;//发放日期

    /**
     * userName, cardNo and exchangeDate are set independently of the card fields above, and
     * exchangeDate is a separate value from createDate.
     */
    private String userName;
    private String cardNo;
    private Date exchangeDate;

    /**
     * String fields are wrapped in single quotes, while the dates, periodType and pusefulPeriod
     * are printed bare. A null string prints as 'null' inside quotes. Fields held by BaseDto are
     * not included.
     */
    @Override
    public String toString() {
        return "ExchangeRecordDto{" +
                "createDate=" + createDate +
                ", periodType=" + periodType +
                ", pusefulPeriod=" + pusefulPeriod +
                ", themeColor='" + themeColor + '\'' +
                ", cardName='" + cardName + '\'' +
                ", exchangeCode='" + exchangeCode + '\'' +
                ", typeNum='" + typeNum + '\'' +
                ", faceValue='" + faceValue + '\'' +
                ", price='" + price + '\'' +
                ", batchNum='" + batchNum + '\'' +
                ", businessName='" + businessName + '\'' +
                ", businessMobile='" + businessMobile + '\'' +
                ", grantDate=" + grantDate +
                ", userName='" + userName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", exchangeDate=" + exchangeDate +
                '}';
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getPeriodType() {
        return periodType;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public int getPusefulPeriod() {
        return pusefulPeriod;
    }

    public void setPusefulPeriod(int pusefulPeriod) {
        this.pusefulPeriod = pusefulPeriod;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessMobile() {
        return businessMobile;
    }

    public void setBusinessMobile(String businessMobile) {
        this.businessMobile = businessMobile;
    }

    public Date getGrantDate() {
        return grantDate;
    }

    public void setGrantDate(Date grantDate) {
        this.grantDate = grantDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Date getExchangeDate() {
        return exchangeDate;
    }

    public void setExchangeDate(Date exchangeDate) {
        this.exchangeDate = exchangeDate;
    }
}
