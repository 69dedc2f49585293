/*
 * Loads oil orders page by page for the view and keeps every page received so far in one list.
 * Both entry points require the gas number, business number and member user name to have length.
 * They then send a ReqOilOrderVo with the current pageNo and pageSize; getReqOilOrderRefresh first
 * resets pageNo to 1. The presenter is its own model listener: a non-empty page is appended and
 * advances pageNo, and the whole accumulated list goes to the view with the totals.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.dto.ReqOilOrderDto;
import com.pellevex.anjia.refuel.model.ReqOilOrderModel;
import com.pellevex.anjia.refuel.model.ReqOilOrderModelImpl;
import com.pellevex.anjia.refuel.view.ReqOilOrderView;
import com.pellevex.anjia.refuel.vo.ReqOilOrderVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReqOilOrderPresenterImpl implements ReqOilOrderPresenter,ReqOilOrderModelImpl.ReqOilOrderListener{

    /**
     * Holds the next page to request. It starts at 1, grows by one after each non-empty page, and
     * goes back to 1 only in getReqOilOrderRefresh.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Holds every order loaded since the last first-page success, and the same list object is
     * passed to the view each time.
     */
    private List<ReqOilOrderDto> list = new ArrayList<>();
    private ReqOilOrderView reqOilOrderView;
    private ReqOilOrderModel reqOilOrderModel;
    public ReqOilOrderPresenterImpl(ReqOilOrderView reqOilOrderView){
        this.reqOilOrderView = reqOilOrderView;
        this.reqOilOrderModel = new ReqOilOrderModelImpl();
    }

    @Override
    public void getReqOilOrder() {
        reqOilOrderView.showProgress();
        // Only these three values are required; start time, end time, order type and order status
        // are sent as the view returns them.
        if(!StringUtils.hasLength(reqOilOrderView.getReqOilOrderGasNum())){
            reqOilOrderView.getReqOilOrderFailure("未获取到相关数据，请稍后再试");
            reqOilOrderView.hideProgress();
        }else if(!StringUtils.hasLength(reqOilOrderView.getReqOilOrderBusinessNum())){
            reqOilOrderView.getReqOilOrderFailure("未获取到相关数据，请稍后再试");
            reqOilOrderView.hideProgress();
        }else if(!StringUtils.hasLength(reqOilOrderView.getReqOilOrderMemberUserName())){
            reqOilOrderView.getReqOilOrderFailure("未获取到相关数据，请稍后再试");
            reqOilOrderView.hideProgress();
        }else {
            ReqOilOrderVo reqOilOrderVo = new ReqOilOrderVo(
                    reqOilOrderView.getReqOilOrderGasNum(),
                    reqOilOrderView.getReqOilOrderBusinessNum(),
                    reqOilOrderView.getReqOilOrderStartTime(),
                    reqOilOrderView.getReqOilOrderEndTime(),
                    pageNo,
                    pageSize,
                    reqOilOrderView.getReqOilOrderMemberUserName(),
                    reqOilOrderView.getReqOilOrderType(),
                    reqOilOrderView.getReqOilOrderOrderStatus()
            );
            reqOilOrderModel.getReqOilOrder(reqOilOrderVo,this);
        }
    }
    @Override
    public void getReqOilOrderRefresh() {
        // The reset happens before validation, so a refresh whose checks fail still leaves the
        // next getReqOilOrder call on page 1.
        pageNo = 1;
        reqOilOrderView.showProgress();
        if(!StringUtils.hasLength(reqOilOrderView.getReqOilOrderGasNum())){
            reqOilOrderView.getReqOilOrderFailure("未获取到相关数据，请稍后再试");
            reqOilOrderView.hideProgress();
        }else if(!StringUtils.hasLength(reqOilOrderView.getReqOilOrderBusinessNum())){
            reqOilOrderView.getReqOilOrderFailure("未获取到相关数据，请稍后再试");
            reqOilOrderView.hideProgress();
        }else if(!StringUtils.hasLength(reqOilOrderView.getReqOilOrderMemberUserName())){
            reqOilOrderView.getReqOilOrderFailure("未获取到相关数据，请稍后再试");
            reqOilOrderView.hideProgress();
        }else {
            ReqOilOrderVo reqOilOrderVo = new ReqOilOrderVo(
                    reqOilOrderView.getReqOilOrderGasNum(),
                    reqOilOrderView.getReqOilOrderBusinessNum(),
                    reqOilOrderView.getReqOilOrderStartTime(),
                    reqOilOrderView.getReqOilOrderEndTime(),
                    pageNo,
                    pageSize,
                    reqOilOrderView.getReqOilOrderMemberUserName(),
                    reqOilOrderView.getReqOilOrderType(),
                    reqOilOrderView.getReqOilOrderOrderStatus()
            );
            reqOilOrderModel.getReqOilOrder(reqOilOrderVo,this);
        }

    }

    @Override
    public void getReqOilOrderSuccess(Double oilOrderAmountTotal, Double orderAmountTotal, Integer totalCount, Double quantitiesTotal, List<ReqOilOrderDto> reqOilOrderDtoList) {
        if (EmptyUtils.isNotEmpty(reqOilOrderDtoList)) {
            // Clearing only on page 1 makes a refresh replace the list while later pages append to
            // it. For example, after a 20-item first page the list holds 20 and pageNo is 2. A
            // refresh then sets pageNo to 1, and its reply empties the list before adding the new
            // items.
            if (pageNo == 1) {
                list.clear();
            }
        list.addAll(reqOilOrderDtoList);
            pageNo++;
            reqOilOrderView.getReqOilOrderSuccess(oilOrderAmountTotal,orderAmountTotal,totalCount,quantitiesTotal,list);

        } else {
            // An empty reply on page 1 gets the message that no information was obtained. An empty
            // reply on a later page gets the "no more to load" message, and pageNo and the list
            // stay unchanged.
            if(pageNo==1&&!EmptyUtils.isNotEmpty(reqOilOrderDtoList)){
                reqOilOrderView.getReqOilOrderFailure("未获取到相关信息，请稍后再试");
            }else{
                reqOilOrderView.getReqOilOrderFailure("没有更多加载了");
            }
        }
        reqOilOrderView.hideProgress();
    }

    @Override
    public void getReqOilOrderFailure(String msg) {
        reqOilOrderView.getReqOilOrderFailure(msg);
        reqOilOrderView.hideProgress();
    }
}
