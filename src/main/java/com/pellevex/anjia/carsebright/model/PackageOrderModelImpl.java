/*
 * Places and cancels orders with xUtils POST requests. bookingOrder reads the images currently
 * held by the MyBimap singleton, compresses each one and attaches it as a JPEG file part next to
 * the order fields, so the image selection must be filled in before the call. Both methods treat
 * an empty body as a failure, parse the rest with fastjson and accept only code 200. Transport
 * errors are split into a socket-timeout message and a general one. bookingOrder passes a null
 * throwable on every failure path.
 */
package com.pellevex.anjia.carsebright.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.carsebright.global.MyBimap;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CarBrighterOrderDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.vo.CarBrighterOrderVo;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下单的具体实现类
 */
public class PackageOrderModelImpl implements PackageOrderModel {

    @Override
    public void bookingOrder(CarBrighterOrderVo carBrighterOrderVo, final PackageOrderListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(carBrighterOrderVo, "https://admin.carwash.example/carbrighter/order/bookingOrder.jhtml");
        // Multipart encoding is needed because the loop below adds image streams as file parts.
        requestParams.setMultipart(true);
        ArrayList<ImageItem> tempSelectBitmap = MyBimap.getInstance().getTempSelectBitmap();
        if (EmptyUtils.isNotEmpty(tempSelectBitmap)){
            // Every image is sent under the same field name, fileslocationImage, so the server
            // receives a repeated field. Each part is named after the last segment of its
            // imagePath, so a path ending in a.jpg is sent as a.jpg.
            for (int i = 0; i < tempSelectBitmap.size(); i++) {
                    requestParams.addBodyParameter("fileslocationImage", Bimp.Bitmap2IS(Bimp.compressImage(tempSelectBitmap.get(i).getBitmap())), "image/jpeg", new File(tempSelectBitmap.get(i).imagePath).getName());
            }
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty body is reported as a failed order and is not parsed.
                if (StringUtils.hasLength(s)) {
                    CarBrighterOrderDto dto = JSON.parseObject(s, CarBrighterOrderDto.class);
                    if (dto.getCode() == 200) {
                        // Both the parsed DTO and the raw JSON string are handed on, so the
                        // listener can use either.
                        listener.onSuccess(dto ,s);
                    } else {
                        listener.onFailure(dto.getMsg(),null);
                    }
                } else {
                    listener.onFailure("下单失败", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A socket timeout gets its own message; every other throwable is reported as a
                // plain booking failure.
                if (throwable instanceof SocketTimeoutException) {
                    listener.onFailure("连接服务器失败，请稍候再试", null);
                } else {
                    listener.onFailure("下单失败", null);
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void cancelOrder(CarBrighterOrderVo carBrighterOrderVo, final CancelOrderListener listener) {
        // Sends only the vo fields, with no multipart and no attachments.
        RequestParams requestParams = HttpUtil.convertVo2Params(carBrighterOrderVo, "https://admin.carwash.example/carbrighter/order/cancelOrder.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (StringUtils.hasLength(s)) {
                    BaseDto dto = JSON.parseObject(s, BaseDto.class);
                    if (dto.getCode()==200){
                        listener.cancelOrderSuccess();
                    }else {
                        listener.cancelOrderFailure(dto.getMsg());
                    }

                } else {
                    listener.cancelOrderFailure("取消订单失败,请稍后再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Timeouts are worded separately from other errors, and the throwable is printed
                // rather than passed to the listener.
                if (throwable instanceof SocketTimeoutException) {
                    listener.cancelOrderFailure("服务器连接超时，请稍后再试");
                }else {
                    listener.cancelOrderFailure("取消订单失败,请稍后再试");
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 下单监听接口
     */
    public interface PackageOrderListener {
        /**
         * success receives the parsed CarBrighterOrderDto and the raw reply text; failure receives
         * a message and a throwable that bookingOrder always leaves null.
         */
        void onSuccess(CarBrighterOrderDto dto,String result);

        void onFailure(String error,Throwable throwable);
    }
}
