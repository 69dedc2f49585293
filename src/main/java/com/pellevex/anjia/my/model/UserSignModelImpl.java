/*
 * Posts a sign-in request and turns the response code into either a UserSignDto or a failure
 * message for the UserSignListener.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.my.dto.UserSignDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.UserSignVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserSignModelImpl implements UserSignModel {
    @Override
    public void userSign(UserSignVo signVo, final UserSignListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(signVo, "https://service.example/memberAccount/order/userSign.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Code 200 copies point, cycle and signCount as strings from extrDatas and sets
                // hasPoint true, while 201 produces no callback. Codes 202 and 204 share the
                // generic failure text and 1002 gets its own message. Every other code is reported
                // as success with hasPoint false and no other field set; for example, a code of
                // 500 reaches userSignSuccess, not userSignFailure.
                switch (baseDto.getCode()){
                    case 200:
                        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        UserSignDto userSignDto = new UserSignDto();
                        userSignDto.setPoint(jsonObject.getString("point"));
                        userSignDto.setCycle(jsonObject.getString("cycle"));
                        userSignDto.setSignCount(jsonObject.getString("signCount"));
                        userSignDto.setHasPoint(true);
                        listener.userSignSuccess(userSignDto);
                        break;
                    case 201:

                        break;
                    case 202:
                    case 204:
                        listener.userSignFailure("签到失败，请稍候再试");
                        break;
                    case 1002:
                        listener.userSignFailure("已经签到过了，明天再来吧");
                        break;
                    default:
                        // This DTO is delivered as a success, so the caller must check hasPoint
                        // before reading point, cycle or signCount.
                        UserSignDto noPdto = new UserSignDto();
                        noPdto.setHasPoint(false);
                        listener.userSignSuccess(noPdto);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and unresolved hosts get distinct messages. Anything else, including an
                // exception thrown in onSuccess, falls to the same text as codes 202 and 204.
                if(ex instanceof SocketTimeoutException){
                    listener.userSignFailure("连接服务器失败，请稍候再试");
                }else if (ex instanceof UnknownHostException){
                    listener.userSignFailure("网络连接失败，请检查网络");
                }else{
                    listener.userSignFailure("签到失败，请稍候再试");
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
