/*
 * Contract for claiming a voucher; the listener receives a message text on both success and
 * failure.
 */
package com.pellevex.anjia.home.model.receivevouchers;

import com.pellevex.anjia.home.Vo.ReceiveVouchersVo;

/**
 * 领取代金券
 */
public interface ReceiveVouchersModel {
	void receiveVouchers(ReceiveVouchersVo receiveVouchersVo, ReceiveVouchersListener listener);
	interface ReceiveVouchersListener{
		void receiveVouchersSuccess(String msg);
		void receiveVouchersFailure(String errMsg);
	}
}
