/*
 * Fetches the jurisdiction's community list and passes the result or failure message straight to
 * the view. It does no validation and no progress handling.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.lifepayment.dto.LifePayCommunityDto;
import com.pellevex.anjia.lifepayment.model.FindJurisdictionModel;
import com.pellevex.anjia.lifepayment.model.FindJurisdictionModelImpl;
import com.pellevex.anjia.lifepayment.view.FindJurisdictionView;

import java.util.List;

public class FindJurisdictionPresenterImpl implements FindJurisdictionPresenter {
	private FindJurisdictionView findView;
	private FindJurisdictionModel findModel;
	/**
	 * This listener is built once in the constructor and reused for every findMyJurisdiction call.
	 */
	private FindJurisdictionModel.FindMyJurisdictionListener listener;

	public FindJurisdictionPresenterImpl(FindJurisdictionView findView) {
		this.findView = findView;
		findModel = new FindJurisdictionModelImpl();

		listener = new FindJurisdictionModel.FindMyJurisdictionListener() {

			@Override
			public void findMyJurisdictionSuccess(
					List<LifePayCommunityDto> jurisdiction) {
				findView.findMyJurisdictionSuccess(jurisdiction);
			}

			@Override
			public void findMyJurisdictionFailure(String msg) {
				findView.findMyJurisdictionFailure(msg);
			}
		};
	}

	@Override
	public void findMyJurisdiction() {
		findModel.findMyJurisdiction(listener);
	}
}
