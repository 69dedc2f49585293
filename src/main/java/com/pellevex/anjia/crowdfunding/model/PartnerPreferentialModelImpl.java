/*
 * Requests the partner preferential list by posting the VO's fields as form parameters. The reply
 * is logged and parsed as a generic BaseDto envelope. On code 0, the typed PartnerPreferentialDto
 * is extracted from the envelope's extra data and passed to the success callback. All failures
 * reach the single failure callback as fixed texts: an empty reply, a non-zero code, or a
 * transport error. The server's own msg is never forwarded. A cancelled request calls neither
 * listener method.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.PartnerPreferentialDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.PartnerPreferentialVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PartnerPreferentialModelImpl implements PartnerPreferentialModel {
    @Override
    public void getPreferential(PartnerPreferentialVo partnerPreferentialVo, final GetPartnerPreferentialListenere listenere) {
        String url="https://server.example/crowdfund/reqPreferential.jhtml";
        RequestParams requestParams= HttpUtil.convertVo2Params(partnerPreferentialVo,url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.d(responseInfo);
                if(!StringUtils.hasLength(responseInfo)){
                    listenere.getPartnerPreferentialFailure("服务器未返回数据");
                    return;
                }
                BaseDto bassDto=JSONObject.parseObject(responseInfo,BaseDto.class);
                // Any non-zero code, whatever its cause, is reported with the same fixed "no list"
                // message. The server's msg field is ignored here.
                if(bassDto.getCode()!=0){
                    listenere.getPartnerPreferentialFailure("没有优惠列表");
                }else {
                    PartnerPreferentialDto partnerPreferentialDto=bassDto.getExtrDatas(PartnerPreferentialDto.class);
                    listenere.getPartnerPreferentialSuccess(partnerPreferentialDto);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport error, timeouts included, is reported with one fixed connection
                // message, and the exception is not passed on.
                listenere.getPartnerPreferentialFailure("服务器连接异常，请稍后再试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Exactly one of these two methods runs per completed request, and the failure text is always
     * one of the fixed messages above.
     */
    public interface GetPartnerPreferentialListenere{
        void getPartnerPreferentialSuccess(PartnerPreferentialDto partnerPreferentialDto);
        void getPartnerPreferentialFailure(String msg);
    }
}
