/*
 * Fetches question templates for a type string and reports them through a generic
 * BaseModelListener. A fresh BaseVo is converted into request params, and the type is added as a
 * separate body parameter. The POST result arrives already wrapped in NewBaseDto, and its code
 * selects onSuccess or onFailure. Transport errors map to fixed messages.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.base.BaseModelListener;
import com.pellevex.anjia.base.NewBaseDto;
import com.pellevex.anjia.lifepayment.dto.QuestionTemplateDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetTemplateModelImpl implements GetTemplateModel {
    private final String url = "http://203.0.113.10:5050/arf-property//api/axdUser/getTemplateInfo";

    public GetTemplateModelImpl() {
    }

    @Override
    public void getTemplateInfo(String type, final BaseModelListener<List<QuestionTemplateDto>> baseModelListener) {
        // No caller-supplied value object exists here. An empty BaseVo is converted only to get
        // params bound to the URL, and "type" is appended afterwards, so the order of these two
        // steps matters.
        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(), url);
        requestParams.addBodyParameter("type", type);
        x.http().post(requestParams, new Callback.CommonCallback<NewBaseDto<List<QuestionTemplateDto>>>() {
            @Override
            public void onSuccess(NewBaseDto<List<QuestionTemplateDto>> result) {
                // A null wrapper is reported with a fixed "no data" text. Code 200 forwards
                // extrDatas unchanged, and any other code forwards the server's msg.
                if (result == null) {
                    baseModelListener.onFailure("服务端没有返回数据");
                } else if (result.getCode() == 200) {
                    baseModelListener.onSuccess(result.getExtrDatas());
                } else {
                    baseModelListener.onFailure(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get their own text; all other errors share one fixed message.
                if (ex != null && ex instanceof SocketTimeoutException) {
                    baseModelListener.onFailure("连接服务器超时,请稍候再试");
                } else {
                    baseModelListener.onFailure("没有获取到问题列表，请稍后再试");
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
