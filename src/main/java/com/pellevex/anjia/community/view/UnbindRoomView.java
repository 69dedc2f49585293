/*
 * Supplies the bound number to unbind and receives a success or failure message.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 解绑房间
 */
public interface UnbindRoomView extends BaseView {

    String getBoundNumber();

    void unbindRoomSuccess(String msg);

    void unbindRoomFailure(String msg);
}
