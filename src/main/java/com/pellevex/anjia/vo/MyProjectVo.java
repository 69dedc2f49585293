/*
 * Holds the parameters of a project lookup: project ID, shop status, version and community number,
 * with the rest inherited from BaseVo. It can be filled through the four-argument constructor or
 * created empty and filled with setters.
 */
package com.pellevex.anjia.vo;

public class MyProjectVo extends BaseVo{
    private String project_id;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int shop_status;
    private String version;
    private String community_number;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public int getShop_status() {
        return shop_status;
    }

    public void setShop_status(int shop_status) {
        this.shop_status = shop_status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCommunity_number() {
        return community_number;
    }

    public void setCommunity_number(String community_number) {
        this.community_number = community_number;
    }

    public MyProjectVo(String project_id, int shop_status, String version, String community_number) {
        this.project_id = project_id;
        this.shop_status = shop_status;
        this.version = version;
        this.community_number = community_number;
    }

    /**
     * All strings stay null and shop_status stays 0 until the setters are called.
     */
    public MyProjectVo() {

    }
}
