/*
 * Passes province, city and city code straight to its parent constructor and adds no fields of its
 * own.
 */
package com.pellevex.anjia.vo;

import com.pellevex.anjia.refuel.vo.HomeRefuelAdVo;

/**
 * 首页广告查询（省、市、城市编码），与加油首页广告的请求相同
 */
public class AdvVo extends HomeRefuelAdVo {

	public AdvVo(String province, String city, String cityCode) {
		super(province, city, cityCode);
	}
}
