/*
 * Screen contract for bank accounts: success and failure messages, plus a refreshed BankAccount
 * list to display.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.BankAccount;

import java.util.List;

public interface BankAccountView extends BaseView{

	void onSuccess(String msg);
	void onFail(String msg);
	/**
	 * 获取到数据，并刷新
	 */
	void notifyDataSetChanged(List<BankAccount> accuntDtos);

}
