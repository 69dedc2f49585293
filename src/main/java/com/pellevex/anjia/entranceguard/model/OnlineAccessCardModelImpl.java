/*
 * Implements OnlineAccessCardModel with two asynchronous POSTs that differ only in endpoint and
 * listener: one activates a card and the other reports it lost. Both build parameters from the
 * same OnlineAccessCardVo, log the raw reply, parse it into BaseDto and map the code onto the
 * listener. Code 200 passes the server message as success text, and code 20002 passes only the
 * code as text. Any other code passes the server message as a failure, while empty bodies and
 * transport errors give fixed messages.
 */
package com.pellevex.anjia.entranceguard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.vo.OnlineAccessCardVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OnlineAccessCardModelImpl implements OnlineAccessCardModel{
    @Override
    public void activateOnlineCard(OnlineAccessCardVo onlineAccessCardVo, final ActivateOnlineAccessCardListener activateOnlineAccessCardListener) {
        // Activation posts to the same endpoint as OnlineAccessCardAuthenticationModelImpl but
        // maps the result codes differently, e.g. it passes the server message on success instead
        // of an empty string.
        RequestParams params = HttpUtil.convertVo2Params(onlineAccessCardVo,
                "https://api.doorservice.example/intelligent/access/wifi/activateAccessCard.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Logging comes before the empty check, so an empty reply is still logged.
                LogUtil.e(result);
                if(TextUtils.isEmpty(result)){
                    activateOnlineAccessCardListener.activateOnlineAccessCardFailuer("操作失败,请稍候再试");
                }else{
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    int code = baseDto.getCode();
                    switch (code){
                        case 200:
                            activateOnlineAccessCardListener.activateOnlineAccessCardSuccess(baseDto.getMsg());
                            break;
                        // For this code the failure text is the code itself, "20002", not the
                        // server message.
                        case 20002:
                            activateOnlineAccessCardListener.activateOnlineAccessCardFailuer(baseDto.getCode()+"");
                            break;
                        default:
                            activateOnlineAccessCardListener.activateOnlineAccessCardFailuer(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only SocketTimeoutException gets its own text; unlike the authentication model,
                // an unknown host falls into the generic message.
                if(ex instanceof SocketTimeoutException){
                    activateOnlineAccessCardListener.activateOnlineAccessCardFailuer("连接服务器超时，请稍后再试");
                }else{
                    activateOnlineAccessCardListener.activateOnlineAccessCardFailuer("操作失败，请稍后再试");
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

    @Override
    public void loseOnlineCard(OnlineAccessCardVo onlineAccessCardVo, final LostOnlineAccessCardListener lostOnlineAccessCardListener) {
        // Loss reporting mirrors activation step for step; only the endpoint and the listener
        // differ.
        RequestParams params = HttpUtil.convertVo2Params(onlineAccessCardVo,
                "https://api.doorservice.example/intelligent/access/wifi/lostAccessCard.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                if(TextUtils.isEmpty(result)){
                    lostOnlineAccessCardListener.lostOnlineAccessCardFailuer("操作失败，请稍后再试");
                }else{
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    int code = baseDto.getCode();
                    switch (code){
                        case 200:
                            lostOnlineAccessCardListener.lostOnlineAccessCardSuccess(baseDto.getMsg());
                            break;
                        // As in activation, this code is reported as the bare string "20002".
                        case 20002:
                            lostOnlineAccessCardListener.lostOnlineAccessCardFailuer(baseDto.getCode()+"");
                            break;
                        default:
                            lostOnlineAccessCardListener.lostOnlineAccessCardFailuer(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Whichever branch runs, the stack trace is printed after the listener has been
                // told.
                if(ex instanceof SocketTimeoutException){
                    lostOnlineAccessCardListener.lostOnlineAccessCardFailuer("连接服务器超时，请稍后再试");
                }else{
                    lostOnlineAccessCardListener.lostOnlineAccessCardFailuer("操作失败，请稍后再试");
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
