/*
 * Contract for fetching the replies to a complaint; its listener type is declared inside
 * ReplyComplanintModelImpl.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.lifepayment.vo.ReplyComplanintVo;

public interface ReplyComplanintModel {
    void getReplyComplanint(ReplyComplanintVo replyComplanintVo,ReplyComplanintModelImpl.ReplyComplanintListener replyComplanintListener);//投诉建议--回复
}
