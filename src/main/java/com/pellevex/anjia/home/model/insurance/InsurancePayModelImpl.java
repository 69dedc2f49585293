/*
 * Posts a payment request for an insurance order and reports back through PayListener. The params
 * start from a fresh BaseVo. The device's default Bluetooth adapter address, the vo's user name as
 * phone, the fee, the pay type, a fixed version and the order number are then added. A 200 reply
 * passes the orderNo read from the extra data to paySuccess. Other codes pass the server message
 * to payFailure, and transport errors pass a fixed retry-later text.
 */
package com.pellevex.anjia.home.model.insurance;

import android.bluetooth.BluetoothAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InsurancePayModelImpl implements InsurancePayModel {
    private static final String TAG = "InsurancePayModelImpl";

    @Override
    public void goPay(final InsurancePayModel.PayListener listener, String orderNo, String feePayType, String payfee) {
        final String url = "https://admin.service.example/carinsurance/order/orderPayment.jhtml";
        BaseVo vo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        params.addBodyParameter("phoneMac", BluetoothAdapter.getDefaultAdapter().getAddress());
        // The phone value is read from the same freshly built vo that was used to make the params.
        params.addBodyParameter("phone",vo.getUserName());
        params.addBodyParameter("fee",payfee);
        params.addBodyParameter("feePayType", feePayType);
        params.addBodyParameter("version","1.0");
        params.addBodyParameter("orderNo",orderNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("onSuccess: " + result);
                BaseDto dto = JSON.parseObject(result, BaseDto.class);
                if (dto.getCode() == 200) {
                    JSONObject jsonObject = dto.getExtrDatas(JSONObject.class);
                    // paySuccess receives only the order number echoed in the extra data, not the
                    // whole reply.
                    listener.paySuccess(jsonObject.getString("orderNo"));
                } else {
                    listener.payFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Every transport error, timeout or not, yields this same message.
                listener.payFailure("连接服务器失败,请稍候再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
