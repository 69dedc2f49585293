/*
 * Adds a success callback carrying three audit values to the room-binding callbacks.
 */
package com.pellevex.anjia.community.view;

/**
 * 绑定房间（新）：成功时带回审核状态
 */
public interface NewBindRoomView extends BindRoomView {

    void updateRoomSuccess(int bindHouseholderAudit, int propertyAudit, int householderAuditCount);
}
