/*
 * Callbacks a room-binding screen implements: one success and several failure outcomes, each
 * failure kind reported through its own method so the screen can react differently.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 绑定房间
 */
public interface BindRoomView extends BaseView {

    void updateRoomSuccess();

    void updateRoomFailure(String msg);

    /**
     * 该房间已有用户绑定
     */
    void haveUserBindFailure(String msg);

    /**
     * 手机号与业主预留手机号不一致
     */
    void phoneNotEqualsFailure(int code);

    /**
     * 验证码过期
     */
    void verificationCodeOverdue();

    /**
     * 验证码错误
     */
    void verificationCodeOverdueError();
}
