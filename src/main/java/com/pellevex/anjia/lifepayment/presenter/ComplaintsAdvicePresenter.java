/*
 * Lets a view load the next page of complaints, or reload from page one.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface ComplaintsAdvicePresenter {
	void getComplaintsAdvice();
	void getComplaintsAdviceRefresh();
}
