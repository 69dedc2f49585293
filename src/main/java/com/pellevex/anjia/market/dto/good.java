/*
 * Holds one product's details as a flat serializable bean. It carries identifiers, prices, rating,
 * seller contact and location, and stock flags, plus arrays of nested beans for variants,
 * parameter groups, specification items, images, consultations and reviews. Apart from toString,
 * every method is a plain getter or setter, so no field is validated, defaulted or derived from
 * another. Arrays are stored and returned by reference, so a caller that changes an array it
 * passed in or got back changes what the bean holds. Prices, points, counts and sales are kept as
 * strings while score and vouchers are numeric, so callers parse the strings themselves.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;
import java.util.Arrays;

public class good implements Serializable {
    /**
     * Boxed Long, so it stays null until set, unlike the primitive fields, which default to zero
     * or false.
     */
    private Long id;// 商品id
    private String sn;
    private String name;
    /**
     * Kept as text with no parsing or formatting here, so getPrice returns exactly what the setter
     * received.
     */
    private String price;// 商品销售价
    // 轮播图片
    private productImages[] productImages;// 轮播列表
    private String marketPrice;
    private String gid;
    private String scoreCount;
    /**
     * Primitive float, so a score that was never set reads as 0.0 and cannot be told apart from a
     * real zero rating.
     */
    private float score;// 评分
    private String phone;
    private String validPromotions;
    private String rewardPoint;
    private String exchangePoint;
    private String type;
    private String introduction;
    /**
     * The accessors are isOutOfStock and setOutOfStock, so JavaBeans introspection names this
     * property outOfStock, not isOutOfStock.
     */
    private boolean isOutOfStock;
    private boolean hasSpecification;
    /**
     * Element type is int here, while products keeps its specificationValueIds as String[], so
     * matching ids across the two needs a conversion.
     */
    private int[] specificationValueIds;
    private String mobile;
    /**
     * Primitive double that reads as 0.0 when never set.
     */
    private double vouchers;
    private String nickname;
    private String coordinate;
    private String ctaddress;
    private String sales;
    private String companyName;
    private String lcgoodsname;
    private String lcgoodsId;

    /**
     * Each element is one variant with its own id, prices, points, stock flag and specification
     * value ids.
     */
    private products[] products;
    private consultations[] consultations;
    private reviews[] reviews;
    /**
     * Each element is a named group with its own array of parameter entries.
     */
    private parameterValues[] parameterValues;
    /**
     * Each element carries a name and an entries array.
     */
    private specificationItem[] specificationItem;

    /**
     * Builds a one-line description that includes every field. Arrays go through Arrays.toString,
     * which prints null for a null array and otherwise calls each element's own toString, so the
     * nested beans decide how their part reads. Fields appear in a different order from their
     * declarations.
     */
    @Override
    public String toString() {
        return "good [specificationItem=" + Arrays.toString(specificationItem) + ", exchangePoint=" + exchangePoint + ", reviews=" + Arrays.toString(reviews) + ", productImages=" + Arrays.toString(
                productImages) + ", sn=" + sn + ", marketPrice=" + marketPrice + ", score=" + score + ", rewardPoint=" + rewardPoint + ", type=" + type + ", introduction=" + introduction + ", isOutOfStock=" + isOutOfStock + ", id=" + id + ", scoreCount=" + scoreCount + ", price=" + price + ", specificationValueIds=" + Arrays.toString(
                specificationValueIds) + ", name=" + name + ", gid=" + gid + ", validPromotions=" + validPromotions + ", hasSpecification=" + hasSpecification + ", parameterValues=" + Arrays.toString(
                parameterValues) + ", products=" + Arrays.toString(products) + ", consultations=" + Arrays.toString(consultations) + ", vouchers=" + vouchers + ", phone=" + phone + ", mobile=" + mobile + ", nickname=" + nickname + ", coordinate=" + coordinate + ", ctaddress=" + ctaddress + ", sales=" + sales + ", companyName=" + companyName + ", lcgoodsname=" + lcgoodsname + ", lcgoodsId=" + lcgoodsId + "]";
    }

    public specificationItem[] getSpecificationItem() {
        return specificationItem;
    }

    public void setSpecificationItem(specificationItem[] specificationItem) {
        this.specificationItem = specificationItem;
    }

    public String getExchangePoint() {
        return exchangePoint;
    }

    public void setExchangePoint(String exchangePoint) {
        this.exchangePoint = exchangePoint;
    }

    public reviews[] getReviews() {
        return reviews;
    }

    public void setReviews(reviews[] reviews) {
        this.reviews = reviews;
    }

    /**
     * Returns the stored array itself, not a copy; every array getter in this class behaves the
     * same way.
     */
    public productImages[] getProductImages() {
        return productImages;
    }

    /**
     * Stores the caller's array without copying; a null is accepted and later printed as null by
     * toString.
     */
    public void setProductImages(productImages[] productImages) {
        this.productImages = productImages;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(String rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    public void setOutOfStock(boolean isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }

    /**
     * May return null, since id is a boxed Long with no default.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int[] getSpecificationValueIds() {
        return specificationValueIds;
    }

    public void setSpecificationValueIds(int[] specificationValueIds) {
        this.specificationValueIds = specificationValueIds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getValidPromotions() {
        return validPromotions;
    }

    public void setValidPromotions(String validPromotions) {
        this.validPromotions = validPromotions;
    }

    public boolean isHasSpecification() {
        return hasSpecification;
    }

    public void setHasSpecification(boolean hasSpecification) {
        this.hasSpecification = hasSpecification;
    }

    public parameterValues[] getParameterValues() {
        return parameterValues;
    }

    public void setParameterValues(parameterValues[] parameterValues) {
        this.parameterValues = parameterValues;
    }

    public products[] getProducts() {
        return products;
    }

    public void setProducts(products[] products) {
        this.products = products;
    }

    public consultations[] getConsultations() {
        return consultations;
    }

    public void setConsultations(consultations[] consultations) {
        this.consultations = consultations;
    }

    public double getVouchers() {
        return vouchers;
    }

    public void setVouchers(double vouchers) {
        this.vouchers = vouchers;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getCtaddress() {
        return ctaddress;
    }

    public void setCtaddress(String ctaddress) {
        this.ctaddress = ctaddress;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLcgoodsname() {
        return lcgoodsname;
    }

    public void setLcgoodsname(String lcgoodsname) {
        this.lcgoodsname = lcgoodsname;
    }

    public String getLcgoodsId() {
        return lcgoodsId;
    }

    public void setLcgoodsId(String lcgoodsId) {
        this.lcgoodsId = lcgoodsId;
    }
}
