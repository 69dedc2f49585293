/*
 * Fetches package data with xUtils POST requests and parses each reply into BaseDto with fastjson.
 * The two list queries hand the whole BaseDto to SelectPackageListener on code 200, so the caller
 * pulls the page out itself. getMyPackagesNum reads totalNum from the extra data for
 * SelectPackageNumListener. Both user-package methods post to the same endpoint after overwriting
 * userName and feePayStatus on the caller's vo, so that object is changed by the call. Transport
 * errors become a fixed network message, and the throwable is never passed on.
 */
package com.pellevex.anjia.carsebright.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.CommunityVo;
import com.pellevex.anjia.vo.MyPackagesVo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取套餐的数据访问类实现
 */
public class PackageModelImpl implements PackageModel {
    @Override  //获取套餐
    public void selectPackage(CommunityVo vo,int num,int size, final SelectPackageListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(vo, "https://admin.carwash.example/carbrighter/order/selectPackage.jhtml");
        // Paging goes in as extra body parameters after the vo's own fields; num 2 and size 10 are
        // sent as pageNo=2 and pageSize=10.
        requestParams.addBodyParameter("pageNo",num+"");
        requestParams.addBodyParameter("pageSize",size+"");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("onSuccess", s);
                BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    listener.selectPackageSuccess(baseDto);
                } else {
                    // The "" concatenation keeps Log.i from receiving a null msg.
                    Log.i("onError1", baseDto.getMsg()+"");
                    listener.selectPackageFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only the fixed message reaches the listener; the throwable is just printed.
                listener.selectPackageFailure("网络异常，请检查网络");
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
    public void getMyPackagesList(MyPackagesVo vo,int num,int size, final SelectPackageListener listener) {
        // Copies user_name into userName and forces feePayStatus to 1 before conversion, so both
        // end up in the request and stay set on the caller's vo.
        vo.setUserName(vo.getUser_name());
        vo.setFeePayStatus(1);
        RequestParams requestParams = HttpUtil.convertVo2Params(vo, "https://admin.carwash.example/carbrighter/order/findMyPackages.jhtml");
        requestParams.addBodyParameter("pageNo",num+"");
        requestParams.addBodyParameter("pageSize",size+"");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    listener.selectPackageSuccess(baseDto);
                } else {
                    listener.selectPackageFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("EXCEPTION", "查询我的套餐网络连接出错了",throwable);
                listener.selectPackageFailure("网络异常，请检查网络");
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
    public void getMyPackagesNum(MyPackagesVo vo, final SelectPackageNumListener listener) {
        vo.setUserName(vo.getUser_name());
        vo.setFeePayStatus(1);
        RequestParams requestParams = HttpUtil.convertVo2Params(vo, "https://admin.carwash.example/carbrighter/order/findMyPackages.jhtml");
        // Page 1 with size 1 keeps the reply small, since only totalNum is read from the extra
        // data.
        requestParams.addBodyParameter("pageNo","1");
        requestParams.addBodyParameter("pageSize","1");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("onSuccess", "onSuccess: "+s);
                BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                // The extra data is taken as a generic JSONObject before the code is checked, and
                // it is read only on the 200 branch.
                JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);

                if (baseDto.getCode() == 200) {
                    listener.packageNumSuccess(jsonObject.getInteger("totalNum"));
                } else {
                    listener.packageNumFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("EXCEPTION", "查询我的套餐网络连接出错了",throwable);
                listener.packageNumFailure("网络异常，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取套餐监听接口
     */
    public interface SelectPackageListener {
        /**
         * Shared by selectPackage and getMyPackagesList: success passes the raw BaseDto, and
         * failure passes only a message.
         */
        void selectPackageSuccess(BaseDto baseDto);
        void selectPackageFailure(String s);
    }
    /**
     * Listener for getMyPackagesNum: success passes the totalNum value as an int, and failure
     * passes a message.
     */
    public interface SelectPackageNumListener {
        void packageNumSuccess(int packageNum);

        void packageNumFailure(String s);
    }
}
