/*
 * Parcelable holder for a goods entry's picture, name and price text, so it can be carried in a
 * Bundle or Intent; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.pellevex.anjia.axdhelp.dto;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 类描述：推荐的店铺实体类
 * </p>
 */

public class GoodsDto implements Parcelable{
    private Bitmap goodsPic;
    private String goodsName;
    private String goodsPrice;

    public GoodsDto(Bitmap goodsPic, String goodsName, String goodsPrice) {
        this.goodsPic = goodsPic;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
    }


    public Bitmap getGoodsPic() {
        return goodsPic;
    }

    /**
     * Setters return this so calls can be chained, e.g. dto.setGoodsName(n).setGoodsPrice(p).
     */
    public GoodsDto setGoodsPic(Bitmap goodsPic) {
        this.goodsPic = goodsPic;
        return this;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public GoodsDto setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public GoodsDto setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
        return this;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.goodsPic, flags);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsPrice);
    }

    /**
     * CREATOR is the static field the Parcelable machinery looks up to rebuild instances; it
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<GoodsDto> CREATOR = new Creator<GoodsDto>() {
        @Override
        public GoodsDto createFromParcel(Parcel source) {
            return new GoodsDto(source);
        }

        @Override
        public GoodsDto[] newArray(int size) {
            return new GoodsDto[size];
        }
    };

    /**
     * Reads back in the exact order written (picture, then name, then price); reordering either
     * side would assign the two strings to the wrong fields.
     */
    protected GoodsDto(Parcel in) {
        this.goodsPic = in.readParcelable(Drawable.class.getClassLoader());
        this.goodsName = in.readString();
        this.goodsPrice = in.readString();
    }
}
