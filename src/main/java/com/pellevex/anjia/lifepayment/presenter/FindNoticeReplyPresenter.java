/*
 * Lets a view ask for the replies to a notice.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface FindNoticeReplyPresenter {
	void findNoticereply();
}
