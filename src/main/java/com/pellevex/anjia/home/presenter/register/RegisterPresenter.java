/*
 * Declares the registration actions: submitting the form and requesting a verification code.
 */
package com.pellevex.anjia.home.presenter.register;

public interface RegisterPresenter {
	void register();
	void getVerificationCode();
}
