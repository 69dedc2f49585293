/*
 * Fetches monthly-rent card records by posting the value object to the server. On code 200 it
 * hands the whole parsed response to the listener, and the caller extracts the data itself. Empty
 * bodies, non-200 codes and transport errors all go to onGetCardFailuer with a message.
 */
package com.pellevex.anjia.monthlyrent.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetCardModelImpl implements GetCardModel {

    @Override
    public void getCards(BaseVo carVo, final GetCardListener getCoponsListener) {
        RequestParams params = HttpUtil.convertVo2Params(carVo,"https://admin.service.example/Backstage/parkRate/reqParkRateRecord.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // A null or empty body is treated as a failure before parsing, so JSON.parseObject
                // never receives empty text.
                if(TextUtils.isEmpty(result)){
                    getCoponsListener.onGetCardFailuer("获取月租车牌信息失败");
                }else{
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if(baseDto.getCode() == 200){
                        // The full BaseDto is passed on, not only its payload.
                        getCoponsListener.onGetCardSuccess(baseDto);
                    }else{
                        getCoponsListener.onGetCardFailuer(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Timeouts get a connection message; every other error reuses the same text as an
                // empty body.
                if(ex instanceof SocketTimeoutException){
                    getCoponsListener.onGetCardFailuer("连接服务器失败，请稍候再试");
                }else{
                    getCoponsListener.onGetCardFailuer("获取月租车牌信息失败");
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
