/*
 * Receives LicenseListDto entries, supplies a plate string and the isByDevoluted flag, and offers
 * showLicensePlateList and noLicensePlateList display calls.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.my.dto.LicenseListDto;

import java.util.List;

public interface MyCarsView extends BaseView {

	public void notifyDataSetChanged(List<LicenseListDto> licenseListDto);

	public String licensePlate();

	public boolean isByDevoluted();

	public void showLicensePlateList();

	public void noLicensePlateList();
}
