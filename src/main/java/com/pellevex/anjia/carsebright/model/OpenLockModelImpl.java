/*
 * Sends an unlock request and an order-status check to the server as asynchronous xUtils POST
 * requests. Each method turns a value object into request parameters with
 * HttpUtil.convertVo2Params, parses the JSON reply with fastjson, and treats only code 200 as
 * success. checkOrderStatues also needs a bluetooth certificate in the reply's extra data before
 * it reports success. Results come back later through the listener interfaces declared at the end,
 * not as return values. The cancel and finish callbacks do nothing.
 */
package com.pellevex.anjia.carsebright.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CheckOrderStatuesDto;
import com.pellevex.anjia.dto.OpenLockDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.OpenLockVo;

import java.net.SocketTimeoutException;

import org.xutils.ex.HttpException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 开锁的数据访问层实现类
 */
public class OpenLockModelImpl implements OpenLockModel {
    /**
     * Posts vo to the URL the caller passes in. The server's msg goes to onSuccess on code 200 and
     * to onFailure on any other code. In the second case the throwable is null, so callers can
     * tell a server rejection from a transport error.
     */
    @Override
    public void openLock(final OnOpenLockListener listener, OpenLockVo vo, String URL) {
        RequestParams requestParams = HttpUtil.convertVo2Params(vo, URL);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                OpenLockDto openLockDto = JSON.parseObject(s, OpenLockDto.class);
                if (openLockDto.getCode() == 200) {
                    listener.onSuccess(openLockDto.getMsg());
                } else {
                    listener.onFailure(openLockDto.getMsg(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Every xUtils error, HTTP error statuses included, gets the same network message
                // here; the boolean argument is not used.
                listener.onFailure("网络异常，请检查网络", throwable);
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
     * Unlike openLock, this always posts to one fixed voucher-code endpoint, so no URL parameter
     * is taken.
     */
    @Override
    public void checkOrderStatues(final OnCheckOrderListener listener, OpenLockVo vo ) {
        RequestParams requestParams = HttpUtil.convertVo2Params(vo, "https://admin.carwash.example/carbrighter/order/findBoxVoucherCode.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                if (baseDto.getCode()==200){
                    // A 200 reply is still a failure unless the certificate passes
                    // StringUtils.hasLength; in that case the server's msg is reported with a null
                    // throwable.
                    CheckOrderStatuesDto dto = baseDto.getExtrDatas(CheckOrderStatuesDto.class);
                    if (StringUtils.hasLength(dto.getBluetoothCertificate())){
                        listener.onCheckSuccess(dto.getBluetoothCertificate());
                    }else {
                        listener.onCheckFailure(baseDto.getMsg(), null);
                    }
                }else {
                    listener.onCheckFailure(baseDto.getMsg(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any error without an HTTP reply from the server is shown as a network problem.
                // An HTTP error reply is shown to the user as an expired order.
                if (!(throwable instanceof HttpException)) {
                    listener.onCheckFailure("网络异常，请检查网络",throwable);
                }else {
                    listener.onCheckFailure("您的订单已经过期,请重新下单!",throwable);
                }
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
     * Listener for openLock: onSuccess carries the server message, and onFailure carries a message
     * plus a throwable that is null for non-200 replies.
     */
    public interface OnOpenLockListener {
        void onSuccess(String msg);

        void onFailure(String error, Throwable e);
    }
    /**
     * Listener for checkOrderStatues: success carries only the bluetooth certificate string, and
     * failure carries a user-facing message.
     */
    public interface OnCheckOrderListener {
        void onCheckFailure(String message, Throwable throwable);

        void onCheckSuccess(String bluetoothCertificate);

    }
}
