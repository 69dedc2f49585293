/*
 * Lazily created singleton that reads every row of the stored license plate table from the app
 * database.
 */
package com.cc.Brake;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.home.dto.LicensePlateDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户可开道闸的车牌：首页同步到本地的开闸车牌表（open_brake_license_plate_table）。
 */
public class BrakeRepository {

	private static BrakeRepository instance;

	public static BrakeRepository getInstance() {
		if (instance == null)
			instance = new BrakeRepository();
		return instance;
	}

	public ArrayList<LicensePlateDto> getBrakes() {
		ArrayList<LicensePlateDto> brakes = new ArrayList<LicensePlateDto>();
		try {
			// Rows are copied into a fresh list, so callers always get an ArrayList. A null result
			// or any query error leaves that list empty, and the error is printed.
			List<LicensePlateDto> all = AxdApplication.DB.selector(LicensePlateDto.class).findAll();
			if (all != null)
				brakes.addAll(all);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brakes;
	}
}
