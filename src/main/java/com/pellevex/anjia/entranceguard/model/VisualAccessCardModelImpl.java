/*
 * Posts a simulated key bind or delete request built from VisualAccessCardVo plus a fixed version
 * parameter, and reports the result through HandleAccessCardListener. An empty response body
 * counts as failure before any parsing. A parsed BaseDto with code 200 calls the success method
 * with no data. Other codes are reported as text built from the code. Network errors are mapped to
 * string resources taken from the application's Resources. Cancellation and completion are
 * ignored.
 */
package com.pellevex.anjia.entranceguard.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.vo.VisualAccessCardVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VisualAccessCardModelImpl implements VisualAccessCardModel{
    @Override
    public void postAuthencateAccessCard(VisualAccessCardVo visualAccessCardVo, final HandleAccessCardListener listener) {
        String url = "https://admin.service.example/intelligent/access/authencateAccessCard.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(visualAccessCardVo,url);
        // The version field is added after the value object is converted, so it is sent with every
        // request next to the object's own fields.
        params.addBodyParameter("version","4.0");
        // Resources are fetched once, before the request, and captured by the callback so error
        // texts can be looked up when the request fails.
        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                // An empty or null body is reported as failure directly, so JSON parsing only runs
                // on a non-empty string.
                if(TextUtils.isEmpty(result)){
                    listener.handleAccessCardFailure("操作失败,请稍候再试");
                }else{
                    BaseDto dto = JSON.parseObject(result,BaseDto.class);
                    if(dto.getCode()==200){
                        listener.handleAccessCardSuccess();
                    }else{
                        // Only code 1002 appends the server message, so code 1002 with message "X"
                        // yields "1002X", while for example code 500 yields just "500" and the
                        // listener sees only the number.
                        if (dto.getCode()==1002){
                            listener.handleAccessCardFailure(dto.getCode() + dto.getMsg());
                        }else {
                            listener.handleAccessCardFailure(dto.getCode() + "");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Three error cases: a socket timeout, an unknown host (typically no network) and
                // anything else, each mapped to its own string resource.
                if (ex instanceof SocketTimeoutException){
                    listener.handleAccessCardFailure(res.getString(R.string.req_socket_timeout));
                }else if(ex instanceof UnknownHostException){
                    listener.handleAccessCardFailure(res.getString(R.string.req_no_net));
                }else {
                    listener.handleAccessCardFailure(res.getString(R.string.req_failure));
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
