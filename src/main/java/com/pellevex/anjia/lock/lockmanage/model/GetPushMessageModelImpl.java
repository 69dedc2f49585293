/*
 * Fetches push messages by posting the VO's fields to the getPushMessage endpoint under the
 * smart-lock gateway root and reporting the outcome through the listener. The request runs
 * asynchronously through xUtils, so getPushMessage returns before either listener method fires. A
 * reply counts as success only when it is non-empty and its code is 200; the messages are then
 * read from the reply's list field. Cancellation and completion hooks are empty, so a cancelled
 * request reaches neither listener method.
 */
package com.pellevex.anjia.lock.lockmanage.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lock.dto.GetPushMessageDto;
import com.pellevex.anjia.lock.lockmanage.vo.GetPushMessageVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetPushMessageModelImpl implements GetPushMessageModel {
    @Override
    public void getPushMessage(GetPushMessageVo vo, final GetPushMessageListener listener) {
        RequestParams convertVo2Params = HttpUtil.convertVo2Params(vo, Constant.Gateway.smartLockRootUrl + "/smartLock/getPushMessage.jhtml");
        x.http().post(convertVo2Params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body is reported as a failure and never parsed.
                if(TextUtils.isEmpty(result)){
                    listener.getPushMessageFailure("获取授权记录失败，请稍后再试");
                    return;
                }
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                switch (baseDto.getCode()){
                    case 200:
                        // The body is parsed a second time as a generic JSON object to pull the
                        // list field out as raw text, which parseArray maps to GetPushMessageDto
                        // elements; for example {"code":200,"list":[{...},{...}]} yields a
                        // two-element list.
                        JSONObject jsonObject = JSON.parseObject(result);
                        String list = jsonObject.getString("list");
                        List<GetPushMessageDto> lists = JSON.parseArray(list,GetPushMessageDto.class);
                        listener.getPushMessageSuccess(lists);
                        break;
                    default:
                        // Any code other than 200 gets the same fixed failure text, and the
                        // server's own message is not passed on.
                        listener.getPushMessageFailure("获取授权记录失败，请稍后再试");
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and unresolvable hosts each get their own message, and every other
                // error gets the generic failure text. The listener is told before the stack trace
                // is printed.
                if(ex instanceof SocketTimeoutException){
                    listener.getPushMessageFailure("连接服务器超时，请稍后再试...");
                }else if(ex instanceof UnknownHostException){
                    listener.getPushMessageFailure("网络异常,请稍候再试...");
                }else{
                    listener.getPushMessageFailure("获取授权记录失败，请稍后再试");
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
