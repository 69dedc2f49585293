/*
 * Posts a BaseVo to the oil-type station endpoint through a cache-aware callback and reports to
 * ReqOilTypeStationListener. Cached and network bodies are both stored in result. Parsing happens
 * only in onFinished, after xUtils has ended the request. Failure messages come from string
 * resources taken from the application instance.
 */
package com.pellevex.anjia.refuel.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.dto.OilTypeStationDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OilTypeStationModelImpl  implements OilTypeStationModel{

    @Override
    public void reqOilTypeStation(BaseVo vo, final ReqOilTypeStationListener listener){
        String url = "https://gas-service.example/gas/userGas/reqOilTypeStation.jhtml";
        RequestParams params=HttpUtil.convertVo2Params(vo, url);
        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CacheCallback<String>() {
            // Holds the latest body seen: first the cached one, then any successful network
            // response, which overwrites it.
            String result;
            // Set once onError has reported the failure, so onFinished does not report again.
            boolean errorReported;
            @Override
            public boolean onCache(String s) {
                result=s;
                // Returning false tells xUtils not to trust the cache, so the network request
                // still runs; the cached body is kept as a fallback.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                result=s;
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                errorReported = true;
                if (throwable instanceof SocketTimeoutException) {
                    listener.reqOilTypeStationFailuer(res.getString(R.string.req_socket_timeout));
                } else if (throwable instanceof UnknownHostException) {
                    listener.reqOilTypeStationFailuer(res.getString(R.string.req_no_net));
                } else {
                    listener.reqOilTypeStationFailuer(res.getString(R.string.req_failure));
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // After an error the stored result is ignored, even a cached body, so the listener
                // hears of the request once.
                if (errorReported) {
                    return;
                }
                // Reached with an empty result when neither cache nor network supplied a body, for
                // instance after a cancel; this reports the generic failure.
                if (TextUtils.isEmpty(result)) {
                    listener.reqOilTypeStationFailuer(res.getString(R.string.req_failure));
                } else {

                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // Code 200 delivers the payload as an OilTypeStationDto; any other code, for
                    // example 500, forwards the server's msg.
                    switch (baseDto.getCode()) {
                        case 200:{
                            OilTypeStationDto oilTypeStationDto=baseDto.getExtrDatas(OilTypeStationDto.class);
                            listener.reqOilTypeStationSuccess(oilTypeStationDto);
                        }
                        break;
                        default:
                            listener.reqOilTypeStationFailuer(baseDto.getMsg());
                            break;
                    }
                }

            }
        });
    }
}
