/*
 * Lets a view trigger submission of a complaint built from its inputs.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface AddComplaintInfoPresenter {
	void addComplaintInfo();
}
