/*
 * Area of a user at three levels. The plain fields are the area itself, "upper" is the level
 * above, and "upper…2" is the level above that. Each level has a number and a name.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 用户所在地区（省 upper*2、市 upper*、区）
 */
public class AreaInfoDto implements Serializable {
    /**
     * The 2 suffix marks the second level up. These fields pair with upperAreaname2, as upperNo
     * pairs with upperAreaname.
     */
    private String upperNo2;
    private String upperNo;
    private String no;
    private String upperAreaname2;
    private String upperAreaname;
    private String areaName;

    public String getUpperNo2() {
        return upperNo2;
    }

    public void setUpperNo2(String upperNo2) {
        this.upperNo2 = upperNo2;
    }

    public String getUpperNo() {
        return upperNo;
    }

    public void setUpperNo(String upperNo) {
        this.upperNo = upperNo;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getUpperAreaname2() {
        return upperAreaname2;
    }

    public void setUpperAreaname2(String upperAreaname2) {
        this.upperAreaname2 = upperAreaname2;
    }

    public String getUpperAreaname() {
        return upperAreaname;
    }

    public void setUpperAreaname(String upperAreaname) {
        this.upperAreaname = upperAreaname;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
