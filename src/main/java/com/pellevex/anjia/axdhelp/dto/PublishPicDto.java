package com.pellevex.anjia.axdhelp.dto;

import android.graphics.Bitmap;

/**
 * Mutable holder for one picture in a publish flow: the bitmap, a set flag and an optional file
 * path, with setters that return this for chaining.
 */
public class PublishPicDto {
    private Bitmap picBitmap;
    private boolean isSet;
    private String picFilePath;

    /**
     * Only the bitmap and flag are set here; picFilePath stays null until setPicFilePath is
     * called.
     */
    public PublishPicDto(Bitmap toplicTitle, boolean isChecked) {
        this.picBitmap = toplicTitle;
        this.isSet = isChecked;
    }

    public Bitmap getPicBitmap() {
        return picBitmap;
    }

    public PublishPicDto setPicBitmap(Bitmap picBitmap) {
        this.picBitmap = picBitmap;
        return this;
    }

    public boolean isSet() {
        return isSet;
    }

    public PublishPicDto setSet(boolean set) {
        isSet = set;
        return this;
    }

    public String getPicFilePath() {
        return picFilePath;
    }

    public PublishPicDto setPicFilePath(String picFilePath) {
        this.picFilePath = picFilePath;
        return this;
    }
}
