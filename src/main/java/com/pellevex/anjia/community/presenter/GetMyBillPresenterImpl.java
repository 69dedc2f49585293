/*
 * Loads the user's bills for a view in two modes. getMyBill fetches the current bills once through
 * an anonymous listener and reports an empty result as a failure message. The history methods page
 * through past bills with this presenter as listener. They share pageNo and an accumulated list,
 * so the success handler appends each page and reports the whole list.
 */
package com.pellevex.anjia.community.presenter;

import com.pellevex.anjia.community.dto.MyBillDto;
import com.pellevex.anjia.community.model.GetMyBillModelImpl;
import com.pellevex.anjia.community.view.GetMyBillView;
import com.pellevex.anjia.community.vo.MyBillVo;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class GetMyBillPresenterImpl implements GetMyBillPresenter,GetMyBillModelImpl.GetMyBillListListener {

    private GetMyBillView billView;
    private GetMyBillModelImpl getMyBillModel;
    private int pageSize = 10;
    /**
     * Next history page to request, starting at 1. It advances only after a non-empty page
     * arrives, so a failed or empty load is retried at the same page.
     */
    private int pageNo = 1;
    /**
     * Accumulated history rows; the same list instance is passed to the view on every successful
     * page.
     */
    private List<MyBillDto> list = new ArrayList<>();

    public GetMyBillPresenterImpl(GetMyBillView billView) {
        this.billView = billView;
        getMyBillModel = new GetMyBillModelImpl();
    }

    @Override
    public void getMyBill() {
        billView.showProgress();
        MyBillVo vo = new MyBillVo();
        // Uses its own listener rather than this presenter, so current bills never mix into the
        // paged history list or advance pageNo.
        getMyBillModel.getMyBills(vo,new GetMyBillModelImpl.GetMyBillListListener() {
            @Override
            public void getMyBillsSuccess(List<MyBillDto> dtoList) {
                billView.hideProgress();
                if (dtoList != null && dtoList.size()>0){
                    billView.getMyBillsSuccess(dtoList);
                }else {
                    billView.getMyBillsFailure("还没有需要支付的物业费哦");
                }
            }

            @Override
            public void getMyBillsFailure(String msg) {
                billView.hideProgress();
                billView.getMyBillsFailure(msg);
            }
        });
    }

    @Override
    public void getMyBillHistory() {
        billView.showProgress();
        MyBillVo vo = new MyBillVo("History",pageSize,pageNo);
        getMyBillModel.getMyBills(vo,this);
    }

    @Override
    public void getMyBillHistoryRefresh() {
        billView.showProgress();
        // Resetting to page 1 makes the next successful result clear the list before adding, so
        // the shown history is replaced rather than extended.
        pageNo = 1;
        MyBillVo vo = new MyBillVo("History",pageSize,pageNo);
        getMyBillModel.getMyBills(vo,this);
    }

    @Override
    public void getMyBillsSuccess(List<MyBillDto> dtoList) {
        if (EmptyUtils.isNotEmpty(dtoList)) {
            // Example: with pageSize 10, a first page of 10 rows leaves the list at 10 and pageNo
            // at 2; a second page of 4 makes it 14 and pageNo 3; an empty third page reports that
            // there is no more data.
            if (pageNo == 1) {
                list.clear();
            }
            list.addAll(dtoList);
            pageNo++;
            billView.getMyBillsSuccess(list);
        } else {
            // An empty first page means there is no history at all, while an empty later page
            // means the end was reached.
            if (pageNo == 1 && !EmptyUtils.isNotEmpty(dtoList)) {
                billView.getMyBillsFailure("未获取到相关信息，请稍后再试");
            } else {
                billView.getMyBillsFailure("没有更多加载了......");
            }
        }
        billView.hideProgress();
    }

    @Override
    public void getMyBillsFailure(String msg) {
        billView.getMyBillsFailure(msg);
        billView.hideProgress();
    }
}
