/*
 * Supplies bill numbers and the payer's phone number for a pay-on-behalf request and receives the
 * result message.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 发送代缴账单
 */
public interface SendAgentPayView extends BaseView {

    String getBillNos();

    /**
     * 代缴人手机号
     */
    String getAgentUserName();

    void sendAgentPaySuccess(String msg);

    void sendAgentPayFailure(String msg);
}
