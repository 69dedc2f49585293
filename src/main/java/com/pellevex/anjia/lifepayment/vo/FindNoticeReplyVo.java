/*
 * Carries the parameters for a notice's comment list: the notice id as a long and the phone number
 * as text. Both are set by the only constructor and can be changed through setters.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 通知的评论列表
 */
public class FindNoticeReplyVo extends BaseVo {
    private long noticeId;
    private String phone;

    public FindNoticeReplyVo(long noticeId, String phone) {
        this.noticeId = noticeId;
        this.phone = phone;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
