/*
 * Wraps a licence plate number and community number in a nested extrDatas object kept on a BaseVo
 * subclass.
 */
package com.pellevex.anjia.vo;

import java.io.Serializable;

public class PlateNumberVo extends BaseVo {

    extrDatas extrDatas;

    public PlateNumberVo(String user_name, PlateNumberVo.extrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    public PlateNumberVo.extrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(PlateNumberVo.extrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * Static, so it can be built without a PlateNumberVo instance and then passed to the outer
     * constructor or to setExtrDatas.
     */
    public static class extrDatas implements Serializable {
        String licensePlateNumber;
        String communityNumber;
        public extrDatas(String licensePlateNumber, String communityNumber){
            this.licensePlateNumber = licensePlateNumber;
            this.communityNumber = communityNumber;
        }
    }
}
