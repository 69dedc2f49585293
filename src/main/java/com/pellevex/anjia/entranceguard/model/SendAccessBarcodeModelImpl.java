/*
 * Posts the caller's SendAccessBarcodeVo to the guest access-barcode endpoint and reports the
 * result. With code 200, the response's extra data becomes a SendAccessBarcodeDto for the success
 * callback. Otherwise the failure message is the server's msg, a string resource for timeout or
 * unknown-host errors, or a fixed fallback.
 */
package com.pellevex.anjia.entranceguard.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.SendAccessBarcodeDto;
import com.pellevex.anjia.entranceguard.vo.SendAccessBarcodeVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SendAccessBarcodeModelImpl implements SendAccessBarcodeModel {
    @Override
    public void sendAccessBarcode(SendAccessBarcodeVo vo, final SendAccessBarcodeListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(vo, "https://server.example/intelligent/access/guest/sendAccessBarcode.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    listener.sendAccessBarcodeFailure("生成开门条码失败，请稍候再试");
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // The switch has only the 200 case, so any other code, such as 500, falls to
                    // default and forwards the server msg.
                    switch (baseDto.getCode()){
                        case 200://成功
                            SendAccessBarcodeDto dto = baseDto.getExtrDatas(SendAccessBarcodeDto.class);
                            listener.sendAccessBarcodeSuccess(dto);
                            break;
                        default:
                            listener.sendAccessBarcodeFailure(baseDto.getMsg());
                            break;
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Resources are looked up through the application singleton only when an error
                // occurs.
                Resources res= AxdApplication.getInstance().getResources();
                if (ex instanceof SocketTimeoutException) {//连接超时
                    listener.sendAccessBarcodeFailure(res.getString(R.string.req_socket_timeout));
                } else if (ex instanceof UnknownHostException) {//离线
                    listener.sendAccessBarcodeFailure(res.getString(R.string.req_no_net));
                } else {
                    listener.sendAccessBarcodeFailure("生成开门条码失败，请稍候再试");
                }
                ex.printStackTrace();
            }

            // Cancellation leaves the listener uncalled.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
