/*
 * Loads the notice list page by page for one community. The presenter is its own model listener.
 * findNotice requests page_no with a fixed size of 20. Each non-empty reply is appended to the
 * shared list and advances page_no, and page 1 clears the list first. findNoticeRefresh resets
 * page_no to 1 and then loads.
 */
package com.pellevex.anjia.lifepayment.presenter;

import android.content.res.Resources;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDto;
import com.pellevex.anjia.lifepayment.model.FindNoticeModel;
import com.pellevex.anjia.lifepayment.model.FindNoticeModelImpl;
import com.pellevex.anjia.lifepayment.view.FindNoticeView;
import com.pellevex.anjia.lifepayment.vo.FindNoticeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表
 * 
 */
public class FindNoticePresenterImpl implements FindNoticePresenter,
		FindNoticeModel.FindNoticeListener {
	private List<FindNoticeDto> list = new ArrayList<>();
	/**
	 * Exposed through getPageSize, and sent with every request.
	 */
	private final int PAGE_SIZE = 20;
	/**
	 * The next page to request. It only moves forward after a non-empty page arrives.
	 */
	private int page_no = 1;

	private FindNoticeView mNoticeView;
	private FindNoticeModel mNoticeModel;

	public FindNoticePresenterImpl(FindNoticeView findNoticeView) {
		mNoticeView = findNoticeView;
		mNoticeModel = new FindNoticeModelImpl();
	}

	@Override
	public int getPageSize() {
		return PAGE_SIZE;
	}

	@Override
	public void findNotice() {
		mNoticeView.showProgress();

		FindNoticeVo findNoticeVo = new FindNoticeVo(
				mNoticeView.getCommunityNumber(), page_no, PAGE_SIZE);
		mNoticeModel.findNotice(findNoticeVo, this);
	}

	@Override
	public void findNoticeRefresh() {
		// The page must be reset before findNotice, because findNotice builds its request from
		// page_no.
		page_no = 1;
		findNotice();
	}

	@Override
	public void findNoticeSuccess(List<FindNoticeDto> noticeDto) {
		// Progress is hidden first, before any branch runs.
		Resources res = AxdApplication.getInstance().getResources();
		mNoticeView.hideProgress();
		// A null or empty reply on page 1 gives the "no data" text. On a later page it gives "no
		// more", and page_no stays where it is.
		if (noticeDto == null || noticeDto.size() == 0) {
			if (page_no == 1) {
				mNoticeView.findNoticeFailure(res
						.getString(R.string.req_no_data));
			} else {
				mNoticeView.findNoticeFailure(res
						.getString(R.string.req_no_more));
			}
		} else {
			// Page 1 replaces the list, and later pages append to it. For example, two full pages
			// leave 40 entries with page_no at 3.
			if (page_no == 1) {
				list.clear();
			}
			list.addAll(noticeDto);
			page_no++;
			mNoticeView.findNoticeSuccess(list);
		}
	}

	@Override
	public void findNoticeFailure(String msg) {
		mNoticeView.hideProgress();
		mNoticeView.findNoticeFailure(msg);
	}

}
