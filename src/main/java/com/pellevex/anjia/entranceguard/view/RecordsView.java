/*
 * View contract with no inputs that receives a RecordsDto list on success or a message on failure.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.RecordsDto;

import java.util.List;

public interface RecordsView extends BaseView {
    void getBlacklistGuestSuccess(List<RecordsDto>recordsDtoList);

    void getBlacklistGuestFailuer(String mag);
}
