/*
 * Receives the MyPackagesDto list for the card screen, or failure text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.MyPackagesDto;

import java.util.List;

public interface MyCardView extends BaseView {

	void getCardSuccess(List<MyPackagesDto> myPackagesDtos);
	void getCardFail(String msg);
}
