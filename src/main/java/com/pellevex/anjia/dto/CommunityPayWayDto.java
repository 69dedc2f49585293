/*
 * Pairs the BaseDto reply with a payload of a payment type and payment configuration strings: four
 * with the ali_ prefix, three with the wx_ prefix, and payScret. Every field is stored and
 * returned as received. Nothing here picks a channel from type or checks that the matching strings
 * are present.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CommunityPayWayDto extends BaseDto {
    /**
     * This field hides BaseDto's extrDatas. The getter is a covariant override, while
     * BaseDto.getExtrDatas(Class) reads the base field.
     */
    private ExtraDatas extrDatas;

    public ExtraDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtraDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    public static class ExtraDatas implements Serializable {
        /**
         * A boxed Integer, so a missing type stays null. Comparing it with == against an int
         * unboxes it and throws NullPointerException when it is null.
         */
        private Integer type;
        /**
         * The ali_rsa_ strings are kept exactly as given. No decoding or format check is done
         * here.
         */
        private String ali_rsa_private;
        private String ali_rsa_public;
        private String ali_partner;
        private String ali_seller;
        private String wx_app_id;
        private String wx_mch_id;
        private String wx_api_key;
        /**
         * The field is spelled payScret, and the accessor names follow that spelling. Renaming the
         * field would change getPayScret and setPayScret too.
         */
        private String payScret;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getAli_rsa_private() {
            return ali_rsa_private;
        }

        public void setAli_rsa_private(String ali_rsa_private) {
            this.ali_rsa_private = ali_rsa_private;
        }

        public String getAli_rsa_public() {
            return ali_rsa_public;
        }

        public void setAli_rsa_public(String ali_rsa_public) {
            this.ali_rsa_public = ali_rsa_public;
        }

        public String getAli_partner() {
            return ali_partner;
        }

        public void setAli_partner(String ali_partner) {
            this.ali_partner = ali_partner;
        }

        public String getAli_seller() {
            return ali_seller;
        }

        public void setAli_seller(String ali_seller) {
            this.ali_seller = ali_seller;
        }

        public String getWx_app_id() {
            return wx_app_id;
        }

        public void setWx_app_id(String wx_app_id) {
            this.wx_app_id = wx_app_id;
        }

        public String getWx_mch_id() {
            return wx_mch_id;
        }

        public void setWx_mch_id(String wx_mch_id) {
            this.wx_mch_id = wx_mch_id;
        }

        public String getWx_api_key() {
            return wx_api_key;
        }

        public void setWx_api_key(String wx_api_key) {
            this.wx_api_key = wx_api_key;
        }

        public String getPayScret() {
            return payScret;
        }

        public void setPayScret(String payScret) {
            this.payScret = payScret;
        }
    }
}
