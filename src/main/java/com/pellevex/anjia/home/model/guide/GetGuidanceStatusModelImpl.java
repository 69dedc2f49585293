/*
 * Posts to the guidance-status endpoint and reports the nested guidanceJSONString object to a
 * BaseModelListener. xUtils parses the reply straight into NewBaseDto<JSONObject>. Code 200 is
 * success, anything else forwards the server message, and network errors get fixed messages.
 */
package com.pellevex.anjia.home.model.guide;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.base.BaseModelListener;
import com.pellevex.anjia.base.NewBaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取用户引导页的显示状态
 */
public class GetGuidanceStatusModelImpl implements GetGuidanceStatusModel {

    /**
     * Prefix for the debug log lines below.
     */
    private static final String TAG="GetGuidanceStatusModelImpl";

    @Override
    public void getGuidanceStatus(String guidanceJSONString, String guidanceOptype, final BaseModelListener<JSONObject> listener) {

        BaseVo baseVo=new BaseVo();

        //请求网址
        String url="https://service.example/common/configurationInfo/getGuidanceStatus.jhtml";

        RequestParams params= HttpUtil.convertVo2Params(baseVo,url);

        // guidanceJSONString is added only when it has length, while guidanceOptype is added on
        // every call.
        if(StringUtils.hasLength(guidanceJSONString)){
            params.addBodyParameter("guidanceJSONString",guidanceJSONString);
        }
        params.addBodyParameter("guidanceOptype",guidanceOptype);

        x.http().post(params, new Callback.CommonCallback<NewBaseDto<JSONObject>>() {

            @Override
            public void onSuccess(NewBaseDto<JSONObject> result) {
                // A null parsed result reports failure with a null message, so listeners must
                // accept null in onFailure.
                if(result==null){
                    listener.onFailure(null);
                }else{

                    LogUtil.d(TAG + "-->getGuidanceStatus-->onSuccess-->result=" + result.toString());

                    switch (result.getCode()) {
                        case 200:
                            // onSuccess may receive null when extrDatas is absent or lacks a
                            // guidanceJSONString object.
                            listener.onSuccess(result.getExtrDatas() != null ? result.getExtrDatas().getJSONObject("guidanceJSONString") : null);
                            break;
                        default:
                            listener.onFailure(result.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d(TAG + "-->getGuidanceStatus-->onError-->ex=" + ex);
                // Timeouts get their own message; every other error, including a null one, gets
                // the generic failure message.
                if (ex != null && ex instanceof SocketTimeoutException) {
                    listener.onFailure("连接服务器超时,请稍候再试");
                } else {
                    listener.onFailure("用户引导页操作失败,请稍后再试");
                }
            }

            // Cancellation reports nothing to the listener.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });

    }

}
