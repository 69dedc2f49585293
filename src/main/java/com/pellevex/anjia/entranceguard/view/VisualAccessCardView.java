/*
 * Implemented by screens that certify a visual access card. The eight getters appear in the same
 * order as the VisualAccessCardVo constructor parameters, so they map one to one.
 */
package com.pellevex.anjia.entranceguard.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 可视门禁卡认证：getter提供认证请求的各项，结果只有成功或失败提示。
 */
public interface VisualAccessCardView extends BaseView {
    String getCardNum();

    String getChipNum();

    String getStatus();

    String getBoundNumber();

    String getBluetoothMac();

    String getRoomNumber();

    String getAuthencateType();

    String getAuthencateStatus();

    void handleAccessCardSuccess();

    void handleAccessCardFailure(String msg);
}
