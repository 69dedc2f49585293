/*
 * Plain mutable holder for the values submitted together in one upload request: personal and
 * vehicle identifiers, photo references, page type, order number and amount, plus one
 * UpdateItemDto for the identity image and a list of UpdateItemDto for the other uploads. Nothing
 * is validated or derived, so every getter returns exactly what the constructor or setter last
 * stored, and unset fields stay null.
 */
package com.pellevex.anjia.refuel.vo;

import com.pellevex.anjia.refuel.dto.UpdateItemDto;
import com.pellevex.anjia.vo.BaseVo;

import java.util.List;

public class UploadDataVo extends BaseVo{
    private String random;//随机数	32	true
    private UpdateItemDto idImage;//身份证正面照片
    /**
     * The constructor and setUploadData keep the caller's list object itself, so later changes to
     * that list show through this object.
     */
    private List<UpdateItemDto> uploadData;//RECORD	LIST	驾驶证正面照片与加油协议照片
    private String realName;//姓名
    private String idcard;//身份证号
    private String recommend;//推荐人
    private String filesIDcardPhoto;//身份证照片	String
    private String filesDrivingPhoto;//行驶证照片	String
    private String licensePlateNumber;//车牌号	String
    private String filesProtocolPhoto;//加油协议照片	String
    private String businessNum;//商户编号
    private String gasNum;//车架号
    private String memberUserName;//会员名称	String
    /**
     * Kept as a free string; no check limits it to the listed page values.
     */
    private String dataType;//页类型	String	是	1.首页；2.激活页
    private String orderNo;//当前时间做为订单号（时间戳）	String	true
    /**
     * Held as text like every other scalar field here, so no numeric range or format is enforced.
     */
    private String amount;//金额
    /**
     * Leaves all sixteen fields null so callers can fill only the ones a request needs through the
     * setters.
     */
    public UploadDataVo() {
    }

    /**
     * Sets eight fields. random, the three photo strings, licensePlateNumber, memberUserName,
     * orderNo and amount stay null until their setters run. The parameter order differs from the
     * field order: idImage and uploadData come last.
     */
    public UploadDataVo(String realName, String idcard, String recommend, String businessNum, String gasNum, String dataType,UpdateItemDto idImage,List<UpdateItemDto> uploadData) {
        this.realName = realName;
        this.idcard = idcard;
        this.recommend = recommend;
        this.businessNum = businessNum;
        this.gasNum = gasNum;
        this.dataType = dataType;
        this.idImage = idImage;
        this.uploadData = uploadData;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public UpdateItemDto getIdImage() {
        return idImage;
    }

    public void setIdImage(UpdateItemDto idImage) {
        this.idImage = idImage;
    }

    public List<UpdateItemDto> getUploadData() {
        return uploadData;
    }

    public void setUploadData(List<UpdateItemDto> uploadData) {
        this.uploadData = uploadData;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getFilesIDcardPhoto() {
        return filesIDcardPhoto;
    }

    public void setFilesIDcardPhoto(String filesIDcardPhoto) {
        this.filesIDcardPhoto = filesIDcardPhoto;
    }

    public String getFilesDrivingPhoto() {
        return filesDrivingPhoto;
    }

    public void setFilesDrivingPhoto(String filesDrivingPhoto) {
        this.filesDrivingPhoto = filesDrivingPhoto;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getFilesProtocolPhoto() {
        return filesProtocolPhoto;
    }

    public void setFilesProtocolPhoto(String filesProtocolPhoto) {
        this.filesProtocolPhoto = filesProtocolPhoto;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getGasNum() {
        return gasNum;
    }

    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }

    public String getMemberUserName() {
        return memberUserName;
    }

    public void setMemberUserName(String memberUserName) {
        this.memberUserName = memberUserName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
