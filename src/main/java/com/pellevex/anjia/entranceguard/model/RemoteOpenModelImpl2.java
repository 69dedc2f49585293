/*
 * Offers two door-open requests over xUtils. remoteOpen posts an access number to the Wi-Fi
 * remote-open endpoint and reports to the listener stored at construction. remoteOpenDoor posts an
 * access number and a MAC to a different endpoint and reports to a listener passed with each call.
 * Both treat a parsed body with code 200 as success and any other code as a failure carrying the
 * server message. Socket timeouts go to a separate timeout callback.
 */
package com.pellevex.anjia.entranceguard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RemoteOpenModelImpl2 {
    /**
     * Set once in the constructor and shared by every remoteOpen call; remoteOpenDoor does not use
     * it.
     */
    private RemoteOpenModel.RemoteOpenListener listener;

    public RemoteOpenModelImpl2(RemoteOpenModel.RemoteOpenListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the request from a new BaseVo instead of one supplied by the caller, then adds
     * accessNumber as a body field.
     */
    public void remoteOpen(String accessNumber) {
        RequestParams params = HttpUtil.convertVo2Params(new BaseVo(),"https://server.example/intelligent/access/wifi/remoteOpen.jhtml");
        params.addBodyParameter("accessNumber",accessNumber);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    listener.remoteOpenError("开门失败,稍后再试 ");

                } else {
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    if (baseDto.getCode() == 200) {
                        listener.remoteOpenSuccess(baseDto);
                    } else {
                        listener.remoteOpenError(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A socket timeout goes to remoteOpenTimeOut. Every other exception gets the same
                // retry-later message as an empty body.
                if (ex instanceof SocketTimeoutException) {
                    listener.remoteOpenTimeOut("连接服务器超时，请稍后再试...");
                } else {
                    listener.remoteOpenError("开门失败,稍后再试 ");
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

    /**
     * The listener parameter shadows the field, so this call's results go only to the listener
     * passed here.
     */
    public void remoteOpenDoor(String accessNum,String accessMac,final RemoteOpenDoorModel.RemoteOpenDoorListener listener){
        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(), "https://server.example/intelligent/access/remoteOpenDoor.jhtml");
        requestParams.addBodyParameter("accessNum",accessNum);
        requestParams.addBodyParameter("accessMac",accessMac);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // hasLength chooses between parsing the body and the no-data failure. Code 200
                // calls remoteOpenDoorSuccess, while a code such as 404 calls
                // remoteOpenDoorFailuer with the server msg.
                if(StringUtils.hasLength(result)){
                    BaseDto dto = JSON.parseObject(result,BaseDto.class);
                    if(dto.getCode() == 200 )
                        listener.remoteOpenDoorSuccess(dto);
                    else
                        listener.remoteOpenDoorFailuer(dto.getMsg());
                }else {
                    listener.remoteOpenDoorFailuer("服务器没有返回数据");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException ) {
                    listener.remoteOpenDoorTimeOut("开门超时");
                } else {
                    listener.remoteOpenDoorFailuer("开门失败");
                }
                ex.printStackTrace();
            }

            // As in remoteOpen, cancellation and completion are ignored, so a cancelled request
            // triggers no callback.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
