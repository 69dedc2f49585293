/*
 * Pairs the BaseDto reply with a payload that carries one outTradeNo string.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class GeneratePkgOrderDto extends BaseDto {
    /**
     * This field hides BaseDto's extrDatas. getExtrDatas() is a covariant override, while
     * BaseDto.getExtrDatas(Class) reads the base field.
     */
    private ExtrDatas extrDatas;

    public ExtrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    public static class ExtrDatas implements Serializable {
        private String outTradeNo;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }
    }
}
