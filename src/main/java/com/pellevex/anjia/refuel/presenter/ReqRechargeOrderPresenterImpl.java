/*
 * Pages through recharge orders for the view. Both entry points check the gas number, business
 * number and member user name. They then send a ReqRechargeOrderVo carrying the current pageNo and
 * a page size of 20 to the model, with this presenter as listener. A refresh resets pageNo to 1,
 * while a plain load reuses whatever page the last non-empty result advanced to. The success
 * callback accumulates rows, moves pageNo forward and tells the view what arrived.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.dto.ReqRechargeOrderDto;
import com.pellevex.anjia.refuel.model.ReqRechargeOrderModle;
import com.pellevex.anjia.refuel.model.ReqRechargeOrderModleImpl;
import com.pellevex.anjia.refuel.view.ReqRechargeOrderView;
import com.pellevex.anjia.refuel.vo.ReqRechargeOrderVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 请求加油订单列表的实现类
 */
public class ReqRechargeOrderPresenterImpl implements ReqRechargeOrderPresenter, ReqRechargeOrderModleImpl.ReqRechargeOrderListener {

    private ReqRechargeOrderView reqRechargeOrderView;

    private ReqRechargeOrderModle reqRechargeOrderModle;

    /**
     * Next page to request. It is advanced only by a non-empty success result and reset only by a
     * refresh.
     */
    private int pageNo = 1;

    private int pageSize = 20;

    /**
     * Rows received since the last first-page result; a first-page result clears it before adding.
     */
    private List<ReqRechargeOrderDto> list = new ArrayList<>();

    public ReqRechargeOrderPresenterImpl(ReqRechargeOrderView reqRechargeOrderView) {
        this.reqRechargeOrderView = reqRechargeOrderView;
        this.reqRechargeOrderModle = new ReqRechargeOrderModleImpl();
    }

    @Override
    public void getReqRechargeOrder() {
        // Each failed check reports the retry-later message and then hides progress. Start time,
        // end time, type and order status are passed on without any check.
        reqRechargeOrderView.showProgress();
        if (!StringUtils.hasLength(reqRechargeOrderView.getReqOilOrderGasNum())) {
            reqRechargeOrderView.getReqRechargeOrderFailure("未获取到相关数据，请稍后再试");
            reqRechargeOrderView.hideProgress();
        } else if (!StringUtils.hasLength(reqRechargeOrderView.getReqOilOrderBusinessNum())) {
            reqRechargeOrderView.getReqRechargeOrderFailure("未获取到相关数据，请稍后再试");
            reqRechargeOrderView.hideProgress();
        } else if (!StringUtils.hasLength(reqRechargeOrderView.getReqOilOrderMemberUserName())) {
            reqRechargeOrderView.getReqRechargeOrderFailure("未获取到相关数据，请稍后再试");
            reqRechargeOrderView.hideProgress();
        } else {
            // pageNo is read here, so after pages 1 and 2 both returned rows this call asks for
            // page 3.
            ReqRechargeOrderVo reqRechargeOrderVo = new ReqRechargeOrderVo(
                    reqRechargeOrderView.getReqOilOrderGasNum(),
                    reqRechargeOrderView.getReqOilOrderBusinessNum(),
                    reqRechargeOrderView.getReqOilOrderStartTime(),
                    reqRechargeOrderView.getReqOilOrderEndTime(),
                    pageNo,
                    pageSize,
                    reqRechargeOrderView.getReqOilOrderMemberUserName(),
                    reqRechargeOrderView.getReqOilOrderType(),
                    reqRechargeOrderView.getReqOilOrderOrderStatus()
            );
            reqRechargeOrderModle.getReqRechargeOrder(reqRechargeOrderVo, this);
        }
    }

    @Override
    public void getReqRechargeOrderRefresh() {
        // The reset comes before the checks. A refresh that fails validation still leaves pageNo
        // at 1, so the next load also asks for the first page.
        pageNo = 1;
        reqRechargeOrderView.showProgress();
        if (!StringUtils.hasLength(reqRechargeOrderView.getReqOilOrderGasNum())) {
            reqRechargeOrderView.getReqRechargeOrderFailure("未获取到相关数据，请稍后再试");
            reqRechargeOrderView.hideProgress();
        } else if (!StringUtils.hasLength(reqRechargeOrderView.getReqOilOrderBusinessNum())) {
            reqRechargeOrderView.getReqRechargeOrderFailure("未获取到相关数据，请稍后再试");
            reqRechargeOrderView.hideProgress();
        } else if (!StringUtils.hasLength(reqRechargeOrderView.getReqOilOrderMemberUserName())) {
            reqRechargeOrderView.getReqRechargeOrderFailure("未获取到相关数据，请稍后再试");
            reqRechargeOrderView.hideProgress();
        } else {
            ReqRechargeOrderVo reqRechargeOrderVo = new ReqRechargeOrderVo(
                    reqRechargeOrderView.getReqOilOrderGasNum(),
                    reqRechargeOrderView.getReqOilOrderBusinessNum(),
                    reqRechargeOrderView.getReqOilOrderStartTime(),
                    reqRechargeOrderView.getReqOilOrderEndTime(),
                    pageNo,
                    pageSize,
                    reqRechargeOrderView.getReqOilOrderMemberUserName(),
                    reqRechargeOrderView.getReqOilOrderType(),
                    reqRechargeOrderView.getReqOilOrderOrderStatus()
            );
            reqRechargeOrderModle.getReqRechargeOrder(reqRechargeOrderVo, this);
        }
    }

    @Override
    public void getReqRechargeOrderSuccess(List<ReqRechargeOrderDto> reqRechargeOrderDtoList) {
        // Trace: a refresh gets 20 rows, so list is cleared, filled with 20, and pageNo becomes 2.
        // A load then gets 5 rows, list grows to 25 and pageNo becomes 3. Only the new page is
        // handed to the view.
        if (EmptyUtils.isNotEmpty(reqRechargeOrderDtoList)) {
            if (pageNo == 1) {
                list.clear();
            }
            list.addAll(reqRechargeOrderDtoList);
            pageNo++;
            reqRechargeOrderView.getReqRechargeOrderSuccess(reqRechargeOrderDtoList);
        } else {
            // An empty result never advances pageNo. On page 1 it means nothing was found; on a
            // later page it means no further pages exist, and a repeated load asks for the same
            // page.
            if (pageNo == 1 && !EmptyUtils.isNotEmpty(reqRechargeOrderDtoList)) {
                reqRechargeOrderView.getReqRechargeOrderFailure("未获取到相关信息，请稍后再试");
            } else {
                reqRechargeOrderView.getReqRechargeOrderFailure("没有更多加载了");
            }
        }
        reqRechargeOrderView.hideProgress();
    }

    @Override
    public void getReqRechargeOrderFailure(String msg) {
        // pageNo is left unchanged, so a retry requests the same page that failed.
        reqRechargeOrderView.hideProgress();
        reqRechargeOrderView.getReqRechargeOrderFailure(msg);
    }
}
