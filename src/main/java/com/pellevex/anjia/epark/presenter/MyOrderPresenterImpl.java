/*
 * Loads a user's parking orders page by page and passes them to the view. Two request paths share
 * one page counter. getMyOrderList and refreshOrderList ask the model for order records, while
 * refreshOrderInfos and addOrderInfos ask for stop records, which onGetRecordSuccess merges into
 * one list. Refresh methods reset the counter to 1 and load-more advances it before the request.
 * An empty page or a failure steps the counter back, so the next load-more asks for the same page
 * again. Cancelling an order is forwarded to the model, and its result to the view.
 */
package com.pellevex.anjia.epark.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyOrderListRecord;
import com.pellevex.anjia.epark.dto.AllListDto;
import com.pellevex.anjia.epark.dto.OrderByModefyDateDesc;
import com.pellevex.anjia.epark.model.MyOrderModel;
import com.pellevex.anjia.epark.model.MyOrderModelImpl;
import com.pellevex.anjia.epark.view.MyOrderView;
import com.pellevex.anjia.epark.vo.StopRecordVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.vo.MyOrderListVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyOrderPresenterImpl implements MyOrderPresenter, MyOrderModelImpl.GetMyOrderListListener {

    private MyOrderView mMyOrderView;
    private MyOrderModel mMyOrderModel;

    private final int pageSize = 10;
    /**
     * Page counter shared by both request paths; the callbacks never lower it below 1.
     */
    private int pageNo = 1;

    /**
     * Lists from the most recent stop-record response; each successful response replaces them.
     */
    private List<AllListDto> mParkingListDtoList;
    private List<AllListDto> mReserveListDtoList;
    private List<AllListDto> mRealTimeListDtoList;
    private List<AllListDto> mSortListDto;

    public MyOrderPresenterImpl(MyOrderView myOrderView) {
        this.mMyOrderView = myOrderView;
        this.mMyOrderModel = new MyOrderModelImpl();
    }

    @Override
    public void getMyOrderList(Integer statues) {
        // Sends whatever page the counter holds now, without moving it.
        MyOrderListVo vo = new MyOrderListVo(pageSize, pageNo, statues);
        mMyOrderModel.getMyOrderList(vo, this);
    }

    @Override
    public void refreshOrderList(Integer statues) {
        pageNo = 1;
        MyOrderListVo vo = new MyOrderListVo(pageSize, pageNo, statues);
        mMyOrderModel.getMyOrderList(vo, this);
    }

    @Override
    public void refreshOrderInfos(Integer statues) {
        pageNo = 1;
        StopRecordVo stopRecordVo = new StopRecordVo();
        stopRecordVo.setVersion("2.0");
        stopRecordVo.setPageNo(pageNo);
        stopRecordVo.setPageSize(pageSize);
        mMyOrderModel.getMyStopRecords(stopRecordVo, this);
    }

    @Override
    public void addOrderInfos(Integer statues) {
        // Advancing first means the request asks for the next page. For example, with pageNo 2
        // this asks for page 3, and an empty reply or a failure returns the counter to 2.
        pageNo++;
        StopRecordVo stopRecordVo = new StopRecordVo();
        stopRecordVo.setVersion("2.0");
        stopRecordVo.setPageNo(pageNo);
        stopRecordVo.setPageSize(pageSize);
        mMyOrderModel.getMyStopRecords(stopRecordVo, this);
    }

    @Override
    public void cancelOrder(String id) {
        mMyOrderModel.cancelOrder(id, this);
    }

    @Override
    public void onSuccess(List<MyOrderListRecord> myOrderListRecords) {
        if (!EmptyUtils.isNotEmpty(myOrderListRecords)) {
            // Rolls back the advance made by addOrderInfos, so the same page is asked for again
            // next time.
            if (pageNo > 1) pageNo--;
        }
        mMyOrderView.onGetEParkSuccess(myOrderListRecords);
    }

    @Override
    public void onFail(String msg) {
        mMyOrderView.onGetEParkFail(msg);
        // The counter rolls back after the view is told, so a retried load-more repeats the failed
        // page.
        if (pageNo > 1) pageNo--;
    }

    @Override
    public void onGetRecordSuccess(BaseDto baseDto) {
        // Builds the merged list. Parking records are tagged type 1 and reserve records type 2,
        // then combined and sorted with OrderByModefyDateDesc. Real-time records are tagged type 0
        // and stay at the front in response order, with the sorted records appended after them.
        mSortListDto = new ArrayList<>();
        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
        mParkingListDtoList = JSON.parseArray(jsonObject.getString("parkingList"), AllListDto.class);
        if (EmptyUtils.isNotEmpty(mParkingListDtoList)) {
            for (int i = 0; i < mParkingListDtoList.size(); i++) {
                mParkingListDtoList.get(i).setType(1);
            }
            mSortListDto.addAll(mParkingListDtoList);
        }
        mReserveListDtoList = JSON.parseArray(jsonObject.getString("reserveList"), AllListDto.class);
        if (EmptyUtils.isNotEmpty(mReserveListDtoList)) {
            for (int i = 0; i < mReserveListDtoList.size(); i++) {
                mReserveListDtoList.get(i).setType(2);
            }
            mSortListDto.addAll(mReserveListDtoList);
        }
        if (EmptyUtils.isNotEmpty(mSortListDto)) {
            Collections.sort(mSortListDto, new OrderByModefyDateDesc());
        }
        mRealTimeListDtoList = JSON.parseArray(jsonObject.getString("realTimeList"), AllListDto.class);
        // A missing or empty real-time list is replaced by a new empty one, so the sorted records
        // can still be appended to it.
        if (!EmptyUtils.isNotEmpty(mRealTimeListDtoList)) {
            mRealTimeListDtoList = new ArrayList<>();
        }else for (int i = 0; i < mRealTimeListDtoList.size(); i++) {
            mRealTimeListDtoList.get(i).setType(0);
        }
        mRealTimeListDtoList.addAll(mSortListDto);
        // An empty page steps the counter back as in onSuccess; the view tells "no more" from "no
        // orders" itself.
        if (!EmptyUtils.isNotEmpty(mRealTimeListDtoList)) {
            if (pageNo > 1) pageNo--;
        }
        mMyOrderView.onGetRecordSuccess(mRealTimeListDtoList);
    }

    @Override
    public void onGetRecordFail(String msg) {
        mMyOrderView.onGetRecordFail(msg);
        if (pageNo > 1) pageNo--;
    }

    @Override
    public void cancelOrderSuccess(String msg) {
        mMyOrderView.cancelSuccess(msg);
    }

    @Override
    public void cancelOrderFail(String msg) {
        mMyOrderView.cancelFail(msg);
    }
}
