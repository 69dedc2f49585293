/*
 * Lets a view request the details of one complaint or suggestion.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface ComplaintsAdviceDetailsPresenter {
	void getComplaintsAdviceDetails();
}
