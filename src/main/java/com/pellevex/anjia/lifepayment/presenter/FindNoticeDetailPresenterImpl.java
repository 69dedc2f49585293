/*
 * Loads one notice's details using the id taken from the view. The presenter is its own model
 * listener. It shows progress before the request and hides it after giving the view the DTO or the
 * message.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.lifepayment.dto.FindNoticeDetailDto;
import com.pellevex.anjia.lifepayment.model.FindNoticeDetailModel;
import com.pellevex.anjia.lifepayment.model.FindNoticeDetailModelImpl;
import com.pellevex.anjia.lifepayment.view.FindNoticeDetailView;
import com.pellevex.anjia.lifepayment.vo.FindNoticeDetailVo;

public class FindNoticeDetailPresenterImpl implements
		FindNoticeDetailPresenter, FindNoticeDetailModel.FindNoticeDetailListener {
	private FindNoticeDetailView mNoticeDetailView;
	private FindNoticeDetailModel mNoticeDetailModel;

	public FindNoticeDetailPresenterImpl(FindNoticeDetailView anserDetailView) {
		this.mNoticeDetailView = anserDetailView;
		this.mNoticeDetailModel = new FindNoticeDetailModelImpl();
	}

	@Override
	public void findNoticeDetails() {
		// Unlike the other presenters, there is no check on the id; it goes to the model as the
		// view gives it.
		mNoticeDetailView.showProgress();

		FindNoticeDetailVo findNoticeDetailVo = new FindNoticeDetailVo(
				mNoticeDetailView.getId());

		mNoticeDetailModel.findNoticeDetails(findNoticeDetailVo, this);
	}

	@Override
	public void findNoticeDetailSuccess(FindNoticeDetailDto noticeDetailDto) {
		// The result reaches the view before progress is hidden. The failure path keeps the same
		// order.
		mNoticeDetailView.findNoticeDetailSuccess(noticeDetailDto);
		mNoticeDetailView.hideProgress();
	}

	@Override
	public void findNoticeDetailFailure(String msg) {
		mNoticeDetailView.findNoticeDetailFailure(msg);
		mNoticeDetailView.hideProgress();
	}

}
