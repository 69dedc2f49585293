/*
 * Submits access-card information from a GetAccessCardInfoVo and reports only whether the server
 * accepted it. HttpUtil converts the vo into POST parameters and xUtils sends them. The callback
 * takes its failure messages from string resources fetched before the request through the
 * application instance. Code 200 calls the success method with no data. An empty body, another
 * code or an error calls the failure method, and timeouts and unknown hosts each get their own
 * text.
 */
package com.pellevex.anjia.entranceguard.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.vo.GetAccessCardInfoVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetAccessCardInfoModelImpl implements GetAccessCardInfoModel {

    @Override
    public void getAccessCardInfo(GetAccessCardInfoVo getAccessCardInfoVo, final GetAccessCardInfoListener listener) {
        String getAccessCardInfoUrl = "https://portal.example/intelligent/access/getAccessCardInfo.jhtml";
        RequestParams requestParams = HttpUtil.convertVo2Params(getAccessCardInfoVo, getAccessCardInfoUrl);
        // Resources are read once from the application singleton and captured as final, so the
        // anonymous callback can look up messages later.
        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    listener.getAccessCardInfoFailure(res.getString(R.string.req_failure));
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // Only case 200 succeeds; the default branch passes on the server's msg for
                    // every other code.
                    switch (baseDto.getCode()){
                        case 200:
                            listener.getAccessCardInfoSuccess();
                            break;
                        default:
                            listener.getAccessCardInfoFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // SocketTimeoutException maps to the timeout text, UnknownHostException (host name
                // not resolvable) maps to the no-network text, and anything else maps to the
                // generic failure text.
                if(ex instanceof SocketTimeoutException){
                    listener.getAccessCardInfoFailure(res.getString(R.string.req_socket_timeout));
                }else if(ex instanceof UnknownHostException){
                    listener.getAccessCardInfoFailure(res.getString(R.string.req_no_net));
                }else{
                    listener.getAccessCardInfoFailure(res.getString(R.string.req_failure));
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
