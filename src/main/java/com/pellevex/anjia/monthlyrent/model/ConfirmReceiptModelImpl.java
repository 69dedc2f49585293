/*
 * Confirms receipt of a gift by posting the value object's fields to the server asynchronously and
 * passing the outcome to a listener. A code-200 response calls success with the server's message.
 * Any other code calls failure with the server's message, and a transport error calls failure with
 * a fixed text.
 */
package com.pellevex.anjia.monthlyrent.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.monthlyrent.vo.ConfirmReceiptVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ConfirmReceiptModelImpl implements ConfirmReceiptModel {
    @Override
    public void getConfirmReceipt(ConfirmReceiptVo resultConfirmVo, final getConfirmListListeren listListeren) {
        RequestParams params = HttpUtil.convertVo2Params(resultConfirmVo, "https://admin.service.example/present/gift/confirmReceipt.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result, BaseDto.class);
                // Only code 200 counts as success; the server message is passed on in both
                // branches.
                if (dto.getCode() == 200) {
                    listListeren.success(dto.getMsg());
                } else {
                    listListeren.failure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts are reported with a different message from all other errors.
                if (ex instanceof SocketTimeoutException) {
                    listListeren.failure("连接服务器失败，请稍后再试......");
                } else {
                    listListeren.failure("未获取到相关数据，请稍后再试......");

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
     * Receives the outcome of getConfirmReceipt; both callbacks carry a message for display.
     */
    public interface getConfirmListListeren {
        void success(String msg);

        void failure(String msg);
    }

}
