/*
 * Holds one area record as six String fields, with a plain getter and setter for each, on top of
 * what BastDto provides. The fields have package access, so other classes in this package can read
 * or change them directly without going through the accessors.
 */
package com.pellevex.anjia.dto;

public class ProvinceCityDistrictDto extends BastDto {
    String areaname;
    String no;
    String typename;
    String topno;
    String arealevel;
    String areacode;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    /**
     * topno is stored as bare text, and nothing here checks it against the no of any other record.
     */
    public String getTopno() {
        return topno;
    }

    public void setTopno(String topno) {
        this.topno = topno;
    }

    public String getArealevel() {
        return arealevel;
    }

    public void setArealevel(String arealevel) {
        this.arealevel = arealevel;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }


}
