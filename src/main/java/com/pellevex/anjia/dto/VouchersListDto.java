/*
 * Describes one voucher (amount, name, type, number, two usage fields, scope and an optional end
 * date) along with a checked flag. It implements Parcelable so it can be passed between Android
 * components. CREATOR rebuilds a fresh instance by reading eight values in the order writeToParcel
 * wrote them.
 */
package com.pellevex.anjia.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class VouchersListDto extends BaseDto implements Parcelable {
    /**
     * isChecked is not written to the parcel, so a copy built by CREATOR always starts with false
     * here, whatever the original held.
     */
    private boolean isChecked;
    private double vouchersMoney;
    private String vouchersName;
    private String vouchersType;
    private String vouchersNum;
    private String axdUsed;
    private String wechatUsed;
    private String useScope;
    /**
     * effectiveEndDate is a boxed Long so it can be null. getEffectiveEndDate may therefore return
     * null, and callers should unbox it only after checking.
     */
    private Long effectiveEndDate;

    /**
     * JavaBeans tools see this pair as a property named checked, since the getter is isChecked and
     * the setter is setChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked, so the assignment needs no this prefix to reach the field.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public double getVouchersMoney() {
        return vouchersMoney;
    }

    public void setVouchersMoney(double vouchersMoney) {
        this.vouchersMoney = vouchersMoney;
    }

    public String getVouchersName() {
        return vouchersName;
    }

    public void setVouchersName(String vouchersName) {
        this.vouchersName = vouchersName;
    }

    public String getVouchersNum() {
        return vouchersNum;
    }

    public void setVouchersNum(String vouchersNum) {
        this.vouchersNum = vouchersNum;
    }

    public String getVouchersType() {
        return vouchersType;
    }

    public void setVouchersType(String vouchersType) {
        this.vouchersType = vouchersType;
    }

    public Long getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public void setEffectiveEndDate(Long effectiveEndDate) {
        this.effectiveEndDate = effectiveEndDate;
    }

    public String getAxdUsed() {
        return axdUsed;
    }

    public void setAxdUsed(String axdUsed) {
        this.axdUsed = axdUsed;
    }

    public String getWechatUsed() {
        return wechatUsed;
    }

    public void setWechatUsed(String wechatUsed) {
        this.wechatUsed = wechatUsed;
    }

    public String getUseScope() {
        return useScope;
    }

    public void setUseScope(String useScope) {
        this.useScope = useScope;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reads in createFromParcel must follow this exact order: double, two strings, a Long value,
        // then four strings.
        dest.writeDouble(this.vouchersMoney);
        dest.writeString(vouchersName);
        dest.writeString(vouchersType);
        // effectiveEndDate is written as a value so that a null end date is kept as null.
        dest.writeValue(this.effectiveEndDate);
        dest.writeString(vouchersNum);
        dest.writeString(axdUsed);
        dest.writeString(wechatUsed);
        dest.writeString(useScope);
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds VouchersListDto objects
     * or arrays from a parcel.
     */
    public static final Parcelable.Creator<VouchersListDto> CREATOR = new Parcelable.Creator<VouchersListDto>() {
        @Override
        public VouchersListDto createFromParcel(Parcel source) {
            VouchersListDto parInfo = new VouchersListDto();
            parInfo.vouchersMoney = source.readDouble();
            parInfo.vouchersName = source.readString();
            parInfo.vouchersType = source.readString();
            // readValue gives back null when the end date was null.
            parInfo.effectiveEndDate = (Long) source.readValue(Long.class.getClassLoader());
            parInfo.vouchersNum = source.readString();
            parInfo.axdUsed = source.readString();
            parInfo.wechatUsed = source.readString();
            parInfo.useScope = source.readString();
            return parInfo;
        }

        @Override
        public VouchersListDto[] newArray(int size) {
            return new VouchersListDto[size];
        }
    };
}
