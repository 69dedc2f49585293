/*
 * Holds voucher limits for washing and for top-ups, their stacking flags, a voucher list and a
 * total count, and can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR must agree on field order: the writer puts seven values into the parcel, and
 * createFromParcel reads them back in that same sequence into a fresh instance.
 */
package com.pellevex.anjia.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VoucherDto extends BaseDto implements Parcelable {
    private double washSingleAmount;//洗车单张优惠券额度
    private double washMaxAmount;//洗车最大优惠券额度
    private double cashSingleAmount;//充值单张优惠券额度
    private double cashMaxAmount;//充值最大优惠券额度
    private String washSuperimposed;//洗车是否能叠加使用
    private String cashSuperimposed;//充值是否能叠加
    /**
     * vouchersList is not written to the parcel, so an instance rebuilt by CREATOR has a null
     * vouchersList even if the original had entries.
     */
    private List<VouchersListDto> vouchersList;
    private long vouchersTotalNum;

    public List<VouchersListDto> getVouchersList() {
        return vouchersList;
    }

    public void setVouchersList(List<VouchersListDto> vouchersList) {
        this.vouchersList = vouchersList;
    }

    public double getWashSingleAmount() {
        return washSingleAmount;
    }

    public void setWashSingleAmount(double washSingleAmount) {
        this.washSingleAmount = washSingleAmount;
    }

    public double getWashMaxAmount() {
        return washMaxAmount;
    }

    public void setWashMaxAmount(double washMaxAmount) {
        this.washMaxAmount = washMaxAmount;
    }

    public String getWashSuperimposed() {
        return washSuperimposed;
    }

    public void setWashSuperimposed(String washSuperimposed) {
        this.washSuperimposed = washSuperimposed;
    }

    public double getCashSingleAmount() {
        return cashSingleAmount;
    }

    public void setCashSingleAmount(double cashSingleAmount) {
        this.cashSingleAmount = cashSingleAmount;
    }

    public double getCashMaxAmount() {
        return cashMaxAmount;
    }

    public void setCashMaxAmount(double cashMaxAmount) {
        this.cashMaxAmount = cashMaxAmount;
    }

    public String getCashSuperimposed() {
        return cashSuperimposed;
    }

    public void setCashSuperimposed(String cashSuperimposed) {
        this.cashSuperimposed = cashSuperimposed;
    }

    public long getVouchersTotalNum() {
        return vouchersTotalNum;
    }

    public void setVouchersTotalNum(long vouchersTotalNum) {
        this.vouchersTotalNum = vouchersTotalNum;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The written order is double, double, String, double, double, String, long. Swapping two
        // doubles here without swapping the matching reads would bring back a single amount of 5.0
        // and a max of 20.0 as 20.0 and 5.0.
        dest.writeDouble(this.washSingleAmount);
        dest.writeDouble(washMaxAmount);
        dest.writeString(washSuperimposed);
        dest.writeDouble(cashSingleAmount);
        dest.writeDouble(cashMaxAmount);
        dest.writeString(cashSuperimposed);
        dest.writeLong(vouchersTotalNum);
    }

    /**
     * Android uses this static field, which must be named CREATOR, to rebuild VoucherDto objects
     * and arrays from parcels.
     */
    public static final Parcelable.Creator<VoucherDto> CREATOR = new Parcelable.Creator<VoucherDto>() {
        @Override
        public VoucherDto createFromParcel(Parcel source) {
            // Read in the same order as writeToParcel
            VoucherDto parInfo = new VoucherDto();
            parInfo.washSingleAmount = source.readDouble();
            parInfo.washMaxAmount = source.readDouble();
            parInfo.washSuperimposed = source.readString();
            parInfo.cashSingleAmount = source.readDouble();
            parInfo.cashMaxAmount = source.readDouble();
            parInfo.cashSuperimposed = source.readString();
            parInfo.vouchersTotalNum = source.readLong();
            return parInfo;
        }

        @Override
        public VoucherDto[] newArray(int size) {
            // Returns an array of the given size whose slots all start as null.
            return new VoucherDto[size];
        }
    };
}
