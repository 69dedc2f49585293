/*
 * View contract receiving a list of found access cards with a load-more value and a count, or a
 * failure message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.community.dto.AccessCardAllDto;

import java.util.List;

public interface FindAccessCardView extends BaseView {

    void findAccessCardSuccess(List<AccessCardAllDto.AccessCardDto> cards, int loadMore, int count);


    void findAccessCardFailure(String msg);
}
