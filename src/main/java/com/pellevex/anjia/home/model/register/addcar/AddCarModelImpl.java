/*
 * Posts a licence plate and a community number to the add-licence endpoint and reports the outcome
 * through AddCarListenner. Parameters start from a default BaseVo converted by HttpUtil, and the
 * two values are then added as extrDatas fields. The integer code in the PlateNumberDto reply
 * chooses between onFailure with the server's message and onSuccess.
 */
package com.pellevex.anjia.home.model.register.addcar;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.PlateNumberDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddCarModelImpl implements AddCarModel{

    public interface AddCarListenner{
        void onSuccess();
        void onFailure(String errMsg);
    }

    @Override
    public void addCar(final AddCarListenner addCarListenner, String communityId, String carNumber) {
        RequestParams params = HttpUtil.convertVo2Params(new BaseVo(), "https://admin.service.example/PellevexBackstage/addLicensePlate/addLicense.jhtml");
        // Mind the mapping: carNumber is sent as extrDatas.licensePlateNumber and communityId as
        // extrDatas.communityNumber.
        params.addBodyParameter("extrDatas.licensePlateNumber",carNumber);
        params.addBodyParameter("extrDatas.communityNumber",communityId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PlateNumberDto plateNumberDto = JSON.parseObject(result,PlateNumberDto.class);
                // Code 0 forwards the server's msg as the failure text and code 1 reports success.
                // Any other code calls neither method.
                switch (plateNumberDto.getCode()){
                    case 0:
                        addCarListenner.onFailure(plateNumberDto.getMsg());
                        break;
                    case 1:
                        addCarListenner.onSuccess();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Connection errors get a fixed retry message, and the exception is only printed.
                addCarListenner.onFailure("服务器无法连接，请再试");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation is logged but not reported to the listener.
                LogUtil.d(cex.toString());
            }

            @Override
            public void onFinished() {
                LogUtil.d("onFinished");
            }
        });

    }
}
