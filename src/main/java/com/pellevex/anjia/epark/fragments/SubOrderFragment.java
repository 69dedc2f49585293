/*
 * Routes the reservation results of MyOrderView into hooks that each reservation page provides. A
 * non-empty list is handed to notifyDataSetChanged and the list is shown. An empty list shows the
 * no-data view only if no records have arrived yet. Failures go to onFail, and the order-centre
 * callbacks are left empty.
 */
package com.pellevex.anjia.epark.fragments;

import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.dto.MyOrderListRecord;
import com.pellevex.anjia.epark.dto.AllListDto;
import com.pellevex.anjia.epark.view.MyOrderView;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

/**
 * 预约订单各分页的共同部分：订单接口（MyOrderPresenter）以 onGetEParkSuccess / onGetEParkFail 返回预约记录，
 * 这里接到各分页的刷新列表、有无数据和成功、失败的处理上
 */
public abstract class SubOrderFragment extends BaseFragment implements MyOrderView {
    /**
     * 已经显示过记录：之后返回的空页只表示没有更多，不再切到无数据页面
     */
    private boolean hasRecords;

    @Override
    public void onGetEParkSuccess(List<MyOrderListRecord> list) {
        // An empty later page, such as a second page after ten records, leaves the shown list
        // alone; onSuccess(null) runs in every case.
        if (EmptyUtils.isNotEmpty(list)) {
            hasRecords = true;
            notifyDataSetChanged(list);
            showParkingList();
        } else if (!hasRecords) {
            noParkingList();
        }
        onSuccess(null);
    }

    @Override
    public void onGetEParkFail(String msg) {
        onFail(msg);
    }

    // 以下是订单中心（停车记录、取消订单）的回调，预约分页不请求它们

    @Override
    public void cancelSuccess(String msg) {
    }

    @Override
    public void cancelFail(String msg) {
    }

    @Override
    public void onGetRecordSuccess(List<AllListDto> list) {
    }

    @Override
    public void onGetRecordFail(String msg) {
    }
}
