/*
 * Fetches a license plate's details with an asynchronous xUtils POST and gives the listener either
 * a CarDetailDto or an error message. The request is built from an empty BaseVo plus the license
 * and byDevoluted body parameters, and the reply is parsed as a BaseDto.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.my.dto.CarDetailDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReqLicensePlateInfoModelImpl implements ReqLicensePlateInfoModel {
    private static final String TAG = "ReqLicensePlateInfoModelImpl";
    @Override
    public void reqLicensePlateInfo(String license, String byDevoluted, final ReqLicensePlateInfoListener listener) {
        BaseVo baseVo =new BaseVo();
        RequestParams rp = HttpUtil.convertVo2Params(baseVo,
                "https://admin.example/licensePlate/reqLicensePlateInfo.jhtml");
        // Both values are added as given, with no check for null or empty.
        rp.addBodyParameter("license",license);
        rp.addBodyParameter("byDevoluted",byDevoluted);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is logged at error level under TAG before parsing.
                LogUtil.e(TAG+"--->"+result);
                BaseDto dto = JSON.parseObject(result,BaseDto.class);
                if(dto.getCode() == 200){
                    // For code 200 the extra data is converted to a CarDetailDto and passed on;
                    // other codes forward the server's msg.
                    listener.reqLicensePlateInfoSuccess(dto.getExtrDatas(CarDetailDto.class));
                }else{
                    listener.reqLicensePlateInfoFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and all other errors map to two fixed messages with a printed stack
                // trace; cancellation is ignored.
                if(ex instanceof SocketTimeoutException){
                    listener.reqLicensePlateInfoFailure("连接服务器超时,请稍后再试");
                }else{
                    listener.reqLicensePlateInfoFailure("查询车辆详情失败,请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
