/*
 * Wraps a list of ParkingFeeDto entries and a server time inside the nested ExtraDatas.
 */
package com.pellevex.anjia.dto;

import java.util.Date;
import java.util.List;

public class TempStopAmountDto extends BaseDto {

    /**
     * The field is named extrDatas while its type is ExtraDatas, and the getter and setter follow
     * the field name.
     */
    private ExtraDatas extrDatas;

    public ExtraDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtraDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    public class ExtraDatas {


        private List<ParkingFeeDto> data;
        private Date serverTime;

        public List<ParkingFeeDto> getData() {
            return data;
        }

        public void setData(List<ParkingFeeDto> data) {
            this.data = data;
        }

        /**
         * Returns the stored Date itself, so a caller that changes it also changes this object's
         * value.
         */
        public Date getServerTime() {
            return serverTime;
        }

        public void setServerTime(Date serverTime) {
            this.serverTime = serverTime;
        }
    }


}
