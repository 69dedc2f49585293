/*
 * Screen contract for license plates: receives results of setting a default card and of listing
 * LicenseListDto entries, and supplies a plate via getLinse and the isByDevoluted flag.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.my.dto.LicenseListDto;

import java.util.List;

public interface CardView extends BaseView {
	public void setDefaultCardSuccess(String message);
	public void setDefaultCardFailuer(String message);

	public void queryMyCradSuccess(List<LicenseListDto> licenseDtos);

	public void queryMyCradFailuer(String message);

	
	public boolean isByDevoluted();
	public String getLinse();
}
