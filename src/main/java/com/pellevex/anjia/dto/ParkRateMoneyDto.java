/*
 * Models a response whose extrDatas payload carries property prices, a license end time, a rent
 * type and a nested payment-settings block. ExtrDatas and PaySet are both non-static inner
 * classes, so each instance is tied to an enclosing one: an ExtrDatas needs a ParkRateMoneyDto,
 * and a PaySet needs an ExtrDatas. All numeric fields are boxed, so a value the source leaves out
 * stays null instead of becoming 0.
 */
package com.pellevex.anjia.dto;

/**
 * Inherits from BaseDto; only extrDatas is declared here.
 */
public class ParkRateMoneyDto extends BaseDto {

    private ExtrDatas extrDatas;

    public ExtrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * Non-static inner class: creating one outside this class takes the form dto.new ExtrDatas(),
     * and each instance keeps a hidden reference to its enclosing dto.
     */
    public class ExtrDatas {

        private String propretyID;
        private String name;
        //月租金
        private Integer pricetPerMonth;
        
        /**
         * The yearly and quarterly prices are stored independently of the monthly one, and nothing
         * derives one from another. A year price of 1200 and a month price of 150 are both kept
         * exactly as given.
         */
        private Integer pricePerYear;

        private Integer pricePerQuarter;
        
        /**
         * Boxed Long with no unit conversion here; it is null when absent.
         */
        private Long licenseEndTime;

        /**
         * A nullable Integer; no allowed set of values is enforced.
         */
        private Integer monthlyRentType;
        
        private PaySet paySet;

        public String getPropretyID() {
            return propretyID;
        }

        public void setPropretyID(String propretyID) {
            this.propretyID = propretyID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getPricetPerMonth() {
            return pricetPerMonth;
        }

        public void setPricetPerMonth(Integer pricetPerMonth) {
            this.pricetPerMonth = pricetPerMonth;
        }

        public Integer getPricePerYear() {
            return pricePerYear;
        }

        public void setPricePerYear(Integer pricePerYear) {
            this.pricePerYear = pricePerYear;
        }

        public Integer getPricePerQuarter() {
            return pricePerQuarter;
        }

        public void setPricePerQuarter(Integer pricePerQuarter) {
            this.pricePerQuarter = pricePerQuarter;
        }
        public Long getLicenseEndTime() {
            return licenseEndTime;
        }
        public void setLicenseEndTime(Long licenseEndTime) {
            this.licenseEndTime = licenseEndTime;
        }     
        public Integer getMonthlyRentType() {
            return monthlyRentType;
        }
        public void setMonthlyRentType(Integer monthlyRentType) {
            this.monthlyRentType = monthlyRentType;
        }

        public PaySet getPaySet() {
            return paySet;
        }

        public void setPaySet(PaySet paySet) {
            this.paySet = paySet;
        }

        /**
         * Also non-static, so a PaySet holds a reference to its ExtrDatas and cannot be created
         * without one.
         */
        public class PaySet {

            /**
             * The String fields here are stored and returned exactly as set, with no decoding or
             * format check.
             */
            private String ali_partner;
            private String ali_rsa_private;
            private String ali_rsa_public;
            private String ali_seller;
            /**
             * A nullable Integer; callers that switch on it must handle null first.
             */
            private Integer type;
            private String wx_api_key;
            private String wx_app_id;
            private String wx_mch_id;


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

            public String getAli_seller() {
                return ali_seller;
            }

            public void setAli_seller(String ali_seller) {
                this.ali_seller = ali_seller;
            }

            public String getAli_rsa_public() {
                return ali_rsa_public;
            }

            public void setAli_rsa_public(String ali_rsa_public) {
                this.ali_rsa_public = ali_rsa_public;
            }

            public String getAli_rsa_private() {
                return ali_rsa_private;
            }

            public void setAli_rsa_private(String ali_rsa_private) {
                this.ali_rsa_private = ali_rsa_private;
            }

            public String getAli_partner() {
                return ali_partner;
            }

            public void setAli_partner(String ali_partner) {
                this.ali_partner = ali_partner;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }
        }
    }
}
