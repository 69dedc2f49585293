/*
 * Defines the call that posts a reply to a notice, and the listener that receives a success or a
 * failure message.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.lifepayment.vo.ReplyNoticeVo;

public interface ReplyNoticeModel {
	void replyNotice(ReplyNoticeVo replyNoticeVo,
			ReplyNoticeListener replyNoticeListener);

	interface ReplyNoticeListener {
		void replyNoticeSuccess(String msg);

		void replyNoticeFailure(String msg);
	}
}
