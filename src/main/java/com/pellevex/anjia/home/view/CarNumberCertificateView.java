/*
 * Screen contract: supplies car number, engine number and frame, receives certificate outcome.
 */
package com.pellevex.anjia.home.view;

public interface CarNumberCertificateView {

	public String getCarNum();

	public String getEngineNumber();

	public String getCarFrame();

	public void onCertificateSuccess();

	public void onCertificateFailure(String errMsg);
}
