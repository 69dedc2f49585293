/*
 * Posts an OnlineAuthenticationAccessCardVo to the card activation endpoint and turns the reply
 * into one of the listener's success or failure callbacks. The raw reply is logged first and then
 * parsed into BaseDto. The failure message depends on the result code. Transport errors are split
 * by exception type.
 */
package com.pellevex.anjia.entranceguard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.vo.OnlineAuthenticationAccessCardVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OnlineAccessCardAuthenticationModelImpl implements OnlineAccessCardAuthenticationModel{
    @Override
    public void authenticateOnlineCard(OnlineAuthenticationAccessCardVo onlineAuthenticationAccessCardVo, final AuthenticateOnlineAccessCardListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(onlineAuthenticationAccessCardVo,
                "https://api.doorservice.example/intelligent/access/wifi/activateAccessCard.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw body is logged before the empty check, so empty replies are logged too.
                LogUtil.e(result);
                if(TextUtils.isEmpty(result)){
                    listener.authenticateOnlineAccessCardFailuer("操作失败,请稍候再试");
                }else{
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    int code = baseDto.getCode();
                    // Success sends an empty message. Code 1002 sends the code joined to the
                    // server text, e.g. code 1002 with msg "x" gives "1002x". Any other code sends
                    // only its digits, e.g. 500 gives "500", so the server text is dropped in that
                    // case.
                    switch (code){
                        case 200:
                            listener.authenticateOnlineAccessCardSuccess("");
                            break;
                        case 1002:
                            listener.authenticateOnlineAccessCardFailuer(baseDto.getCode()+baseDto.getMsg());
                            break;
                        default:
                            listener.authenticateOnlineAccessCardFailuer(baseDto.getCode()+"");
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout, an unresolvable host and all other errors each get their own message,
                // and the stack trace is printed afterwards in every case.
                if(ex instanceof SocketTimeoutException){
                    listener.authenticateOnlineAccessCardFailuer("连接服务器超时，请稍后再试");
                }else if(ex instanceof UnknownHostException){
                    listener.authenticateOnlineAccessCardFailuer("网络异常，请稍后再试...");
                } else {
                    listener.authenticateOnlineAccessCardFailuer("操作失败，请稍后再试");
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
