/*
 * Uploads a voice file with its metadata as a multipart POST and reports success or failure to a
 * SetVoiceByDeviceLinstener. The value object supplies the form fields, the audio file is attached
 * separately, and xUtils runs the request asynchronously. A non-empty reply is parsed with
 * fastjson into a BaseDto, and only code 200 counts as success.
 */
package com.pellevex.anjia.voice.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.SetVoiceByDeviceVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.common.util.FileUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SetVoiceByDeviceModelImpl implements SetVoiceByDeviceModel {

    public void setVoiceByDevice(SetVoiceByDeviceVo setVoiceByDeviceVo, final SetVoiceByDeviceLinstener listener){
        // Multipart params are used because the request carries a file alongside the value
        // object's fields.
        RequestParams params =HttpUtil.convertVo2MultipartParams(setVoiceByDeviceVo, "https://admin.server.example/smartVoice/setVoiceByDevice.jhtml");
        // The file goes in the "voice" part, resolved from the value object's file path through
        // xUtils' FileUtil.getCacheDir.
        params.addBodyParameter("voice", FileUtil.getCacheDir(setVoiceByDeviceVo.getFilePath()),"audio/pcm/wav");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is treated as a failure before any parsing, with a fixed message.
                if (TextUtils.isEmpty(result)){
                    listener.setVoiceByDeviceFailure("设置语音失败，请稍候再试");
                }else {
                    BaseDto baseDto= JSON.parseObject(result, BaseDto.class);

                    // Only 200 reaches the success callback; every other code passes the server's
                    // message to the failure callback.
                    switch (baseDto.getCode()){
                        case 200:
                            listener.setVoiceByDeviceSuccess(baseDto.getMsg());
                            break;
                        default:
                            listener.setVoiceByDeviceFailure(baseDto.getMsg());
                            break;
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and unknown hosts each get their own message. Anything else falls back
                // to the same text used for an empty reply.
                if (ex instanceof SocketTimeoutException) {
                    listener.setVoiceByDeviceFailure("连接服务器失败，请稍候再试");
                }else if (ex instanceof UnknownHostException){
                    listener.setVoiceByDeviceFailure("网络连接失败，请检查网络");
                } else {
                    listener.setVoiceByDeviceFailure("设置语音失败，请稍候再试");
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
