/*
 * Routes order queries from MyOrderModel to whichever view the constructor received. Every view is
 * also held as baseView for progress and messages. Each request shows progress, and each callback
 * hides it before dispatching. The paging methods share pageNo: addOrderInfos steps it forward
 * before the request and back after an empty or failed page.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.carsebright.view.CardUseInfoView;
import com.pellevex.anjia.carsebright.view.CarWashOrderView;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.my.model.MyOrderModel;
import com.pellevex.anjia.my.model.MyOrderModelImpl;
import com.pellevex.anjia.my.view.MyCardsView;
import com.pellevex.anjia.my.view.MyOrderView;
import com.pellevex.anjia.vo.MyOrderVo;

import java.util.List;

/**
 * 点滴洗订单（findMyOrders.jhtml）。一个实例只服务一种 view：订单分页（MyOrderView）、
 * 订单列表（CarWashOrderView）、套餐使用记录（MyCardsView）或卡的使用明细（CardUseInfoView）。
 * getOrderInfos(int)、refreshOrderInfos 和 addOrderInfos 不按状态过滤，页码由这里记住：
 * 取到空页或失败时页码退回。
 */
public class MyOrderPresenterImpl implements MyOrderPresenter {

    /**
     * Orders per page for the paged calls; a vo passed directly to getOrderInfos(MyOrderVo)
     * carries its own size.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Set by every constructor, so progress and messages work for any view type, while the typed
     * fields of the other view types stay null.
     */
    private BaseView baseView;
    private MyOrderView myOrderView;
    private CarWashOrderView carWashOrderView;
    private MyCardsView myCardsView;
    private CardUseInfoView cardUseInfoView;
    private MyOrderModel myOrderModel = new MyOrderModelImpl();
    /**
     * Last page requested by the paged methods; starts at 1.
     */
    private int pageNo = 1;

    public MyOrderPresenterImpl(MyOrderView myOrderView) {
        this.myOrderView = myOrderView;
        this.baseView = myOrderView;
    }

    public MyOrderPresenterImpl(CarWashOrderView carWashOrderView) {
        this.carWashOrderView = carWashOrderView;
        this.baseView = carWashOrderView;
    }

    public MyOrderPresenterImpl(MyCardsView myCardsView) {
        this.myCardsView = myCardsView;
        this.baseView = myCardsView;
    }

    public MyOrderPresenterImpl(CardUseInfoView cardUseInfoView) {
        this.cardUseInfoView = cardUseInfoView;
        this.baseView = cardUseInfoView;
    }

    @Override
    public void getOrderInfos(MyOrderVo vo) {
        baseView.showProgress();
        myOrderModel.getOrderInfos(vo, new MyOrderModel.GetOrderInfosListener() {
            @Override
            public void onSuccess(List<MyOrderDto> orderDtos, int totalNum) {
                baseView.hideProgress();
                // Success goes to renderOrderFragments on a MyOrderView; otherwise it goes to
                // getOrderSuccess on a CarWashOrderView.
                if (myOrderView != null) {
                    myOrderView.renderOrderFragments(orderDtos, totalNum);
                } else if (carWashOrderView != null) {
                    carWashOrderView.getOrderSuccess(orderDtos);
                }
            }

            @Override
            public void onFail(String result) {
                baseView.hideProgress();
                // A CarWashOrderView has its own failure callback; any other view just shows the
                // text.
                if (carWashOrderView != null) {
                    carWashOrderView.getOrderFailure(result);
                } else {
                    baseView.showMsg(result);
                }
            }
        });
    }

    @Override
    public void getOrderInfos(int pageNo) {
        // Remembering the page lets a later addOrderInfos continue from it, e.g. getOrderInfos(2)
        // followed by addOrderInfos asks for page 3.
        this.pageNo = pageNo;
        getOrderInfos(new MyOrderVo(null, PAGE_SIZE, pageNo));
    }

    @Override
    public void refreshOrderInfos() {
        getOrderInfos(1);
    }

    @Override
    public void addOrderInfos() {
        // Advanced before the request so the vo asks for the next page; the callbacks, which run
        // later, undo this when needed.
        pageNo++;
        baseView.showProgress();
        myOrderModel.getOrderInfos(new MyOrderVo(null, PAGE_SIZE, pageNo), new MyOrderModel.GetOrderInfosListener() {
            @Override
            public void onSuccess(List<MyOrderDto> orderDtos, int totalNum) {
                baseView.hideProgress();
                // An empty page means there are no more orders, so the counter goes back, e.g. 3
                // becomes 4 and then 3 again; it never drops below 1.
                if ((orderDtos == null || orderDtos.isEmpty()) && pageNo > 1) {
                    pageNo--;
                }
                if (myOrderView != null) {
                    myOrderView.renderOrderFragments(orderDtos, totalNum);
                } else if (carWashOrderView != null) {
                    carWashOrderView.getOrderSuccess(orderDtos);
                }
            }

            @Override
            public void onFail(String result) {
                baseView.hideProgress();
                if (pageNo > 1) {
                    pageNo--;
                }
                if (carWashOrderView != null) {
                    carWashOrderView.getOrderFailure(result);
                } else {
                    baseView.showMsg(result);
                }
            }
        });
    }

    @Override
    public void getCardUseInfos(MyOrderVo vo) {
        baseView.showProgress();
        myOrderModel.getOrderInfos(vo, new MyOrderModel.GetOrderInfosListener() {
            @Override
            public void onSuccess(List<MyOrderDto> orderDtos, int totalNum) {
                baseView.hideProgress();
                // Meaningful only on an instance built with a CardUseInfoView, because the other
                // constructors leave this field null.
                cardUseInfoView.setCardUseInfos(orderDtos);
            }

            @Override
            public void onFail(String result) {
                baseView.hideProgress();
                baseView.showMsg(result);
            }
        });
    }

    @Override
    public void getMyCardS(MyOrderVo vo) {
        baseView.showProgress();
        myOrderModel.getOrderInfos(vo, new MyOrderModel.GetOrderInfosListener() {
            @Override
            public void onSuccess(List<MyOrderDto> orderDtos, int totalNum) {
                baseView.hideProgress();
                // Meaningful only on an instance built with a MyCardsView, which receives the rows
                // and the server's total count.
                myCardsView.setMyCards(orderDtos, totalNum);
            }

            @Override
            public void onFail(String result) {
                baseView.hideProgress();
                baseView.showMsg(result);
            }
        });
    }
}
