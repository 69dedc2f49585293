package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Top level of the area tree, with an int no, an areaname and the list of JsonCity entries under
 * it. cities is null until set, so traversal needs a null check.
 */
public class JsonDistricts implements Serializable {
    private int no;
    private String areaname;
    private List<JsonCity> cities;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public List<JsonCity> getCities() {
        return cities;
    }

    public void setCities(List<JsonCity> cities) {
        this.cities = cities;
    }
}
