/*
 * Performs the access-card authentication requests with xUtils against one endpoint:
 * getAuthencateAccessCard issues a GET, and postAuthencateAccessCard issues a POST with an added
 * version body parameter. Responses are parsed with fastjson into BaseDto. Code 200 calls
 * authencateAccessCardSuccess with the method name, any other code forwards the server msg, and an
 * empty body or a network error becomes a failure whose text comes from string resources.
 * Resources are taken from the application instance, so no Activity context is passed in.
 */
package com.pellevex.anjia.entranceguard.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.AuthencateAccessCardDto;
import com.pellevex.anjia.entranceguard.vo.AuthencateAccessCardVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuthencateAccessCardModelImpl implements AuthencateAccessCardModel {
    @Override
    public void getAuthencateAccessCard(AuthencateAccessCardVo authencateAccessCardVo, final AuthencateAccessCardListener authencateAccessCardListener) {
        RequestParams params= HttpUtil.convertVo2Params(authencateAccessCardVo,"https://admin.service.example/intelligent/access/authencateAccessCard.jhtml");
        // Resources are fetched before the request and captured by the callback, which reads them
        // only when reporting a failure.
        final Resources res= AxdApplication.getInstance().getResources();
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    authencateAccessCardListener.authencateAccessCardFailure(res.getString(R.string.req_failure));
                }else{
                    BaseDto baseDto= JSON.parseObject(result,BaseDto.class);
                    switch (baseDto.getCode()){
                        case 200:
                            // Only the GET call extracts a payload; the method argument, "GET"
                            // here, is how the listener tells this result apart from the POST one.
                            AuthencateAccessCardDto authencateAccessCardDto=baseDto.getExtrDatas(AuthencateAccessCardDto.class);
                            authencateAccessCardListener.authencateAccessCardSuccess(authencateAccessCardDto,"GET");
                            break;
                        default:
                            authencateAccessCardListener.authencateAccessCardFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout, an unknown host and any other error map to three different string
                // resources, and the stack trace is printed afterwards in each case.
                if (ex instanceof SocketTimeoutException) {
                    authencateAccessCardListener.authencateAccessCardFailure(res.getString(R.string.req_socket_timeout));
                } else if (ex instanceof UnknownHostException) {
                    authencateAccessCardListener.authencateAccessCardFailure(res.getString(R.string.req_no_net));
                } else {
                    authencateAccessCardListener.authencateAccessCardFailure(res.getString(R.string.req_failure));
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

    @Override
    public void postAuthencateAccessCard(AuthencateAccessCardVo authencateAccessCardVo, final AuthencateAccessCardListener authencateAccessCardListener) {
        RequestParams params= HttpUtil.convertVo2Params(authencateAccessCardVo,"https://admin.service.example/intelligent/access/authencateAccessCard.jhtml");
        // The POST adds a version body parameter on top of the fields converted from the VO; the
        // GET carries no such parameter.
        params.addBodyParameter("version","4.0");
        final Resources res= AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    authencateAccessCardListener.authencateAccessCardFailure(res.getString(R.string.req_failure));
                }else{
                    BaseDto baseDto= JSON.parseObject(result,BaseDto.class);
                    switch (baseDto.getCode()){
                        case 200:
                            // A POST success carries no payload, so the listener receives null
                            // with "POST" and must check the method before using the DTO.
                            authencateAccessCardListener.authencateAccessCardSuccess(null,"POST");
                            break;
                        default:
                            authencateAccessCardListener.authencateAccessCardFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    authencateAccessCardListener.authencateAccessCardFailure(res.getString(R.string.req_socket_timeout));
                } else if (ex instanceof UnknownHostException) {
                    authencateAccessCardListener.authencateAccessCardFailure(res.getString(R.string.req_no_net));
                } else {
                    authencateAccessCardListener.authencateAccessCardFailure(res.getString(R.string.req_failure));
                }
                ex.printStackTrace();
            }

            // onCancelled and onFinished are empty, so a cancelled request reaches neither
            // listener method from here.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
