/*
 * View contract for answer settings: getters supply the enable flag, bound and sub-bound numbers,
 * user type and access-user id, and callbacks report a loaded AnwserDto list or a settings change,
 * each with a failure message.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.entranceguard.dto.AnwserDto;

import java.util.List;

public  interface AnwserSettingView extends BaseView {

    String  getEnable();

    String getSubBoundNumber();

    String getBoundNumber();

    String getuserType();

    String getAccessUserId();

    void getAnwserSettinListSuccess(List<AnwserDto>anwserDtoList);

    void getAnwserSettinListFailuer(String msg);

    void anwserSettinSuccess(String msg);

    void anwserSettinFailuer(String msg);
}
