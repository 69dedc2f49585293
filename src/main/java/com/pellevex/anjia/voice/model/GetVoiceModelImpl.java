/*
 * Fetches a device's voice list from the server and reports one of three outcomes to a
 * GetVoiceListListener. The request is built from the value object and posted asynchronously with
 * xUtils. fastjson parses the JSON reply into a BaseDto, and its code picks the listener method.
 * Transport errors arrive through onError instead.
 */
package com.pellevex.anjia.voice.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.GetVoiceDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.GetVoiceVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetVoiceModelImpl implements GetVoiceModel {

    @Override
    public void getVoices(GetVoiceVo getVoiceVo, final GetVoiceModelImpl.GetVoiceListListener listener) {
        // The value object's fields become the request parameters for the voice-list endpoint.
        RequestParams params = HttpUtil.convertVo2Params(getVoiceVo, "https://admin.server.example/smartVoice/getVoiceByDevice.jhtml");
        // post returns at once, and these callbacks call the listener later; a cancelled request
        // reports nothing to it.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto= JSON.parseObject(result, BaseDto.class);
                switch (baseDto.getCode()){
                    case 200:
                        // On code 200 the payload is read as an object whose "records" field holds
                        // the JSON array of GetVoiceDto entries.
                        JSONObject jsonObject=baseDto.getExtrDatas(JSONObject.class);
                        List<GetVoiceDto> list= JSON.parseArray(jsonObject.getString("records"),GetVoiceDto.class);
                        listener.getVoiceSuccess(list);
                        break;
                    // Code 1001 is reported as an empty result rather than a failure, passing on
                    // the server's message.
                    case 1001:
                        listener.noDatas(baseDto.getMsg());
                        break;
                    // Any other code is a failure carrying the server's message.
                    default:
                        listener.getVoiceFailure(baseDto.getMsg());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout gets its own message, and every other transport error gets a generic
                // one.
                if (ex instanceof SocketTimeoutException){
                    listener.getVoiceFailure("服务器响应超时，请稍后再试");
                }else {
                    listener.getVoiceFailure("未获取到相关数据，请稍后再试");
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
     * Callbacks supplied by the caller; one of them is invoked for each response handled above.
     */
    public interface GetVoiceListListener{
        void getVoiceSuccess(List<GetVoiceDto> list);
        void getVoiceFailure(String msg);
        void noDatas(String msg);
    }
}
