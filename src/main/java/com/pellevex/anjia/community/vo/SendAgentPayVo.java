/*
 * Request for sending bills to someone else to pay: billNos names the bills and agentUserName the
 * payer's user name. Both are plain strings taken in the order billNos, agentUserName, so swapping
 * them still compiles.
 */
package com.pellevex.anjia.community.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 发送代缴账单
 */
public class SendAgentPayVo extends BaseVo {
    private String billNos;
    private String agentUserName;

    public SendAgentPayVo(String billNos, String agentUserName) {
        this.billNos = billNos;
        this.agentUserName = agentUserName;
    }

    public String getBillNos() {
        return billNos;
    }

    public void setBillNos(String billNos) {
        this.billNos = billNos;
    }

    public String getAgentUserName() {
        return agentUserName;
    }

    public void setAgentUserName(String agentUserName) {
        this.agentUserName = agentUserName;
    }

}
