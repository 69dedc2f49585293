/*
 * Callbacks a presenter uses to drive the parking-order list screen: empty or filled list states,
 * list refreshes, order-cancellation results, and separate success or failure results for the full
 * record list and the electronic-plate list.
 */
package com.pellevex.anjia.epark.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.MyOrderListRecord;
import com.pellevex.anjia.epark.dto.AllListDto;

import java.util.List;

/**
 * 描述：我的停车订单页面 UI层
 *
 */
public interface MyOrderView extends BaseView {
	/**
	 * 停车场列表为空
	 */
	void noParkingList();
	/**
	 * Generic result messages, distinct from the cancel and list-specific callbacks below.
	 */
	void onSuccess(String msg);
	void onFail(String msg);
	/**
	 * 取消订单成功
	 * @param msg
     */
	void cancelSuccess(String msg);
	/**
	 * 取消订单失败
	 * @param msg
     */
	void cancelFail(String msg);
	/**
	 * list列表有数据
	 */
	void showParkingList();
	/**
	 * 刷新页面
	 * @param parkingRealStatusRecord
	 */
	void notifyDataSetChanged(List<MyOrderListRecord> parkingRealStatusRecord);


	/**
	 * 添加全部列表记录请求成功
	 */
	void onGetRecordSuccess(List<AllListDto> list);
	/**
	 * 添加全部列表数据请求失败
	 */
	void onGetRecordFail(String msg);
	/**
	 * 添加电子车牌列表数据请求成功
	 */
	void onGetEParkSuccess(List<MyOrderListRecord> list);
	/**
	 * 添加电子车牌列表数据请求失败
	 */
	void onGetEParkFail(String msg);



}
