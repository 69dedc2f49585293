package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Middle level of an area tree: JsonDistricts holds a list of JsonCity, and each JsonCity holds a
 * list of JsonBean in districts. Its no is a String while JsonBean and JsonDistricts use int, so
 * matching across levels needs a conversion such as Integer.parseInt.
 */
public class JsonCity implements Serializable {
    private String no;
    private String areaname;
    /**
     * Neither constructor sets sortLetters or districts, so both stay null until their setters are
     * called.
     */
    private String sortLetters;
    private List<JsonBean> districts;

    public JsonCity() {
    }

    public JsonCity(String no, String areaname) {
        this.no = no;
        this.areaname = areaname;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public List<JsonBean> getDistricts() {
        return districts;
    }

    public void setDistricts(List<JsonBean> districts) {
        this.districts = districts;
    }
}
