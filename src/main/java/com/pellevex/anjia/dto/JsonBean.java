/*
 * Holds one area entry as an int no and an areaname; JsonCity keeps a list of these in its
 * districts field.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class JsonBean implements Serializable {
    private int no;
    private String areaname;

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
}
