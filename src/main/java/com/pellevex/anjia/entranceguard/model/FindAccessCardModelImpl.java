/*
 * Looks up the user's access cards for a room and reports them through a listener. It returns the
 * xUtils Cancelable so the caller can stop the request. The parameters start from a fresh BaseVo
 * converted by HttpUtil, and then roomNumber, a fixed version value and authencateType are added.
 * The callback logs each stage with TAG, parses the reply into AccessCardAllDto on code 200, turns
 * an empty body, another code or an error into a failure message, and forwards cancellation to
 * findAccessCardCancel.
 */
package com.pellevex.anjia.entranceguard.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.community.dto.AccessCardAllDto;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindAccessCardModelImpl implements FindAccessCardModel {
    private static final String TAG = "FindAccessCardModelImpl";
    @Override
    public Callback.Cancelable getMyAccessCard(String roomNumber,String authencateType,
                                               String userType,final FindAccessCardListener listener) {
        String myAccessCardUrl = "https://portal.example/intelligent/access/getMyAccessCard.jhtml";
        // The base parameters come from converting an empty BaseVo; the per-call fields are
        // appended below.
        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(), myAccessCardUrl);
        requestParams.addBodyParameter("roomNumber",roomNumber);
        // The version field is the constant "2.0" on every request.
        requestParams.addBodyParameter("version","2.0");
        requestParams.addBodyParameter("authencateType",authencateType);
        // Returning the handle from post lets the caller cancel; a cancel then arrives in
        // onCancelled below.
        return x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The whole response body is written to the debug log.
                LogUtil.d(TAG + "-->getMyAccessCard-->onSuccess-->result:" + result);
                if (StringUtils.hasLength(result)) {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if (baseDto.getCode() == 200) {
                        AccessCardAllDto accessCardDto = baseDto.getExtrDatas(AccessCardAllDto.class);
                        listener.findAccessCardSuccess(accessCardDto);
                    } else {
                        listener.findAccessCardFailure(baseDto.getMsg());
                    }
                } else {
                    listener.findAccessCardFailure("没有获取到用户门禁卡信息,请稍候再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d(TAG + "-->getMyAccessCard-->onError-->Throwable:" + ex);
                // Timeouts get their own message; all other errors share one generic text.
                if (ex instanceof SocketTimeoutException) {
                    listener.findAccessCardFailure("连接服务器超时,请稍候再试");
                } else {
                    listener.findAccessCardFailure("获取用户门禁卡信息失败,请稍候再试");
                }
            }

            // Unlike the other models here, cancellation is forwarded to the listener, so
            // implementations must handle findAccessCardCancel.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d(TAG + "-->getMyAccessCard-->onCancelled");
                listener.findAccessCardCancel();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
