/*
 * Posts the query value object to the gift exchange record endpoint and turns a code-200 response
 * into a list of GiftConvertDto for the listener. The list is read from the giftList entry inside
 * the response's extra data. Any other code, or a transport error, produces a message through fail
 * instead.
 */
package com.pellevex.anjia.monthlyrent.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.monthlyrent.dto.GiftConvertDto;
import com.pellevex.anjia.monthlyrent.vo.GiftConvertVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:获取礼品兑换信息
 */

public class GiftConvertModelImpl implements GiftConvertModel {
    @Override
    public void getGiftConver(GiftConvertVo giftConvertVo, final GiftListListener giftListListener) {
        RequestParams params = HttpUtil.convertVo2Params(giftConvertVo, "https://admin.service.example/present/gift/findGiftExchangeRecord.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result, BaseDto.class);
                if (dto.getCode() == 200) {
                    // The extra data is read as a JSON object and its giftList field is parsed
                    // again as an array. If giftList is absent, getString returns null and
                    // parseArray returns null, so success can receive null.
                    List<GiftConvertDto> list = JSON.parseArray(dto.getExtrDatas(JSONObject.class).getString("giftList"), GiftConvertDto.class);
                    giftListListener.success(list);
                } else {
                    giftListListener.fail(dto.getMsg());

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and all other errors map to two different fixed messages.
                if (ex instanceof SocketTimeoutException) {
                    giftListListener.fail("连接服务器失败，请稍后再试......");
                } else {
                    giftListListener.fail("未获取到相关数据，请稍后再试......");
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

    /**
     * Results of getGiftConver: the parsed list on success, or a display message on failure.
     */
    public interface GiftListListener {
        void success(List<GiftConvertDto> list);

        void fail(String msg);
    }
}
