/*
 * Supplies an id, a city code and coordinates for a voucher request, and receives its success or
 * failure message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;

public interface ReceiveVouchersView extends BaseView{
	
	public String getId();
	
	public String getCityCode();
	
	public double getLat();
	
	public double getLng();

	void receiveVouchersSuccess(String msg);

	void receiveVouchersFailure(String msg);
}
