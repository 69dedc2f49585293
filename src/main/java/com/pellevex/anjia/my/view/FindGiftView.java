/*
 * Supplies a username and receives the FindGiftDto list or failure text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.FindGiftDto;

import java.util.List;

public interface FindGiftView extends BaseView {
    void findGiftSuccess(List<FindGiftDto> findGiftDtos);
    void findGiftFailure(String msg);
    String getUsername();
}
