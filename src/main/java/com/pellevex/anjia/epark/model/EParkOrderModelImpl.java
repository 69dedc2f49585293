/*
 * Posts a GetCommunityPayWayVo to the payment-setting endpoint and reports the parsed
 * CommunityPayWayDto to a GetPayParameterListener. Success here is signalled by code 71105 rather
 * than 200. Any other code passes the server message to onFail.
 */
package com.pellevex.anjia.epark.model;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.CommunityPayWayDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.GetCommunityPayWayVo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EParkOrderModelImpl implements EParkOrderModel{
    /**
     * Callbacks for getPayParameter; onFail receives either the server's message or a description
     * of a network error.
     */
    public interface GetPayParameterListener {
        void onSuccess(CommunityPayWayDto communityPayWayDto);

        void onFail(String msg);
    }

    @Override
    public void getPayParameter(GetCommunityPayWayVo getCommunityPayWayVo, final GetPayParameterListener getPayParameterListener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(getCommunityPayWayVo,"https://admin.parking.example/backstage/paymentSeting/getScret.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                CommunityPayWayDto communityPayWayDto = JSONObject.parseObject(s,CommunityPayWayDto.class);
                // When parsing yields null, neither listener method is called for this reply.
                if(communityPayWayDto != null){
                    if(communityPayWayDto.getCode() == 71105){
                        getPayParameterListener.onSuccess(communityPayWayDto);
                    }else {
                        getPayParameterListener.onFail(communityPayWayDto.getMsg());
                    }
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // The failure text is the throwable's toString, produced by concatenation with an
                // empty string, so it carries the exception class and its message.
                getPayParameterListener.onFail(""+throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
