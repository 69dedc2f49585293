/*
 * Contract for requesting member information, with the outcome delivered to the implementation's
 * listener.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.vo.MembersVo;

public interface ReqMemberInfoModel {
	public void getReqMemberInfo(MembersVo reqMemberInfoVo,
			ReqMemberInfoModelImpl.ReqMemberInfoListener listener);
}
