/*
 * Implements both violation-screen calls with xUtils posts. getCarViolations sends a default
 * BaseVo and unpacks the licenseViolations array from the reply's extra data into one
 * CarViolationsDto per plate. deleteUserCar reads license_plate_id and license_plate_number from
 * the raw reply object instead of the shared BaseDto envelope. In both calls, timeouts and other
 * transport errors get separate fixed messages.
 */
package com.pellevex.anjia.illegal.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.illegal.dto.CarViolationsDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.DeleteCarVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 违章提示页面Model实现类
 */
public class CarViolationModelImpl implements CarViolationModel{

    @Override
    public void getCarViolations(final GetCarViolationsListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(), "https://api.service.example/trafficViolation/user/getLicenseViolations.jhtml");
        // Raises the connect timeout to 25000 ms (25 s). A timeout arrives in onError as a
        // SocketTimeoutException and gets its own message.
        requestParams.setConnectTimeout(25000);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body is treated as a failure before parsing, so JSON.parseObject
                // never sees empty input.
                if (!StringUtils.hasLength(result)){
                    listener.getCarViolationsFailure("服务端未返回信息");
                }else {
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    if (baseDto.getCode()==200){
                        // On code 200, the extra data is read as a JSON object, and its
                        // licenseViolations string is parsed again into a list.
                        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        List<CarViolationsDto> carViolationsDtoList = JSON.parseArray(jsonObject.getString("licenseViolations"),CarViolationsDto.class);
                        listener.getCarViolationsSuccess(carViolationsDtoList);
                    }else if (baseDto.getCode()==1001){
                        listener.getCarViolationsFailure("尚未绑定车牌");
                    }else {
                        listener.getCarViolationsFailure(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.getCarViolationsFailure("服务器连接超时,请稍候再试");
                } else {
                    listener.getCarViolationsFailure("获取车辆违章记录失败,请稍候再试");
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

    @Override
    public void deleteUserCar(DeleteCarVo deleteCarVo, final DeleteUserCarListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(deleteCarVo, "https://api.service.example/Backstage/addLicensePlate/addLicensePlate.jhtml ");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is read as a bare JSON object; getIntValue yields 0 when
                // license_plate_id is absent.
                JSONObject jsonObject = JSON.parseObject(result);
                String License_plate_number = jsonObject.getString("license_plate_number");
                int License_plate_id = jsonObject.getIntValue("license_plate_id");
                // Three id/status pairs are handled. 100010 or 10007 without "success" report
                // failure, and 10006 with "success" reports success. Any other pair calls no
                // listener method.
                if (License_plate_id == 100010 && !"success".equals(License_plate_number)) {
                    listener.deleteUserCarFailure("请确认要删除的车辆");
                } else if (License_plate_id==10007 && !"success".equals(License_plate_number)){
                    listener.deleteUserCarFailure("请确认要删除的车辆");
                } else if (License_plate_id == 10006 && "success".equals(License_plate_number)){
                    listener.deleteUserCarSuccess();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same split as the other calls: a timeout message, or a generic delete-failed
                // message.
                if (ex instanceof SocketTimeoutException) {
                    listener.deleteUserCarFailure("服务器连接超时,请稍候再试");
                } else {
                    listener.deleteUserCarFailure("删除车辆失败,请稍候再试");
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
