/*
 * Loads monthly rent renewal records in pages of 10 and keeps every page received in one list.
 * Each request sends only the page size and current page. The refresh variant first resets the
 * page to 1. The success callback merges the page, advances the counter and passes the server's
 * total count with the whole list to the view.
 */
package com.pellevex.anjia.monthlyrent.presenter;

import com.pellevex.anjia.monthlyrent.dto.MonthlyRentDto;
import com.pellevex.anjia.monthlyrent.model.MonthlyRecordModel;
import com.pellevex.anjia.monthlyrent.model.MonthlyRecordModelImpl;
import com.pellevex.anjia.monthlyrent.view.RenewalRecordView;
import com.pellevex.anjia.monthlyrent.vo.MonthlyRecordVo;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class MonthlyRecordPresenterImpl implements MonthlyRecordPresenter, MonthlyRecordModelImpl.getMonthlyRecordListListener {
    private RenewalRecordView renewalRecordView;
    private MonthlyRecordModel monthlyRecordModel;
    private List<MonthlyRentDto> list = new ArrayList<>();
    private final int pageSize = 10;
    /**
     * Page to request next. It increases by one per non-empty reply and is reset only by a
     * refresh.
     */
    private int pageNo = 1;

    public MonthlyRecordPresenterImpl(RenewalRecordView renewalRecordView) {
        this.renewalRecordView = renewalRecordView;
        this.monthlyRecordModel = new MonthlyRecordModelImpl();
    }

    @Override
    public void getMonthlyRecord() {
        renewalRecordView.showProgress();
        MonthlyRecordVo vo = new MonthlyRecordVo(pageSize, pageNo);
        monthlyRecordModel.getMonthlyRecord(vo, this);
    }

    @Override
    public void getMonthlyRecordRefresh() {
        renewalRecordView.showProgress();
        pageNo = 1;
        MonthlyRecordVo vo = new MonthlyRecordVo(pageSize, pageNo);
        monthlyRecordModel.getMonthlyRecord(vo, this);
    }

    @Override
    public void getMonthlyRecordSuccess(int totalNum, List<MonthlyRentDto> dtoList) {
        if (EmptyUtils.isNotEmpty(dtoList)) {
            // On page 1 the old rows are cleared, so a refresh replaces the list rather than
            // extending it.
            if (pageNo == 1) {
                list.clear();
            }
            list.addAll(dtoList);
            pageNo++;
            renewalRecordView.getMonthlyRecordSuccess(totalNum, list);
        } else {
            // With an empty reply, page 1 gives the nothing-found message. A later page gives the
            // no-more message; for example, after 3 pages of 10, pageNo is 4.
            if (pageNo == 1 && !EmptyUtils.isNotEmpty(dtoList)) {
                renewalRecordView.getMonthlyRecordFailure("未获取到相关信息，请稍后再试");
            } else {
                renewalRecordView.getMonthlyRecordFailure("没有更多加载了......");
            }

        }
        renewalRecordView.hideProgress();
    }

    /**
     * Errors leave pageNo unchanged, so the next load retries the same page.
     */
    @Override
    public void getgetMonthlyRecordFailure(String errorInfo) {
        renewalRecordView.getMonthlyRecordFailure(errorInfo);
        renewalRecordView.hideProgress();

    }
}
