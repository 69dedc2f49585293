/*
 * Contract for sending an agent-pay request. The listener gets the server message on success or an
 * error text.
 */
package com.pellevex.anjia.community.model;

import com.pellevex.anjia.community.vo.SendAgentPayVo;

public interface SendAgentPayModel {
	public void sendAgentPay(SendAgentPayVo sendAgentPayVo, SendAgentPayListener sendAgentPayListener);
	public interface SendAgentPayListener{
		public void sendAgentPaySuccess(String msg);
		public void sendAgentPayFailure(String msg);
	}
}
