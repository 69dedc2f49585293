/*
 * Holds a nearby-community lookup as two separate lists: property communities and parking
 * communities. Each element carries a community name and number, and the property variant adds
 * cityno. The wrapper is not Serializable but both element classes are, so single elements can be
 * put in an Intent while the wrapper cannot.
 */
package com.pellevex.anjia.home.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 定位附近的小区：物业小区和停车场小区。
 */
public class GetCommunitiesDto {
    /**
     * Either list stays null until it is set, so an empty result and an unset one look different
     * to callers.
     */
    private List<PropertyCommunityListBean> propertyCommunityList;
    private List<ParkrateCommunityListBean> parkrateCommunityList;

    public List<PropertyCommunityListBean> getPropertyCommunityList() {
        return propertyCommunityList;
    }

    public void setPropertyCommunityList(List<PropertyCommunityListBean> propertyCommunityList) {
        this.propertyCommunityList = propertyCommunityList;
    }

    public List<ParkrateCommunityListBean> getParkrateCommunityList() {
        return parkrateCommunityList;
    }

    public void setParkrateCommunityList(List<ParkrateCommunityListBean> parkrateCommunityList) {
        this.parkrateCommunityList = parkrateCommunityList;
    }

    /**
     * It is static nested, so it can be created without an outer instance, as reflective JSON
     * mapping requires.
     */
    public static class PropertyCommunityListBean implements Serializable {
        private String communityName;
        private String communityNumber;
        private String cityno;

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getCommunityNumber() {
            return communityNumber;
        }

        public void setCommunityNumber(String communityNumber) {
            this.communityNumber = communityNumber;
        }

        public String getCityno() {
            return cityno;
        }

        public void setCityno(String cityno) {
            this.cityno = cityno;
        }
    }

    /**
     * It has the same name and number fields as the property variant but no cityno; the two are
     * separate types and are not interchangeable.
     */
    public static class ParkrateCommunityListBean implements Serializable {
        private String communityName;
        private String communityNumber;

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getCommunityNumber() {
            return communityNumber;
        }

        public void setCommunityNumber(String communityNumber) {
            this.communityNumber = communityNumber;
        }
    }
}
