/*
 * Wraps the single idList String for a delete request, so the caller joins the ids before
 * construction. For ids 3 and 7 it holds "3,7".
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 删除访客记录，idList为逗号分隔的id。
 */
public class DeleteVisitorsVo extends BaseVo {
    private String idList;

    public DeleteVisitorsVo(String idList) {
        this.idList = idList;
    }

    public String getIdList() {
        return idList;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }
}
