/*
 * Posts a FindGiftVo to the gift endpoint and turns the reply into a FindGiftDto list for
 * FindGiftListener. The success path unwraps two levels: first the BaseDto's extrDatas object,
 * then its giftList string, which is parsed as a JSON array. Failures are split into five cases:
 * an empty body, a non-200 code, a timeout, an unknown host and any other error.
 */
package com.pellevex.anjia.my.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.FindGiftDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.FindGiftVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 查询某用户的礼品券
 *
 */

public class FindGiftModelImpl implements FindGiftModel {

    @Override
    public void findGift(FindGiftVo vo, final FindGiftListener listener){
        String url = "https://admin.backend.example/present/gift/findGift.jhtml";
        x.http().post(HttpUtil.convertVo2Params(vo, url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is reported with the same text as a non-200 code, so the listener
                // cannot tell the two apart.
                if(TextUtils.isEmpty(result)){
                    listener.findGiftFailure("查询礼品券失败，请稍候再试");
                }else{
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    switch (baseDto.getCode()) {
                        case 200:
                            // For example, a reply whose extrDatas holds giftList as an array of
                            // three gift objects yields a three-element list, which is passed on
                            // as parsed.
                            JSONObject giftJSON =baseDto.getExtrDatas(JSONObject.class);
                            String giftListStr = giftJSON.getString("giftList");
                            List<FindGiftDto> list = JSON.parseArray(giftListStr,FindGiftDto.class);
                            listener.findGiftSuccess(list);
                            break;
                        // Every code other than 200 uses the fixed message and ignores the
                        // server's msg.
                        default:
                            listener.findGiftFailure("查询礼品券失败，请稍候再试");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.findGiftFailure("连接服务器失败，请稍候再试");
                } else if(ex instanceof UnknownHostException){
                    listener.findGiftFailure("网络连接失败，请检查网络");
                }else{
                    listener.findGiftFailure("查询礼品券失败，请稍候再试");
                }
                ex.printStackTrace();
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
