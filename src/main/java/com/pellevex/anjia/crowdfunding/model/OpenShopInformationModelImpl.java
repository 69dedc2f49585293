/*
 * Fetches the shop-application details by posting the VO's fields as form parameters and parsing
 * the reply into OpenShopInformationDto. Only the nested extra-data object is handed to the
 * listener on success. Every other outcome goes through the single showErrorMsg callback: an empty
 * reply, a non-zero code, or a transport error. Cancellation and completion hooks are empty, so
 * the listener hears nothing when a request is cancelled.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.crowdfunding.dto.OpenShopInformationDto;
import com.pellevex.anjia.crowdfunding.vo.OpenShopInformationVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 申请开店信息补全Model
 */
public class OpenShopInformationModelImpl implements OpenShopInformationModel {

    /**
     * 获取开店信息
     * @param openShopInformationVo
     * @param listener
     */
    @Override
    public void getOpenShopInformation(OpenShopInformationVo openShopInformationVo, final OnGetOpenShopInformationListener listener) {
        String url = "https://server.example/crowdfund/reqShop.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(openShopInformationVo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!StringUtils.hasLength(result)){
                    listener.showErrorMsg("服务器未返回数据");
                    return;
                }
                OpenShopInformationDto openShopInformationDto = JSONObject.parseObject(result, OpenShopInformationDto.class);
                // Any non-zero code is treated as failure and the server's msg is shown. With code
                // 0, getExtrDatas() is passed through as returned.
                if(openShopInformationDto.getCode() != 0){
                    listener.showErrorMsg(openShopInformationDto.getMsg());
                }else{
                    listener.onSuccess(openShopInformationDto.getExtrDatas());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception's toString() is shown as the message, so the listener receives the
                // exception class name and detail rather than a fixed text.
                listener.showErrorMsg(ex.toString());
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
     * 获取开店信息的接口回调
     */
    public interface OnGetOpenShopInformationListener {
        void showErrorMsg(String msg);
        /**
         * Receives only the nested ExtrDatas part of the reply, not the whole DTO with its code
         * and msg.
         */
        void onSuccess(OpenShopInformationDto.ExtrDatas openShopInformationDto);
    }
}
