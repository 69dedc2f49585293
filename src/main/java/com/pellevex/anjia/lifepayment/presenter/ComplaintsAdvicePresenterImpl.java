/*
 * Loads the complaint list page by page and keeps the pages gathered so far. Both entry points
 * check the community number and phone, build a value object with an optional status, and send it
 * to the model. The model's reply goes through a wrapper that drops replies from requests sent
 * before the latest refresh. Accepted replies are appended to the shared list, or replace it on
 * page one, and then pageNo advances.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.lifepayment.dto.ComplaintsAdviceDto;
import com.pellevex.anjia.lifepayment.model.ComplaintsAdviceModel;
import com.pellevex.anjia.lifepayment.model.ComplaintsAdviceModelImpl;
import com.pellevex.anjia.lifepayment.view.ComplaintsAdviceView;
import com.pellevex.anjia.lifepayment.vo.ComplaintsAdviceVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is its own listener, but the model only reaches these methods through the
 * generation-checking wrapper from listenerFor.
 */
public class ComplaintsAdvicePresenterImpl implements ComplaintsAdvicePresenter,ComplaintsAdviceModelImpl.ComplaintsAdviceListener {
	/**
	 * pageNo is the next page to request. It starts at 1 and only moves forward after a non-empty
	 * page arrives.
	 */
	private int pageSize = 20,pageNo=1;
	/**
	 * The same list instance is handed to the view each time and grows as pages are appended.
	 */
	private List<ComplaintsAdviceDto> list=new ArrayList<>();
	// Bumped on each refresh so that replies to requests sent before it are ignored.
	private int refreshGeneration;
	private ComplaintsAdviceView complaintsAdviceView;
	private ComplaintsAdviceModel complaintsAdviceModel;
	
	public ComplaintsAdvicePresenterImpl(ComplaintsAdviceView complaintsAdviceView) {
		this.complaintsAdviceView = complaintsAdviceView;
		this.complaintsAdviceModel = new ComplaintsAdviceModelImpl();
	}
	@Override
	public void getComplaintsAdvice() {
		complaintsAdviceView.showProgress();
		if (!StringUtils.hasLength(complaintsAdviceView.getCommunityNumber())) {
			complaintsAdviceView.hideProgress();
			complaintsAdviceView.getComplaintsAdviceFailure("未获取到相关数据，请稍后再试");
			return;
		}
		if (!StringUtils.hasLength(complaintsAdviceView.getPhone())) {
			complaintsAdviceView.hideProgress();
			complaintsAdviceView.getComplaintsAdviceFailure("未获取到相关数据，请稍后再试");
			return;
		}
		ComplaintsAdviceVo complaintsAdviceVo;
		// Status is optional: an empty status uses the constructor without it.
		if (!StringUtils.hasLength(complaintsAdviceView.getStatus())) {
			complaintsAdviceVo=new ComplaintsAdviceVo(pageSize, pageNo,
					complaintsAdviceView.getCommunityNumber(), complaintsAdviceView.getPhone());
		}else {
			complaintsAdviceVo=new ComplaintsAdviceVo(pageSize, pageNo,
					complaintsAdviceView.getCommunityNumber(),complaintsAdviceView.getStatus(), complaintsAdviceView.getPhone());
		}
		// The current generation is passed unchanged, so a load-more reply is accepted unless a
		// refresh happens while it is in flight.
		complaintsAdviceModel.getComplaintsAdvice(complaintsAdviceVo, listenerFor(refreshGeneration));
	}
	
	@Override
	public void getComplaintsAdviceRefresh() {
		// The page is reset and the generation bumped before validation, so even a refresh that
		// fails validation discards replies still in flight.
		pageNo=1;
		refreshGeneration++;
		complaintsAdviceView.showProgress();
		if (!StringUtils.hasLength(complaintsAdviceView.getCommunityNumber())) {
			complaintsAdviceView.hideProgress();
			complaintsAdviceView.getComplaintsAdviceFailure("未获取到相关数据，请稍后再试");
			return;
		}
		if (!StringUtils.hasLength(complaintsAdviceView.getPhone())) {
			complaintsAdviceView.hideProgress();
			complaintsAdviceView.getComplaintsAdviceFailure("未获取到相关数据，请稍后再试");
			return;
		}
		ComplaintsAdviceVo complaintsAdviceVo;
		if (!StringUtils.hasLength(complaintsAdviceView.getStatus())) {
			complaintsAdviceVo=new ComplaintsAdviceVo(pageSize, pageNo,
					complaintsAdviceView.getCommunityNumber(), complaintsAdviceView.getPhone());
		}else {
			complaintsAdviceVo=new ComplaintsAdviceVo(pageSize, pageNo,
					complaintsAdviceView.getCommunityNumber(),complaintsAdviceView.getStatus(), complaintsAdviceView.getPhone());
		}
		complaintsAdviceModel.getComplaintsAdvice(complaintsAdviceVo, listenerFor(refreshGeneration));
	}

	/**
	 * Wraps the real callbacks with the generation in force when the request was sent. For
	 * example, a load-more is sent at generation 0, then a refresh moves it to 1. When the older
	 * reply arrives it carries 0, which is not 1, so it is dropped instead of appending page 2 to
	 * a freshly cleared list. A dropped reply leaves the view alone, including progress.
	 */
	private ComplaintsAdviceModelImpl.ComplaintsAdviceListener listenerFor(final int generation) {
		return new ComplaintsAdviceModelImpl.ComplaintsAdviceListener() {
			@Override
			public void getComplaintsAdviceSuccess(List<ComplaintsAdviceDto> complaintsAdviceList) {
				if (generation==refreshGeneration) {
					ComplaintsAdvicePresenterImpl.this.getComplaintsAdviceSuccess(complaintsAdviceList);
				}
			}

			@Override
			public void getComplaintsAdviceFailure(String msg) {
				if (generation==refreshGeneration) {
					ComplaintsAdvicePresenterImpl.this.getComplaintsAdviceFailure(msg);
				}
			}
		};
	}

	/**
	 * On page 1 the list is cleared first, so a refresh replaces the entries. For example, a first
	 * load of 20 items sets pageNo to 2, and the next getComplaintsAdvice asks for page 2.
	 */
	@Override
	public void getComplaintsAdviceSuccess(List<ComplaintsAdviceDto> complaintsAdviceList) {
		if (EmptyUtils.isNotEmpty(complaintsAdviceList)) {
			if (pageNo==1) {
				list.clear();
			}
			list.addAll(complaintsAdviceList);
			pageNo++;
			complaintsAdviceView.getComplaintsAdviceSuccess(list);
		}else {
			// An empty reply on page 1 means nothing was found. On a later page it means there are
			// no more items.
			if (pageNo==1&&!EmptyUtils.isNotEmpty(complaintsAdviceList)) {
				complaintsAdviceView.getComplaintsAdviceFailure("未获取到相关信息，请稍后再试");
			}else {
				complaintsAdviceView.getComplaintsAdviceFailure("没有更多加载了");
			}
		}
		// Progress is hidden after the view has been given the result or the message.
		complaintsAdviceView.hideProgress();
	}

	@Override
	public void getComplaintsAdviceFailure(String msg) {
		complaintsAdviceView.hideProgress();
		complaintsAdviceView.getComplaintsAdviceFailure(msg);
	}
}
