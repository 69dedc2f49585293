/*
 * Declares three scan-driven requests: redeeming a coupon, authorizing a car from a JSON body, and
 * resolving a device's pay QR code. Each has its own listener with one success method and one
 * failure method that carries a message string.
 */
package com.pellevex.anjia.home.model.scancode;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.vo.CouponVo;

public interface QRCodeModel {

    void goCoupon(CouponVo vo,CouponListener listener);

    interface CouponListener{
        void couponSuccess();
        void couponFailure(String errMsg);
    }

    void goAddCar(JSONObject vo,AddCarListener listener);

    interface AddCarListener{
        void addCarSuccess();
        void addCarFailure(String errMsg);
    }

    void resolvePayQRCode(String deviceCode, String userName, ResolvePayQRCodeListener listener);

    interface ResolvePayQRCodeListener{
        void resolvePayQRCodeSuccess(String coinCountOnce, String orderNo, String businessAddress);
        void resolvePayQRCodeFailure(String errMsg);
    }

}
