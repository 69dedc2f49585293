/*
 * Drives the order screen by asking GoodsOrderModelImpl for orders, cancellation or receipt
 * confirmation. It receives every result through its own OnOrdersListener methods and forwards
 * them to the view. A page counter starts at 1, with pages of 10. It is moved forward before a
 * next-page request and moved back when that page comes back empty or fails, so it stays advanced
 * only for a page that returned orders.
 */
package com.pellevex.anjia.market.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.market.dto.OrderGoodsDto;
import com.pellevex.anjia.market.model.GoodsOrderModel;
import com.pellevex.anjia.market.model.GoodsOrderModelImpl;
import com.pellevex.anjia.market.view.GoodsOrderView;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

/**
 * Description：订单逻辑层的实现类
 */
public class GoodsOrderPresenterImpl implements GoodsOrderPresenter,GoodsOrderModel.OnOrdersListener{
    private GoodsOrderView mGoodsOrderView;
    private GoodsOrderModel mGoodsOrderModel;
    /**
     * Holds only the most recently parsed page, replaced on every list success.
     */
    private List<OrderGoodsDto> mGoodsDtos;
    private final int pageSize = 10;
    private int pageNum=1;

    public GoodsOrderPresenterImpl(GoodsOrderView goodsOrderView) {
        mGoodsOrderView=goodsOrderView;
        mGoodsOrderModel=new GoodsOrderModelImpl();
    }

    @Override
    public void getGoodsOrderList(int pageNum, int pageSize) {
        // Uses the given page values directly and leaves the pageNum counter unchanged, so a later
        // next-page call still counts from the counter.
        mGoodsOrderModel.getOrdersList(pageNum,pageSize,this );
    }

    @Override
    public void refreshOrderInfos() {
        pageNum=1;
        mGoodsOrderModel.getOrdersList(pageNum,pageSize,this);
    }

    @Override
    public void addOrderInfos() {
        // The counter is advanced before the request, e.g. from 1 to 2. If page 2 then fails or is
        // empty, the counter drops back to 1, and the next call asks for page 2 again.
        pageNum++;
        mGoodsOrderModel.getOrdersList(pageNum,pageSize,this);
    }

    @Override
    public void cancelOrder(String orderSN) {
        mGoodsOrderModel.cancelOrder(orderSN,this);
    }

    @Override
    public void conrfirmOrder(String orderSN) {
        mGoodsOrderModel.conrfirmOrder(orderSN,this);
    }

    @Override
    public void getOrdersListSuccess(BaseDto baseDto) {
        // Reads the orderlist field of the reply's extra data as JSON text and parses it into a
        // list of OrderGoodsDto.
        mGoodsDtos = JSON.parseArray(baseDto.getExtrDatas(JSONObject.class).getString("orderlist"), OrderGoodsDto.class);
        // an empty page beyond the first does not advance the page counter
        if(!EmptyUtils.isNotEmpty(mGoodsDtos)&&pageNum>1)
            pageNum--;
        mGoodsOrderView.getOrdersListSuccess(mGoodsDtos);
    }

    @Override
    public void getOrdersListFailuer(String msg) {
        // A failed refresh leaves the counter at 1, since it is never lowered below the first
        // page.
        if(pageNum>1)
            pageNum--;
        mGoodsOrderView.getOrdersListFailuer(msg);
    }

    @Override
    public void cancelOrderSuccess(BaseDto baseDto) {
        // For a successful cancel or confirm, the view receives the server's message, not the dto.
        mGoodsOrderView.cancelOrderSuccess(baseDto.getMsg());
    }

    @Override
    public void cancelOrderFailuer(String msg) {
        mGoodsOrderView.cancelOrderFailuer(msg);
    }

    @Override
    public void conrfirmOrderSuccess(BaseDto baseDto) {
        mGoodsOrderView.conrfirmOrderSuccess(baseDto.getMsg());
    }

    @Override
    public void conrfirmOrderFailuer(String msg) {
        mGoodsOrderView.conrfirmOrderFailuer(msg);
    }
}
