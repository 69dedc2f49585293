/*
 * Loads the user's packages from the server and the user's cars from the local database.
 * getUserCarList reads every stored UserCarDto. Only when at least one car exists does it start
 * getMyPackagesList, so users without saved cars get no package callback at all. The car list is
 * returned at once, before any network reply arrives. getMyPackagesList changes the vo the same
 * way the other package queries do, and it maps reply codes to fixed messages.
 */
package com.pellevex.anjia.carsebright.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.MyPackagesVo;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RunTwoModelImpl implements RunTwoModel {
    @Override
    public void getMyPackagesList(MyPackagesVo vo, int pageNo, int pageSize, final OnRunTwoListener listener) {
        // Copies user_name into userName and sets feePayStatus to 1 on the caller's vo before it
        // is turned into request parameters.
        vo.setUserName(vo.getUser_name());
        vo.setFeePayStatus(1);
        RequestParams requestParams = HttpUtil.convertVo2Params(vo, "https://admin.carwash.example/carbrighter/order/findMyPackages.jhtml");
        requestParams.addBodyParameter("pageNo", pageNo + "");
        requestParams.addBodyParameter("pageSize", pageSize + "");
        Log.i("getMyPackagesList", "pageNo" + pageNo);
        Log.i("getMyPackagesList", "pageSize" + pageSize);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                BaseDto baseDto = JSON.parseObject(s, BaseDto.class);

                // Code 202 maps to a parameter-error message. Code 204 and every other non-200
                // code map to the same server-error message.
                switch (baseDto.getCode()) {
                    case 200:
                        Log.i("onSuccess", s);
                        listener.onSuccess(baseDto);
                        break;
                    case 202:
                        listener.onFailure("参数有误", null);
                        break;
                    case 204:
                        listener.onFailure("服务器异常", null);
                        break;
                    default:
                        listener.onFailure("服务器异常", null);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The throwable is printed, not passed; the listener always gets null as its error
                // here.
                listener.onFailure("网络异常，请检查网络", null);
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public List<UserCarDto> getUserCarList(MyPackagesVo vo, final int pageNo, final int pageSize, final OnRunTwoListener listener) {
        List<UserCarDto> userCarList = null;
        try {
            // Reads every UserCarDto row from the local database through AxdApplication.DB.
            userCarList = AxdApplication.DB.selector(UserCarDto.class).findAll();
            if (userCarList != null && userCarList.size() > 0) {
                // A null or empty car list sends no request, and then the listener is never
                // called.
                getMyPackagesList(vo, pageNo, pageSize, listener);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            listener.onFailure("服务器发生错误，正在修复……", null);
        }
        return userCarList != null ? userCarList : null;
    }


    public static interface OnRunTwoListener {
        void onSuccess(BaseDto baseDto);
        void onFailure(String msg, Throwable error);
    }
}
