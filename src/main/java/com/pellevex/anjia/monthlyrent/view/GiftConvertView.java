/*
 * Screen contract for the gift exchange list: supplies the status filter sent with every request,
 * and receives the accumulated list or a message.
 */
package com.pellevex.anjia.monthlyrent.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.monthlyrent.dto.GiftConvertDto;

import java.util.List;

public interface GiftConvertView extends BaseView{
    /**
     * 获取内容成功
     */
    void getGiftSuccess(List<GiftConvertDto> list);
    /**
     * 获取内容失败
     */
    void getGiftFail(String fail);
    /**
     * 获取状态值
     */
    String status();
}
