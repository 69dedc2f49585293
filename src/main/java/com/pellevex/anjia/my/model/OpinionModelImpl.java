/*
 * Submits user feedback with an xUtils POST and turns the numeric result code of the reply into a
 * listener message. The reply is parsed with LoginDto only to read its code. Code 311001 is
 * success, and 311002 to 311005 map to specific validation messages. Any other code and any
 * transport error share one generic server-fault message.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.OpinionVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OpinionModelImpl implements OpinionModel {

    /**
     * onFailure carries a throwable only for transport errors. Code-based failures pass null, so
     * implementations must accept a null e.
     */
    public interface OnLoadImageListListener {
        void onSuccess(String result);

        void onFailure(String msg, Throwable e);
    }

    @Override
    public void setMsg() {

    }

    @Override
    public void setPhone() {

    }


    @Override
    public void submmit(final OnLoadImageListListener listener, OpinionVo opinionVo) {
        RequestParams requestParams = HttpUtil.convertVo2Params(opinionVo, "https://admin.backend.example/PellevexBackstage/userAdvice/addAdvice.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                LoginDto loginDto = JSON.parseObject(result, LoginDto.class);
                // Each known code produces exactly one callback, and the default branch catches
                // unknown codes, so once the reply parses into a LoginDto the listener is answered
                // exactly once.
                switch (loginDto.getCode()) {
                    case 311001:
                        listener.onSuccess("提交成功");
                        break;
                    case 311002:
                        listener.onFailure("吐槽不能超过128个字", null);
                        break;
                    case 311003:
                        listener.onFailure("请先登录账号", null);
                        break;
                    case 311004:
                        listener.onFailure("请输入注册的手机号", null);
                        break;
                    case 311005:
                        listener.onFailure("请填写手机号便于我们联系您", null);
                        break;
                    default:
                        listener.onFailure("服务器出了点小故障,抢修中", null);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
               ex.printStackTrace();
                listener.onFailure("服务器出了点小故障,抢修中",ex);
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
