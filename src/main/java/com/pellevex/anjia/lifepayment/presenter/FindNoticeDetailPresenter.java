/*
 * Lets a view request the details of one notice.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface FindNoticeDetailPresenter {
	void findNoticeDetails();
}
