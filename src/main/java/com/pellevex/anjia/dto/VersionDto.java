/*
 * Holds version data for two platforms, each with a current version string and a download link,
 * plus a test set of the same four values, a force-update switch and a description. All values are
 * stored exactly as given, and nothing here compares versions or chooses a platform.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * The fields have package access, so classes in this package can set them directly and skip the
 * setters.
 */
public class VersionDto implements Serializable {

    String androidCurrentVersion;
    String androidDownloadurl;
    String iphoneCurrentVersion;
    String iphoneDownloadurl;
    String testIphoneCurrentVersion;
    String testAndroidCurrentVersion;
    /**
     * The field is named tsetIphoneDownloadurl, and its accessors getTsetIphoneDownloadurl and
     * setTsetIphoneDownloadurl use the same spelling, so code that looks the property up by name
     * must use it as written.
     */
    String tsetIphoneDownloadurl;
    String testAndroidDownloadurl;
    /**
     * forceUpdate is a primitive boolean, so it reads false until setForceUpdate is called. Its
     * getter is isForceUpdate, following the JavaBeans rule for boolean properties.
     */
    boolean forceUpdate;
    /**
     * descriptionList is held as one String, not as a collection.
     */
    String descriptionList;

    public String getDescriptionList() {
        return descriptionList;
    }

    public void setDescriptionList(String descriptionList) {
        this.descriptionList = descriptionList;
    }

    public String getIphoneCurrentVersion() {
        return iphoneCurrentVersion;
    }

    public void setIphoneCurrentVersion(String iphoneCurrentVersion) {
        this.iphoneCurrentVersion = iphoneCurrentVersion;
    }

    public String getAndroidCurrentVersion() {
        return androidCurrentVersion;
    }

    public void setAndroidCurrentVersion(String androidCurrentVersion) {
        this.androidCurrentVersion = androidCurrentVersion;
    }

    public String getIphoneDownloadurl() {
        return iphoneDownloadurl;
    }

    public void setIphoneDownloadurl(String iphoneDownloadurl) {
        this.iphoneDownloadurl = iphoneDownloadurl;
    }

    public String getAndroidDownloadurl() {
        return androidDownloadurl;
    }

    public void setAndroidDownloadurl(String androidDownloadurl) {
        this.androidDownloadurl = androidDownloadurl;
    }

    public String getTestIphoneCurrentVersion() {
        return testIphoneCurrentVersion;
    }

    public void setTestIphoneCurrentVersion(String testIphoneCurrentVersion) {
        this.testIphoneCurrentVersion = testIphoneCurrentVersion;
    }

    public String getTestAndroidCurrentVersion() {
        return testAndroidCurrentVersion;
    }

    public void setTestAndroidCurrentVersion(String testAndroidCurrentVersion) {
        this.testAndroidCurrentVersion = testAndroidCurrentVersion;
    }

    public String getTsetIphoneDownloadurl() {
        return tsetIphoneDownloadurl;
    }

    public void setTsetIphoneDownloadurl(String tsetIphoneDownloadurl) {
        this.tsetIphoneDownloadurl = tsetIphoneDownloadurl;
    }

    public String getTestAndroidDownloadurl() {
        return testAndroidDownloadurl;
    }

    public void setTestAndroidDownloadurl(String testAndroidDownloadurl) {
        this.testAndroidDownloadurl = testAndroidDownloadurl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
