/*
 * Paged notice list: the page size, loading the next page, and a refresh that restarts from page
 * one.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface FindNoticePresenter {
	int getPageSize();

	void findNotice();

	void findNoticeRefresh();
}
