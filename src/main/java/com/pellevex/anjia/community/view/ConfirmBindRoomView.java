/*
 * Callbacks for confirming a tenant binding: success, or failure with a message.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 确认租户绑定
 */
public interface ConfirmBindRoomView extends BaseView {

    void confirmBindRoomSuccess();

    void confirmBindRoomFailure(String msg);
}
