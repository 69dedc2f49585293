/*
 * Sends the three scan-driven requests with xUtils and turns each reply into listener calls.
 * goCoupon and resolvePayQRCode build form parameters through HttpUtil and read a BaseDto, where
 * code 200 means success and the details come from extrDatas. goAddCar instead posts a raw JSON
 * body and switches on a string code. All three handle errors the same way: a
 * SocketTimeoutException yields a connection message, any other error a request-specific message,
 * and the stack trace is printed.
 */
package com.pellevex.anjia.home.model.scancode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CouponDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.CouponVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QRCodeModelImpl implements QRCodeModel{

    @Override
    public void goCoupon(CouponVo vo, final CouponListener listener) {
        // The CouponVo's fields become the POST parameters for the coupon endpoint.
        RequestParams params = HttpUtil.convertVo2Params(vo,"https://admin.service.example/carbrighter/order/reqCoupons.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply that fails StringUtils.hasLength is reported as a failure before any
                // JSON parsing.
                if(!StringUtils.hasLength(result)){
                    listener.couponFailure("服务端未返回优惠券信息,请稍后再试");
                }else{
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    // On code 200, success also needs the CouponDto discount price to be zero or
                    // more, and a negative price gets no callback. Any other code passes the
                    // server's msg as the failure text.
                    if(baseDto.getCode() == 200){
                        CouponDto couponDto = baseDto.getExtrDatas(CouponDto.class);
                        if(couponDto.getDiscountPrice()>=0){
                            listener.couponSuccess();
                        }
                    }else {
                        listener.couponFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get a connection message and other errors a redemption message, and the
                // exception is printed in both cases.
                if(ex instanceof SocketTimeoutException){
                    listener.couponFailure("连接服务器失败,请稍后再试");
                }else{
                    listener.couponFailure("兑换优惠券失败,请稍后再试");
                }
            ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void goAddCar(JSONObject vo, final AddCarListener listener) {
        // The URL goes straight into RequestParams, so no HttpUtil parameters are added, and the
        // serialized JSONObject becomes the whole request body.
        RequestParams requestParams = new RequestParams("https://admin.service.example/PellevexBackstage/devolutionLicense/devolutionLicense.jhtml");
        requestParams.setBodyContent(vo.toJSONString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // An empty reply fails with a no-data message and the JSON is never parsed.
                if(!StringUtils.hasLength(result)){
                    listener.addCarFailure("添加授权车失败，服务器未返回数据");
                }else{

                    JSONObject jsonObject = JSON.parseObject(result);
                    String code = jsonObject.getString("code");

                    // Code 43000 is the only success code, and each other listed code maps to its
                    // own failure text. An unlisted code calls neither listener method.
                    switch (code){
                        case "43000":
                            listener.addCarSuccess();
                            break;
                        case "43001":
                            listener.addCarFailure("请选择正确的授权时间");
                            break;
                        case "43002":
                            listener.addCarFailure("该用户无权限授权此车牌");
                            break;
                        case "43003":
                            listener.addCarFailure("该车牌未被绑定");
                            break;
                        case "43004":
                            listener.addCarFailure("被授权用户未注册");
                            break;
                        case "43005":
                            listener.addCarFailure("授权用户未注册");
                            break;
                        case "43009":
                            listener.addCarFailure("您的二维码已经过期了");
                            break;
                        case "43010":
                            listener.addCarFailure("授权码错误！");
                            break;
                        case "43011":
                            listener.addCarFailure("授权码不存在");
                            break;
                        case "43012":
                            listener.addCarFailure("车牌未被绑定");
                            break;
                        case "43013":
                            listener.addCarFailure("您已绑定了此车牌，无需授权即可直接使用");
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Timeouts get a connection message, and any other error gets a message that
                // adding the authorized car failed.
                if(ex instanceof SocketTimeoutException){
                    listener.addCarFailure("连接服务器失败,请稍后再试");
                }else{
                    listener.addCarFailure("添加授权车失败,请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void resolvePayQRCode(String deviceCode, String userName, final ResolvePayQRCodeListener listener) {
        // A default BaseVo supplies the common parameters, version is fixed at 1.0, and deviceCode
        // is sent unchanged.
        RequestParams params = HttpUtil.convertVo2Params(new BaseVo(),"https://admin.service.example/royalstar/api/resolvePayQRCode.jhtml");
        params.addBodyParameter("version","1.0");
        params.addBodyParameter("deviceCode",deviceCode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                // Code 200 passes coinCountOnce, orderNo and businessAddress from extrDatas as
                // strings, in that argument order. Any other code forwards the server's msg.
                if(baseDto.getCode() == 200){
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    listener.resolvePayQRCodeSuccess(jsonObject.getString("coinCountOnce"),jsonObject.getString("orderNo"),jsonObject.getString("businessAddress"));
                }else{
                    listener.resolvePayQRCodeFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get a connection message, and other errors get a message that the
                // device's payment information could not be fetched.
                if(ex instanceof SocketTimeoutException){
                    listener.resolvePayQRCodeFailure("连接服务器失败,请稍后再试");
                }else{
                    listener.resolvePayQRCodeFailure("获取当前设备支付信息失败,请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
