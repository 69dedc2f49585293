/*
 * Wraps an order list: the nested ExtrDatas pairs a list of MyOrderListRecord entries with a total
 * count, and the outer object only holds that payload.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.List;

//车主请求我的订单列表实体类
public class ReqMyOrderListDto extends BaseDto {
    private ExtrDatas extrDatas;

    public ExtrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * ExtrDatas is a non-static inner class, so each instance holds a hidden reference to its
     * enclosing ReqMyOrderListDto and can only be created through one.
     */
    public class ExtrDatas implements Serializable {
        private List<MyOrderListRecord> lists;
        private int totalNum;

        public List<MyOrderListRecord> getLists() {
            return lists;
        }

        public void setLists(List<MyOrderListRecord> lists) {
            this.lists = lists;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

    }
}
