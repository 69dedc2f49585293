/*
 * Declares one asynchronous lookup whose result arrives through FindGiftListener, either as a list
 * of FindGiftDto or as a failure message.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.dto.FindGiftDto;
import com.pellevex.anjia.vo.FindGiftVo;

import java.util.List;

/**
 * 查询某用户的礼品券
 *
 */

public interface FindGiftModel {

    void findGift(FindGiftVo vo, FindGiftListener listener);

    public interface FindGiftListener {
        void findGiftSuccess(List<FindGiftDto> list);
        void findGiftFailure(String msg);
    }
}
