/*
 * Sends the edited custom-icon settings to the server and turns the reply into a success or
 * failure message for the listener. No cache is involved. Each outcome is delivered from onSuccess
 * or onError, and onFinished does nothing.
 */
package com.pellevex.anjia.home.model.Serviceentity;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.Vo.CompileServiceVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CompileServiceModelImpl implements CompileServiceModel{
    @Override
    public void getCompileServices(CompileServiceVo customList, final GetCompileServiceListlistener
            listlistener) {
        RequestParams params = HttpUtil.convertVo2Params(customList,
                "https://admin.service.example/carbrighter/smart/modifyUserCustomIcon.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                // Only code 200 counts as success. In either case the listener gets the server's
                // msg text rather than the dto.
                if (baseDto.getCode()==200){
                    listlistener.getCompileServiceSuccess(baseDto.getMsg());
                }else{
                    listlistener.getCompileServiceFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get their own message; every other error shares one generic message.
                if (ex instanceof SocketTimeoutException) {
                    listlistener.getCompileServiceFailure("连接服务器失败，请稍后再试");
                }else{
                    listlistener.getCompileServiceFailure("操作失败，请稍后再试");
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
     * Callback pair for the save request. Success carries the server's message, not any data.
     */
    public interface GetCompileServiceListlistener {
        void getCompileServiceSuccess(String data);
        void getCompileServiceFailure(String err);
    }
}
