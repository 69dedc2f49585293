/*
 * Operations a scan-screen presenter offers: classify a scanned code, redeem a coupon, add a
 * vehicle, resolve paid-package codes.
 */
package com.pellevex.anjia.home.presenter.scancode;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.vo.CouponVo;

public interface QRCodePresenter {
	//二维码识别
	void discernCode(String code);
	//赠送优惠券
	void goCoupon(CouponVo vo);
	//添加车辆
	void goAddCar(JSONObject vo);
	//解析付费套餐二维码信息
	void resolvePayQRCode(String code);

}
