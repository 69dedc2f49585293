/*
 * Pages through the user's violation orders ten at a time, keeping the current page number as
 * state shared by all loading calls. The presenter is its own model listener, so every request
 * funnels into the same two callbacks. Those callbacks roll the page back when a later-page load
 * yields nothing or fails.
 */
package com.pellevex.anjia.illegal.presenter;

import com.pellevex.anjia.illegal.dto.MyOrderIllegalDto;
import com.pellevex.anjia.illegal.model.MyOrderIllegalModel;
import com.pellevex.anjia.illegal.model.MyOrderIllegalModelImpl;
import com.pellevex.anjia.illegal.view.MyOrderIllegalView;
import com.pellevex.anjia.illegal.vo.MyOrderIllegalVo;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderIllegalPresenterImpl implements MyOrderIllegalPresenter ,MyOrderIllegalModel.GetMyOrderIllegalListener{
    private List<MyOrderIllegalDto> list = new ArrayList<>();
    private final int PAGE_SIZE = 10 ;
    private MyOrderIllegalView mOrderIllegalView;
    private MyOrderIllegalModel mOrderIllegalModel;

    /**
     * Pages are numbered from 1. addOrderInfos increments before requesting, and the callbacks
     * decrement again, so a failed or empty load is retried at the same page next time.
     */
    private int page_no = 1;
    public MyOrderIllegalPresenterImpl(MyOrderIllegalView orderIllegalView){
        this.mOrderIllegalView = orderIllegalView;
        mOrderIllegalModel = new MyOrderIllegalModelImpl();
    }

    @Override
    public void getMyOrderIllegal() {
        mOrderIllegalView.showProgress();
        MyOrderIllegalVo vo = new MyOrderIllegalVo(page_no,PAGE_SIZE);
        mOrderIllegalModel.getMyOrderIllegal(vo,this);
    }

    @Override
    public void getMyOrderIllegalRefresh() {
        mOrderIllegalView.showProgress();
        page_no = 1;
        MyOrderIllegalVo vo = new MyOrderIllegalVo(page_no,PAGE_SIZE);
        mOrderIllegalModel.getMyOrderIllegal(vo,this);
    }

    /**
     * Unlike getMyOrderIllegalRefresh, this reset does not show the progress indicator.
     */
    @Override
    public void refreshOrderInfos() {
        page_no = 1;
        MyOrderIllegalVo vo = new MyOrderIllegalVo(page_no,PAGE_SIZE);
        mOrderIllegalModel.getMyOrderIllegal(vo,this);
    }

    @Override
    public void addOrderInfos() {
        page_no++;
        MyOrderIllegalVo vo = new MyOrderIllegalVo(page_no,PAGE_SIZE);
        mOrderIllegalModel.getMyOrderIllegal(vo,this);
    }

    @Override
    public void getMyOrderIllegalSuccess(List<MyOrderIllegalDto> dtoList) {
        // Example: on page 2, addOrderInfos asks for page 3; an empty reply moves page_no back to
        // 2, yet the empty list is still passed to the view. Page 1 is never decremented.
        if (!EmptyUtils.isNotEmpty(dtoList) && page_no>1){
            page_no--;
        }
        mOrderIllegalView.getMyOrderIllegalSuccess(dtoList);
    }

    @Override
    public void getMyOrderIllegalFailure(String msg) {
        if (page_no>1){
            page_no--;
        }
        mOrderIllegalView.getMyOrderIllegalFailure(msg);
    }
}
