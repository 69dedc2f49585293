/*
 * Wraps cabinet data: the nested ExtrDatas holds a community's number and name, a total count and
 * a list of CabinetList entries.
 */
package com.pellevex.anjia.dto;

import java.util.List;

public class SelectCabinetDto extends BaseDto{
    private ExtrDatas extrDatas;

    public ExtrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * ExtrDatas is a non-static inner class, so every instance keeps an implicit reference to its
     * enclosing SelectCabinetDto and can only be created through one.
     */
    public class ExtrDatas {
        private String communityNumber;
        private String communityName;
        private int totalNum;

        public String getCommunityNumber() {
            return communityNumber;
        }

        public void setCommunityNumber(String communityNumber) {
            this.communityNumber = communityNumber;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public List<CabinetList> getCabinetList() {
            return cabinetList;
        }

        public void setCabinetList(List<CabinetList> cabinetList) {
            this.cabinetList = cabinetList;
        }

        /**
         * The field is declared after its accessors, but field order does not matter to Java.
         * cabinetList stays null until setCabinetList is called.
         */
        private List<CabinetList> cabinetList;

    }
}
