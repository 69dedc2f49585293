/*
 * Loads exchange records one page at a time through ExchangeRecordModelImpl, which calls back into
 * this object as its listener, and keeps every loaded page in one list that is passed to the view.
 * Each request carries page size 20, the current page and type 1. A result with records is
 * appended and advances the page, while an empty result sends a message instead. Both outcomes
 * then hide the view's progress.
 */
package com.pellevex.anjia.goldcard.presenter;

import com.pellevex.anjia.goldcard.dto.ExchangeRecordDto;
import com.pellevex.anjia.goldcard.model.ExchangeRecordModel;
import com.pellevex.anjia.goldcard.model.ExchangeRecordModelImpl;
import com.pellevex.anjia.goldcard.view.ExchangeRecordView;
import com.pellevex.anjia.vo.ExchangeVo;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordPresenterImpl implements ExchangeRecordPresenter, ExchangeRecordModel.GetExchangeRecordListener {
    private final int PAGE_SIZE = 20;
    /**
     * Page for the next request. It rises only after a non-empty result, so after an empty or
     * failed load a retry asks for the same page.
     */
    private int page_no = 1;
    private int type = 1;

    public ExchangeRecordView mExchangeRecordView;
    private ExchangeRecordModel mExchangeRecordModel;
    private List<ExchangeRecordDto> list = new ArrayList();

    public ExchangeRecordPresenterImpl(ExchangeRecordView exchangeRecordView){
        this.mExchangeRecordView = exchangeRecordView;
        mExchangeRecordModel = new ExchangeRecordModelImpl();
    }

    @Override
    public void getExchangeRecord() {
        ExchangeVo exchangeVo = new ExchangeVo(PAGE_SIZE,page_no,type);
        mExchangeRecordModel.getExchangeRecord(exchangeVo,this);
    }

    @Override
    public void getExchangeRecordRefresh() {
        this.page_no = 1;
        ExchangeVo exchangeVo = new ExchangeVo(PAGE_SIZE,page_no,type);
        mExchangeRecordModel.getExchangeRecord(exchangeVo,this);
    }

    @Override
    public void getExchangeRecordSuccess(List<ExchangeRecordDto> dtoList) {
        if(dtoList.size() == 0){
            // On page one, an empty result means there are no records at all; on a later page it
            // means the end was reached.
            if(page_no == 1){
                mExchangeRecordView.getExchangeRecordFailure("没有数据");
            }else{
                mExchangeRecordView.getExchangeRecordFailure("没有更多加载了......");
            }
        }else {
            if(page_no == 1){
                // Clearing here lets a refresh replace the shown records instead of adding to
                // them. For example, after pages 1 and 2 (up to 40 items), a successful refresh
                // leaves only page one's items.
                list.clear();
            }
            list.addAll(dtoList);
            page_no++;
            mExchangeRecordView.getExchangeRecordSuccess(list);
        }
        mExchangeRecordView.hideProgress();
    }

    @Override
    public void getExchangeRecordFailure(String msg) {
        mExchangeRecordView.getExchangeRecordFailure(msg);
        mExchangeRecordView.hideProgress();
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

}
