/*
 * Pairs the BaseDto reply with a typed payload that holds one MyOrderDto under order.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CarBrighterOrderDto extends BaseDto {
    /**
     * This field hides BaseDto's extrDatas. The getter below is a covariant override, but
     * BaseDto.getExtrDatas(Class) still reads the base field.
     */
    private ExtrDatas extrDatas;

    public ExtrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    public static class ExtrDatas implements Serializable {
        private MyOrderDto order;

        public MyOrderDto getOrder() {
            return order;
        }

        public void setOrder(MyOrderDto order) {
            this.order = order;
        }
    }
}
