/*
 * Supplies card number, real name and bank name for binding a bank card, and gets the binding
 * result text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;

public interface BindBankAccountView extends BaseView{
	
		String getBankNumber();
		String getRealName();
		String getBankName();
        void onBindingSuccess(String msg);
        void onBindingFail(String msg);
        
}
