/*
 * Supplies bank number and withdrawal amount, and gets a success callback.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface WithDrawView extends BaseView {

	String getbankNumber();

	double getWithDrawAmmount();

	void reqSuccess();

}
