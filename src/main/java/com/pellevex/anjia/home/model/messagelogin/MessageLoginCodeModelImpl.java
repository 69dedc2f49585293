/*
 * Requests an SMS login code by posting the given value object and reports the outcome through
 * MessageLoginCodeListListener. The reply is parsed as a BaseDto; code 200 is success and hands
 * over the whole DTO, any other code hands over the server's msg, and transport errors get one
 * fixed message.
 */
package com.pellevex.anjia.home.model.messagelogin;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.MessageLoginCodeVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取手机验证码
 */

public class MessageLoginCodeModelImpl implements MessageLoginCodeModel{

    /**
     * Declared here rather than in the interface, so callers of the interface depend on this
     * implementation class for their listener type.
     */
    public interface MessageLoginCodeListListener{
        void getMessageLoginCodeSuccess(BaseDto baseDto);
        void getMessageLoginCodeFailure(String errMsg);
    }

    @Override
    public void getMessageLoginCodes(MessageLoginCodeVo messageLoginCodeVo, final MessageLoginCodeListListener listener) {
        String url = "https://admin.example/common/SMSCode/getSMSCode.jhtml";
        RequestParams requestParams = HttpUtil.convertVo2Params(messageLoginCodeVo, url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //返回200，则获取到进行手机验证码登录的验证码成功，否则获取验证码失败
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if(baseDto.getCode() == 200) {
                    listener.getMessageLoginCodeSuccess(baseDto);
                } else {
                    listener.getMessageLoginCodeFailure(baseDto.getMsg());
                }
                // The raw reply is logged at error level after the listener has been called.
                LogUtil.e(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Every transport error, whatever its type, yields the same fixed message.
                listener.getMessageLoginCodeFailure("网络异常，请稍后在试......");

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
