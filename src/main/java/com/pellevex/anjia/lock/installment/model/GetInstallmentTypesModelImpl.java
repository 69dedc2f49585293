/*
 * Fetches the installment types from the server and delivers them as a list of
 * GetInstallmentTypesDto. HttpUtil builds the request parameters from the value object. The reply
 * is checked for emptiness and parsed as a BaseDto. On code 200, the installmentTypes field of
 * extrDatas is parsed as a JSON array into the typed list.
 */
package com.pellevex.anjia.lock.installment.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lock.installment.dto.GetInstallmentTypesDto;
import com.pellevex.anjia.lock.installment.vo.GetInstallmentTypesVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class GetInstallmentTypesModelImpl implements GetInstallmentTypesModel {

    @Override
    public void getInstallmentTypes(GetInstallmentTypesVo getInstallmentTypesVo, final GetInstallmentTypesListener listener) {
        x.http().post(HttpUtil.convertVo2Params(getInstallmentTypesVo,
                "https://service.example/installment/getInstallmentTypes.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is reported as having no data and is not parsed.
                if (TextUtils.isEmpty(result)){
                    listener.getExchangeRecordFailure("没有数据");
                }else {
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    if (baseDto.getCode()==200){
                        List<GetInstallmentTypesDto> getInstallmentTypesVos;
                        JSONObject jsonObject=baseDto.getExtrDatas(JSONObject.class);
                        // installmentTypes is read back as a JSON string and parsed a second time
                        // into typed DTOs. The resulting list goes to the success callback without
                        // the emptiness check that GetMyLockInstallmentModelImpl applies.
                        String installmentTypes = jsonObject.getString("installmentTypes");
                        getInstallmentTypesVos = JSON.parseArray(installmentTypes, GetInstallmentTypesDto.class);
                        listener.getExchangeRecordSuccess(getInstallmentTypesVos);
                    }else {
                        listener.getExchangeRecordFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get a server-connection message. Every other error is reported as a
                // network problem.
                if (ex instanceof SocketTimeoutException){
                    listener.getExchangeRecordFailure("连接服务器失败，请稍候再试");
                }else {
                    listener.getExchangeRecordFailure("网络异常，请稍候再试");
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
