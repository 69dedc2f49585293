/*
 * Posts the new car data with xUtils and turns the reply into listener calls. Reply code 200
 * reports success, 202 reports a verification failure, and any other code passes the server's
 * message and code through. An empty body and transport errors get fixed negative codes instead.
 */
package com.pellevex.anjia.illegal.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.illegal.vo.AddNewCarVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddNewCarModelImpl implements AddNewCarModel {
    @Override
    public void addNewCar(final AddNewCarModelListListener listener, AddNewCarVo addNewCarVo) {
        RequestParams requestParams = HttpUtil.convertVo2Params(addNewCarVo, "https://api.service.example/trafficViolation/user/addLicenseOrVerification.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body is reported with code -4 before any parsing.
                if (TextUtils.isEmpty(result)) {
                    listener.addNewCarFailure("没有数据", -4);
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // The local negative codes (-1, -4, -5, -10) keep client-side outcomes apart
                    // from the server codes passed through in the default branch.
                    switch (baseDto.getCode()) {
                        case 200:
                            listener.addNewCarSuccess("添加成功");
                            break;
                        case 202:
                            listener.addNewCarFailure("验证失败", -1);
                            break;
                        default:
                            listener.addNewCarFailure(baseDto.getMsg(), baseDto.getCode());
                            break;
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Timeouts get code -5; every other transport error gets -10.
                if (ex instanceof SocketTimeoutException) {
                    listener.addNewCarFailure("服务器异常,请稍后再试！", -5);
                } else {
                    listener.addNewCarFailure("查询失败,请检查网络连接!", -10);
                }
            }

            // Cancellation and completion do nothing, so a cancelled request calls no listener
            // method.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
