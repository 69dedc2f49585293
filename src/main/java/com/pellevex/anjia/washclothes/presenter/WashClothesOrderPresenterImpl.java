/*
 * Loads laundry orders page by page, ten per page, through a WashClothesOrderModelImpl, and passes
 * each page or failure message to the WashClothesOrderView. refreshOrderInfos restarts at page 1.
 * addOrderInfos advances the page counter and rolls it back when a page comes back empty or fails,
 * so pageNo tracks the last page that loaded.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.vo.WashClothesOrderVo;
import com.pellevex.anjia.washclothes.model.WashClothesOrderModel;
import com.pellevex.anjia.washclothes.model.WashClothesOrderModelImpl;
import com.pellevex.anjia.washclothes.view.WashClothesOrderView;

import java.util.List;

public class WashClothesOrderPresenterImpl implements WashClothesOrderPresenter {
    private WashClothesOrderView washClothesOrderView;
    public WashClothesOrderModel washClothesOrderModel;

    /**
     * Starts at 0, so calling addOrderInfos before any refresh asks for page 1.
     */
    private int pageNo;
    private final int pageSize = 10;

    public WashClothesOrderPresenterImpl(WashClothesOrderView washClothesOrderView) {
        this.washClothesOrderView = washClothesOrderView;
        this.washClothesOrderModel = new WashClothesOrderModelImpl();
    }

    @Override
    public void refreshOrderInfos() {
        pageNo = 1;
        WashClothesOrderVo vo = new WashClothesOrderVo();
        vo.setPageSize(pageSize);
        vo.setPageNo(pageNo);
        washClothesOrderModel.getWashClothesOrder(vo, new WashClothesOrderModelImpl.WashClothesOrderListListener() {
            @Override
            public void onSuccess(List<WashClothesOrderDto> washClothesOrderDtos) {
                washClothesOrderView.getWashOrderSuccess(washClothesOrderDtos);
            }

            @Override
            public void onFailure(String msg) {
                washClothesOrderView.getWashOrderFailure(msg);
            }
        });
    }

    @Override
    public void addOrderInfos() {
        // Incremented before the request. For example, 2 becomes 3 and drops back to 2 if page 3
        // is empty, so the next call asks for page 3 again.
        pageNo++;
        WashClothesOrderVo vo = new WashClothesOrderVo();
        vo.setPageSize(pageSize);
        vo.setPageNo(pageNo);
        washClothesOrderModel.getWashClothesOrder(vo, new WashClothesOrderModelImpl.WashClothesOrderListListener() {
            @Override
            public void onSuccess(List<WashClothesOrderDto> washClothesOrderDtos) {
                // The guard keeps pageNo at least 1, and the view still receives the empty list.
                if (!EmptyUtils.isNotEmpty(washClothesOrderDtos)) {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
                washClothesOrderView.getWashOrderSuccess(washClothesOrderDtos);
            }

            @Override
            public void onFailure(String msg) {
                washClothesOrderView.getWashOrderFailure(msg);
                // A failed load also undoes the increment, after the view has been told.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }
}
