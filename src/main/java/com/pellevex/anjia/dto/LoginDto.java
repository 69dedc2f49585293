/*
 * Adds an extrDatas payload with avatar, documentCode and openId to the fields inherited from
 * BaseDto.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 登录结果，保存在 user_<id>/loginInfo
 */
public class LoginDto extends BaseDto {
    private extrDatas extrDatas;

    public extrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(extrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * An inner class, not static, so each instance is tied to an enclosing LoginDto and is created
     * as loginDto.new extrDatas(); code that tries to build one without a LoginDto does not
     * compile.
     */
    public class extrDatas implements Serializable {
        private String avatar;
        private String documentCode;
        private String openId;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDocumentCode() {
            return documentCode;
        }

        public void setDocumentCode(String documentCode) {
            this.documentCode = documentCode;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }
}
