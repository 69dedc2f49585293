/*
 * Request value carrying a community number and a version string, set through the two-argument
 * constructor or through setters.
 */
package com.pellevex.anjia.carsebright.vo;

import com.pellevex.anjia.vo.BaseVo;

public class CommunityAndLicenceVo extends BaseVo{
    /**
     * These fields are package-private, unlike the public fields of the other request values, so
     * code outside the package must use the accessors.
     */
    String communityNumber;
    String version;

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public CommunityAndLicenceVo(String communityNumber, String version) {
        this.communityNumber = communityNumber;
        this.version = version;
    }

    public CommunityAndLicenceVo() {
    }


}
