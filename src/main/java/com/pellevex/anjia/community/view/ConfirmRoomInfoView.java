/*
 * Supplies the bound number to confirm and receives the result message on success or failure.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 确认房间信息
 */
public interface ConfirmRoomInfoView extends BaseView {

    String getBoundNumber();

    void confirmRoomInfoSuccess(String msg);

    void confirmRoomInfoFailure(String msg);
}
