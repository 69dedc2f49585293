/*
 * Pairs the BaseDto reply with a payload that holds a ParkingFeeDto and a server time string.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CreateTempStopOrderDto extends BaseDto {
    /**
     * This field hides BaseDto's extrDatas. getExtrDatas() is a covariant override, while
     * BaseDto.getExtrDatas(Class) reads the base field.
     */
    private ExtraDatas extrDatas;

    public ExtraDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtraDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    public static class ExtraDatas implements Serializable {
        private ParkingFeeDto data;
        /**
         * A string kept apart from BaseDto's serverCurrentTime. Nothing here keeps the two in
         * step.
         */
        private String serverTime;

        public ParkingFeeDto getData() {
            return data;
        }

        public void setData(ParkingFeeDto data) {
            this.data = data;
        }

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }
    }
}
