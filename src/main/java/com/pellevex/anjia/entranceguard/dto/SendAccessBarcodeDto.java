/*
 * Data object carrying the details of a visitor access grant: a short share link, a temporary
 * password, an expiry value and the access barcode, all held as strings and exposed through plain
 * getters and setters on top of BaseDto.
 */
package com.pellevex.anjia.entranceguard.dto;

import com.pellevex.anjia.dto.BaseDto;

public class SendAccessBarcodeDto  extends BaseDto {
    /**
     * 访问的短链接
     */
    private String shareUrl;
    /**
     * 授权码
     */
    private String accessTempPasswd;
    /**
     * 基础过期信息
     */
    private String expiration_hours;
    /**
     * 出入条码
     */
    private String accessBarcode;

    public String getAccessTempPasswd() {
        return accessTempPasswd;
    }

    public void setAccessTempPasswd(String accessTempPasswd) {
        this.accessTempPasswd = accessTempPasswd;
    }

    public String getAccessBarcode() {
        return accessBarcode;
    }

    public void setAccessBarcode(String accessBarcode) {
        this.accessBarcode = accessBarcode;
    }

    /**
     * The underscore in these accessor names follows the field name expiration_hours rather than
     * camel case, so any code or mapping that looks up this property by accessor name must use the
     * same spelling.
     */
    public String getExpiration_hours() {
        return expiration_hours;
    }

    public void setExpiration_hours(String expiration_hours) {
        this.expiration_hours = expiration_hours;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
