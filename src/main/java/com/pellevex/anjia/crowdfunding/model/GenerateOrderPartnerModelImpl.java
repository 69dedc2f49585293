/*
 * Sends a partner-order request as a form POST built from the VO and turns the server's reply into
 * exactly one listener call per completed request. A successful reply is first parsed as a generic
 * BaseDto envelope. The typed GenerateOrderPartnerDto is then pulled out of its extra-data part
 * only when the code is 0. Transport errors are turned into one of two fixed messages, chosen by
 * whether the failure was a socket timeout. Cancellation and completion are ignored, so a
 * cancelled request produces no listener call at all.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.GenerateOrderPartnerDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.GenerateOrderPartnerVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GenerateOrderPartnerModelImpl implements GenerateOrderPartnerModel {

    @Override
    public void getGenerateOrderPartner(GenerateOrderPartnerVo generateOrderPartnerVo, final GenerateOrderPartnerListenere listenere) {
        String url= "https://server.example/crowdfund/crowdfunding.jhtml";
        RequestParams requestParams=HttpUtil.convertVo2Params(generateOrderPartnerVo,url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // A SocketTimeoutException gets its own message so a slow server can be told apart
                // from other failures. Any other Throwable, including other IOExceptions, falls
                // into the generic message.
                if(error instanceof SocketTimeoutException){
                    listenere.getGenerateOrderPartnerFailure("服务器连接异常，请稍后再试");
                }else {
                    listenere.getGenerateOrderPartnerFailure("网络请求失败，请稍后再试");
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.d(responseInfo);
                // An empty or missing body is reported as a failure and returns early, so parsing
                // is only attempted on non-empty text.
                if(!StringUtils.hasLength(responseInfo)){
                    listenere.getGenerateOrderPartnerFailure("服务器未返回数据");
                    return;
                }
                BaseDto baseDto= JSONObject.parseObject(responseInfo,BaseDto.class);
                // Only code 0 counts as success. For any other code, the server's own msg text is
                // forwarded unchanged to the failure callback.
                if(baseDto.getCode()==0){
                    GenerateOrderPartnerDto generateOrderPartnerDto=baseDto.getExtrDatas(GenerateOrderPartnerDto.class);
                    listenere.getGenerateOrderPartnerSuccess(generateOrderPartnerDto);
                }else {
                    listenere.getGenerateOrderPartnerFailure(baseDto.getMsg());
                }
            }
        });
    }
    /**
     * The caller implements this pair. For a given request, exactly one of the two methods is
     * invoked, except on cancellation.
     */
    public interface GenerateOrderPartnerListenere{
        public void getGenerateOrderPartnerSuccess(GenerateOrderPartnerDto generateOrderPartnerDto);
        public void getGenerateOrderPartnerFailure(String msg);
    }
}
