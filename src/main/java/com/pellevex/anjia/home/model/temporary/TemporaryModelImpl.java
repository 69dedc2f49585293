/*
 * Sends a parking-information request through the xUtils HTTP client and reports the parking list,
 * or an error message, to a listener. HttpUtil turns the request object into POST parameters, and
 * the reply is parsed as a BaseDto. Only a code of 200 leads to reading the parkingList array of
 * TemporaryDto from its extra data. Other codes pass the server's message on. Transport failures
 * map to fixed texts, chosen by whether the error was a socket timeout.
 */
package com.pellevex.anjia.home.model.temporary;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.Vo.TemporaryVo;
import com.pellevex.anjia.home.dto.TemporaryDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TemporaryModelImpl implements TemporaryModel{
    @Override
    public void getTempory(TemporaryVo temporaryVo, final GetTemporaryListListener listener) {
        RequestParams params = HttpUtil.convertVo2Params(temporaryVo, "https://service.example/eparking/reqParkingInformation.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if(baseDto.getCode()==200){
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    // Only the parkingList key is read, and any other fields in the extra data are
                    // ignored.
                    List<TemporaryDto> temporaryDtoList = JSON.parseArray(jsonObject.getString("parkingList"),TemporaryDto.class);
                    listener.getSuccess(temporaryDtoList);
                }else{
                    listener.getFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout is reported as a connection failure, and any other throwable as
                // missing data. The stack trace is printed either way.
                if(ex instanceof SocketTimeoutException){
                    listener.getFailure("连接服务器失败,请稍候再试");
                }else{
                    listener.getFailure("未获取到相关信息，请稍后再试");
                }
                ex.printStackTrace();

            }

            // A cancelled request triggers no listener call.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public interface GetTemporaryListListener {
        void getSuccess(List<TemporaryDto> temporaryDtoList);
        void getFailure(String msg);
    }
}
