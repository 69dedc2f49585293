/*
 * View contract supplying a room number and community number for deleting a bind-application
 * record; success receives a BindingSituation list, failure a message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.BindingSituationDto;

import java.util.List;

public interface DelApplyBindRecordView extends BaseView {

    String getDelRoomNumber();

    String getDelCommunityNumber();

    void delApplyBindRecordSuccess(List<BindingSituationDto.BindingSituation> situations);

    void delApplyBindRecordFailuer(String msg);
}
