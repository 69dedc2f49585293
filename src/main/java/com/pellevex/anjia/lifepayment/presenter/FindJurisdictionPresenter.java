/*
 * Lets a view ask for the communities in its jurisdiction.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface FindJurisdictionPresenter {
	void findMyJurisdiction();
}
