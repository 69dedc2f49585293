/*
 * Implements CardVolumeModel with three xUtils POSTs. Each one turns a value object into
 * RequestParams through HttpUtil.convertVo2Params, parses the reply into a BaseDto and routes it
 * to the matching listener. The calls differ in what they treat as success and how they report
 * failures. Package info accepts only 200 and reports local failures as code 0. Community and
 * licence accepts only 200 and reports transport errors as 404. Business accepts 200, 301 or 302,
 * and guards parsing with a try block. Cancellation and finish callbacks do nothing.
 */
package com.pellevex.anjia.carsebright.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.carsebright.vo.BusinessVo;
import com.pellevex.anjia.carsebright.vo.CardVolumerVo;
import com.pellevex.anjia.carsebright.vo.CommunityAndLicenceVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CardVolumeModelImpl  implements CardVolumeModel {
    @Override
    public void getCardVolumeInfos(CardVolumerVo cardVolumerVo ,final GetCardVolumeInfoListener listener ) {
        RequestParams params= HttpUtil.convertVo2Params(cardVolumerVo, "https://admin.backend.example/carbrighter/order/findMyPackages.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {if(!TextUtils.isEmpty(result)){

                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Only 200 is success. On any other code the server's msg and code go to failure
                // unchanged.
                if(baseDto.getCode()==200){

                    listener.onGetCardVolumeInfoSuccess( baseDto,baseDto.getCode());
                }else {
                    listener.onGetCardVolumeInfoFail(baseDto.getMsg(),baseDto.getCode());
                }

            }else {
                listener.onGetCardVolumeInfoFail("服务器异常",0);
            }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Every transport error gets the same network message with code 0, the same code
                // as an empty body. The code alone therefore cannot tell these two cases apart.
                listener.onGetCardVolumeInfoFail("网络异常，请检查网络",0);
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
    public void getCommunityAndLicence(CommunityAndLicenceVo communityAndLicenceVo, final GetCommunityAndLicenceListener getCommunityAndLicenceListener) {
        RequestParams params= HttpUtil.convertVo2Params(communityAndLicenceVo, "https://admin.backend.example/carbrighter/order/reqCommunityAndLicense.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if(baseDto.getCode()==200){

                    getCommunityAndLicenceListener.onGetCommunityAndLicenceuccess( baseDto,baseDto.getCode());
                }else {
                    getCommunityAndLicenceListener.onGetCommunityAndLicenceFailure(baseDto.getMsg(),baseDto.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Any transport error, timeouts included, is reported as code 404 after the stack
                // trace is printed.
                getCommunityAndLicenceListener.onGetCommunityAndLicenceFailure("服务器异常",404);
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
    public void getBusines(BusinessVo businessVo, final GetBusinesListener getBusinesListener) {
        RequestParams params= HttpUtil.convertVo2Params(businessVo, "https://admin.backend.example/carbrighter/order/reqBusiness.jhtml");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // An empty body fails early, so the parse below only sees non-empty text.
                if(TextUtils.isEmpty(result)){
                    getBusinesListener.onGetBusinesFailure("服务器异常");
                }else {
                    // The try block covers the listener's success call as well as parsing. If
                    // onGetBusinesuccess throws, the catch also sends onGetBusinesFailure, so the
                    // listener gets both callbacks.
                    try{
                        BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                        // Codes 200, 301 and 302 all count as success. For example, a reply with
                        // code 302 reaches onGetBusinesuccess, and 404 reaches onGetBusinesFailure
                        // with the server's msg.
                        if(baseDto.getCode()==200||baseDto.getCode()==302||baseDto.getCode()==301){
                            getBusinesListener.onGetBusinesuccess(baseDto);
                        }else{
                            getBusinesListener.onGetBusinesFailure(baseDto.getMsg());
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        getBusinesListener.onGetBusinesFailure("服务器异常");
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Errors map to three messages: a timeout gives a retry message, an unknown host
                // gives a check-the-network message, and anything else gives a generic failure. No
                // stack trace is printed here.
                if (ex instanceof SocketTimeoutException) {
                    //timeout
                    getBusinesListener.onGetBusinesFailure("服务器连接失败，请稍候再试");

                } else if(ex instanceof UnknownHostException){
                    getBusinesListener.onGetBusinesFailure("网络连接失败，请检查网络");
                }else{
                    getBusinesListener.onGetBusinesFailure("获取商户卡券信息失败");
                }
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
