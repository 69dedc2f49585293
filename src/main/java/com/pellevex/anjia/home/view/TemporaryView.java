/*
 * Receives a list of TemporaryDto or a failure message; unlike most views here, it does not extend
 * BaseView.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.home.dto.TemporaryDto;

import java.util.List;

public interface TemporaryView {
	void getTemporarySuccess(List<TemporaryDto> userCarList);

	void getTemporaryFailure(String msg);
}
