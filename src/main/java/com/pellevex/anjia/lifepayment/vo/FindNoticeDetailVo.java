/*
 * Wraps a single notice id as the request for that notice's detail, as a long, which is wider than
 * FindNoticeDto's int id.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 通知详情
 */
public class FindNoticeDetailVo extends BaseVo {
    private long id;

    public FindNoticeDetailVo(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
