/*
 * Loads the details of one complaint or suggestion for a view. The id comes from the view and must
 * be non-empty before the model is called. The model's result DTO or failure message is passed
 * back after progress is hidden. Progress is shown at the start and hidden on each exit path.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.lifepayment.dto.ComplaintsAdviceDetailsDto;
import com.pellevex.anjia.lifepayment.model.ComplaintsAdviceDetailsModel;
import com.pellevex.anjia.lifepayment.model.ComplaintsAdviceDetailsModelImpl;
import com.pellevex.anjia.lifepayment.view.ComplaintsAdviceDetailsView;
import com.pellevex.anjia.util.StringUtils;

public class ComplaintsAdviceDetailsPresenterImpl implements ComplaintsAdviceDetailsPresenter{
	private ComplaintsAdviceDetailsView complaintsAdviceDetailsView;
	private ComplaintsAdviceDetailsModel complaintsAdviceDetailsModel;
	
	public ComplaintsAdviceDetailsPresenterImpl(ComplaintsAdviceDetailsView complaintsAdviceDetailsView) {
		super();
		this.complaintsAdviceDetailsView = complaintsAdviceDetailsView;
		this.complaintsAdviceDetailsModel = new ComplaintsAdviceDetailsModelImpl();
	}

	@Override
	public void getComplaintsAdviceDetails() {
		// Progress is shown first, so the empty-id exit below hides it before reporting.
		complaintsAdviceDetailsView.showProgress();
		// An empty id gives a "no data" failure and makes no request.
		if (!StringUtils.hasLength(complaintsAdviceDetailsView.getId())) {
			complaintsAdviceDetailsView.hideProgress();
			complaintsAdviceDetailsView.getComplaintsAdviceDetailsFailure("未获取到相关数据，请稍后再试");
			return;
		}
		// The id is read from the view a second time here, not cached from the check above.
		complaintsAdviceDetailsModel.getComplaintsAdviceDetails(complaintsAdviceDetailsView.getId(), new ComplaintsAdviceDetailsModelImpl.ComplaintsAdviceDetailsListener() {
			@Override
			public void getComplaintsAdviceDetailsSuccess(ComplaintsAdviceDetailsDto complaintsAdviceDetailsDto) {
				complaintsAdviceDetailsView.hideProgress();
				complaintsAdviceDetailsView.getComplaintsAdviceDetailsSuccess(complaintsAdviceDetailsDto);
			}

			@Override
			public void getComplaintsAdviceDetailsFailure(String msg) {
				complaintsAdviceDetailsView.hideProgress();
				complaintsAdviceDetailsView.getComplaintsAdviceDetailsFailure(msg);
			}
		});
	}
}
