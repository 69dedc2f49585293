/*
 * Submits a VerificationCodeVo to the backend as form parameters and reports the outcome through
 * VerificationCodeListener. A non-empty reply is parsed as BaseDto: code 200 passes the server
 * message to onSuccess, and any other code passes it to onFailure. An empty body and any network
 * error produce the same generic network message, so callers cannot tell them apart.
 */
package com.pellevex.anjia.openecc.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.openecc.vo.VerificationCodeVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VerificationCodeModelImpl implements VerificationCodeModel {
    /**
     * Both callbacks receive text meant to be shown to the user.
     */
    public interface VerificationCodeListener{
        public void onSuccess(String msg);
        public void onFailure(String msg);
    }
    @Override
    public void VerificationCode(VerificationCodeVo verificationCodeVo, final VerificationCodeListener verificationCodeListener) {
        // The request params come from HttpUtil using the vo and the same order URL that
        // makeEccOrder in OpenEccModelImpl uses.
        RequestParams requestParams = HttpUtil.convertVo2Params(verificationCodeVo, "https://admin.backend.example/ECC/openECCOrder.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(StringUtils.hasLength(s)){
                    BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                    if(baseDto.getCode()==200){
                            verificationCodeListener.onSuccess(baseDto.getMsg());
                    }else{
                        verificationCodeListener.onFailure(baseDto.getMsg());
                    }
                }else{
                    verificationCodeListener.onFailure("网络异常，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                verificationCodeListener.onFailure("网络异常，请稍后再试");
                throwable.printStackTrace();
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
