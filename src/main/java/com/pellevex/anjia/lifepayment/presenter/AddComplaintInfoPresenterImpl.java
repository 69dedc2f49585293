/*
 * Checks a complaint form and submits it. The presenter reads content, community number and type
 * from the view, checks that each is non-empty, wraps them in a value object and hands it to the
 * model. Progress is shown first and hidden on every exit path: each early return, and both model
 * callbacks.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.lifepayment.model.AddComplaintInfoModel;
import com.pellevex.anjia.lifepayment.model.AddComplaintInfoModelImpl;
import com.pellevex.anjia.lifepayment.view.AddComplaintInfoView;
import com.pellevex.anjia.lifepayment.vo.AddComplaintInfoVo;
import com.pellevex.anjia.util.StringUtils;

public class AddComplaintInfoPresenterImpl implements AddComplaintInfoPresenter{
	private AddComplaintInfoView addComplaintInfoView;
	private AddComplaintInfoModel addComplaintInfoModel;
	
	public AddComplaintInfoPresenterImpl(AddComplaintInfoView addComplaintInfoView) {
		this.addComplaintInfoView = addComplaintInfoView;
		this.addComplaintInfoModel = new AddComplaintInfoModelImpl();
	}

	@Override
	public void addComplaintInfo() {
		// Progress is shown before validation, so every early return below must hide it again.
		addComplaintInfoView.showProgress();
		// The three fields are checked in the order content, community number, type. The first
		// empty one stops the call, and every field gives the same generic failure text.
		if (!StringUtils.hasLength(addComplaintInfoView.getComplaintContent())) {
			addComplaintInfoView.hideProgress();
			addComplaintInfoView.addComplaintInfoFailure("操作失败，请稍后再试");
			return;
		}
		if (!StringUtils.hasLength(addComplaintInfoView.getCommunityNumber())) {
			addComplaintInfoView.hideProgress();
			addComplaintInfoView.addComplaintInfoFailure("操作失败，请稍后再试");
			return;
		}
		if (!StringUtils.hasLength(addComplaintInfoView.getComplaintType())) {
			addComplaintInfoView.hideProgress();
			addComplaintInfoView.addComplaintInfoFailure("操作失败，请稍后再试");
			return;
		}
		// The getters are read again here, and the values go in the order content, community
		// number, type.
		AddComplaintInfoVo addComplaintInfoVo=new AddComplaintInfoVo(addComplaintInfoView.getComplaintContent(),
				addComplaintInfoView.getCommunityNumber(), addComplaintInfoView.getComplaintType());
		// Both callbacks hide progress before passing the model's message on.
		addComplaintInfoModel.addComplaintInfo(addComplaintInfoVo, new AddComplaintInfoModelImpl.AddComplaintInfoListener() {
			@Override
			public void addComplaintInfoSuccess(String msg) {
				addComplaintInfoView.hideProgress();
				addComplaintInfoView.addComplaintInfoSuccess(msg);
			}

			@Override
			public void addComplaintInfoFailure(String msg) {
				addComplaintInfoView.hideProgress();
				addComplaintInfoView.addComplaintInfoFailure(msg);
			}
		});
	}
}
