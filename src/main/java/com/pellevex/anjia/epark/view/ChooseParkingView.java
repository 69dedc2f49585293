package com.pellevex.anjia.epark.view;

import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;

import java.util.List;

/**
 * Description :选择停车场页面
 */
public interface ChooseParkingView {
	
	/**
	 * 停车场列表为空
	 */
	void noParkingList();
	/**
	 * These only carry a message; the list itself arrives through notifyDataSetChanged.
	 */
	void onSuccess(String msg);
	void onFail(String msg);
	/**
	 * 展示进度条
	 */
	void showProgressDialog();
	/**
	 * list列表有数据
	 */
	void showParkingList();
	/**
	 * 刷新页面
	 * @param parkingRealStatusRecord
	 */
	void notifyDataSetChanged(List<ReqParkingRealStatusRecord> parkingRealStatusRecord);
	/**
	 * 返回搜索关键字
	 * @return
	 */
	public String getKeyWords();
	/**
	 * 返回纬度
	 * @return
	 */
	public double getLatiude();
	/**
	 * 返回经度
	 * @return
	 */
	public double getLongitude();
}
