/*
 * Holds the details of a crowdfunding project for a shop, with the shared fields from BaseDto and
 * the details in a nested ExtrDatas object. The details cover community name and address, shop
 * name, project id, money amounts, partner count limits, crowdfunding length and start date, and
 * equity ratio. Every detail is kept as a String, so callers parse any number themselves and may
 * get null where a value was never set.
 */
package com.pellevex.anjia.crowdfunding.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.io.Serializable;

public class OpenShopInformationDto extends BaseDto {
    /**
     * Null until setExtrDatas is called, so getExtrDatas can return null.
     */
    private ExtrDatas extrDatas;

    public ExtrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * Static and Serializable, so it can be built without an outer instance and written through
     * Java serialization; all its fields are Strings, which serialize as well.
     */
    public static class ExtrDatas implements Serializable {
        private String community_address;
        private String community_name;
        /**
         * Days and start date are text; any date or day arithmetic needs parsing first.
         */
        private String crowdfunding_days;
        private String crowdfunding_start_date;
        /**
         * The ratio is kept as written, with no scaling or checks here.
         */
        private String equity_ratio;
        /**
         * Amounts are Strings, and comparing them as text puts 900 after 1000, so convert them
         * before comparing.
         */
        private String least_partner_amount;
        private String partner_amount;
        /**
         * Partner count limits are text; nothing in this class relates max to min.
         */
        private String partner_count_max;
        private String partner_count_min;
        private String project_id;
        private String shop_name;
        private String shopkeeper_amount;

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShopkeeper_amount() {
            return shopkeeper_amount;
        }

        public void setShopkeeper_amount(String shopkeeper_amount) {
            this.shopkeeper_amount = shopkeeper_amount;
        }

        public String getPartner_amount() {
            return partner_amount;
        }

        public void setPartner_amount(String partner_amount) {
            this.partner_amount = partner_amount;
        }

        public String getLeast_partner_amount() {
            return least_partner_amount;
        }

        public void setLeast_partner_amount(String least_partner_amount) {
            this.least_partner_amount = least_partner_amount;
        }

        public String getPartner_count_min() {
            return partner_count_min;
        }

        public void setPartner_count_min(String partner_count_min) {
            this.partner_count_min = partner_count_min;
        }

        public String getPartner_count_max() {
            return partner_count_max;
        }

        public void setPartner_count_max(String partner_count_max) {
            this.partner_count_max = partner_count_max;
        }

        public String getCrowdfunding_days() {
            return crowdfunding_days;
        }

        public void setCrowdfunding_days(String crowdfunding_days) {
            this.crowdfunding_days = crowdfunding_days;
        }

        public String getEquity_ratio() {
            return equity_ratio;
        }

        public void setEquity_ratio(String equity_ratio) {
            this.equity_ratio = equity_ratio;
        }

        public String getCrowdfunding_start_date() {
            return crowdfunding_start_date;
        }

        public void setCrowdfunding_start_date(String crowdfunding_start_date) {
            this.crowdfunding_start_date = crowdfunding_start_date;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getCommunity_address() {
            return community_address;
        }

        public void setCommunity_address(String community_address) {
            this.community_address = community_address;
        }
    }
}
