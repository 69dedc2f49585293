/*
 * Fetches payment gateway settings from the server and stores them in the static Constant config.
 * A POST with the type, plus a number when given, is sent asynchronously. On a code-200 reply, the
 * WeChat and Alipay keys from the extra data overwrite Constant.WxCofig and Constant.AlipayConfig
 * before success is reported. The payment presenter reads those fields, so a payment started
 * earlier sees the values they held before.
 */
package com.pellevex.anjia.Pay.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PaySettingModelImpl implements PaySettingModel {
    private static final String TAG = "PaySettingModelImpl";

    @Override
    public void getPaySetting(String type, String connectionNumber, final GetPaySettingListener getPaySettingListener) {
        BaseVo baseVo = new BaseVo();
        // The empty BaseVo only builds the base request. The query fields are added below.
        RequestParams requestParams = HttpUtil.convertVo2Params(baseVo, "https://admin.pay-gateway.example/common/configurationInfo/getPaymentSettings.jhtml");
        requestParams.addBodyParameter("type",type);
        // number is added only when hasLength accepts connectionNumber. Otherwise the request
        // carries type alone.
        if(StringUtils.hasLength(connectionNumber)){
            requestParams.addBodyParameter("number",connectionNumber);
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                // the response carries payment keys, so its content is not logged
                LogUtil.d(TAG + "-->getPaySetting-->onSuccess");
                if(StringUtils.hasLength(result)){
                    final BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    // Only code 200 applies the settings. Any other code forwards the server
                    // message and leaves the previous Constant values in place.
                    if(baseDto.getCode() == 200){
                        final JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        // These static fields are shared process-wide, so each success replaces
                        // the keys used by every later WeChat or Alipay payment.
                        Constant.WxCofig.APP_ID = jsonObject.getString("wx_app_id");
                        Constant.WxCofig.MCH_ID = jsonObject.getString("wx_mch_id");
                        Constant.WxCofig.API_KEY = jsonObject.getString("wx_api_key");
                        Constant.AlipayConfig.seller = jsonObject.getString("ali_seller");
                        Constant.AlipayConfig.partner = jsonObject.getString("ali_partner");
                        Constant.AlipayConfig.rsaPrivate = jsonObject.getString("ali_rsa_private");
                        Constant.AlipayConfig.rsaPublic = jsonObject.getString("ali_rsa_public");
                        jsonObject.getString("type");
                        getPaySettingListener.getPaySettingSuccess();
                    }else{
                        getPaySettingListener.getPaySettingFailure(baseDto.getMsg());
                    }
                }else{
                    getPaySettingListener.getPaySettingFailure("服务端没有返回信息");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d(TAG + "-->getPaySetting-->onError-->Throwable:" + ex);
                // Timeouts get their own retry message, and all other errors share a generic one.
                if(ex instanceof SocketTimeoutException){
                    getPaySettingListener.getPaySettingFailure("连接超时,请稍候再试");
                }else{
                    getPaySettingListener.getPaySettingFailure("获取支付信息失败,请稍候再试");
                }
                ex.printStackTrace();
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
