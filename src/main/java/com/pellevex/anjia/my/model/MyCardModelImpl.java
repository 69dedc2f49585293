/*
 * Handles three card-related requests: the user's purchased packages, the license plates on the
 * account, and choosing the default plate. getMyCard parses extrDatas.data into MyPackagesDto
 * objects for CarListListener. queryMyCard and setDefaultCard instead pass the whole BaseDto to
 * the shared MyCardListener on code 200, leaving the caller to read it.
 */
package com.pellevex.anjia.my.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.MyCardVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCardModelImpl implements MyCardModel {

    @Override
    public void getMyCard(MyCardVo vo, final CarListListener listener){
        String url = "https://admin.backend.example/carbrighter/order/findMyPackages.jhtml";
        x.http().post(HttpUtil.convertVo2Params(vo, url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply goes to the debug log before parsing, so the exact server text can
                // be inspected.
                LogUtil.d(result);
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Codes 202 and 204 get fixed texts for bad parameters and server error; any other
                // non-200 code forwards the server's msg.
                switch (baseDto.getCode()) {
                    case 200:
                        //获取到车卡列表
                        JSONObject obj = baseDto.getExtrDatas(JSONObject.class);
                        // The packages array sits under extrDatas.data as a JSON string; for
                        // example, two packages there give a two-element list.
                        List<MyPackagesDto> list = JSON.parseArray(obj.getString("data"),MyPackagesDto.class);
                        listener.onSuccess(list);
                        break;
                    case 202:
                        listener.onFailure("参数有误");
                        break;
                    case 204:
                        listener.onFailure("服务器异常");
                        break;
                    default:
                        listener.onFailure(baseDto.getMsg());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport error, timeouts included, is reported as a network problem.
                listener.onFailure("网络异常，请检查网络");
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

    @Override
    public void queryMyCard(BaseVo vo,final MyCardListener listener){
        String url = "https://admin.backend.example/licensePlate/myLicensePlates.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body fails with the vehicle-information message before any parsing.
                if (TextUtils.isEmpty(result)) {
                    listener.queryMyCardFailuer( "获取车辆信息失败");
                } else {
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    if(baseDto.getCode() == 200){
                        // The full BaseDto is handed over on code 200, so the caller extracts the
                        // plate data itself.
                        listener.queryMyCardSuccess(baseDto);
                    }else{
                        listener.queryMyCardFailuer(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.queryMyCardFailuer("连接服务器超时，请稍候再试");
                } else {
                    listener.queryMyCardFailuer("网络异常，请检查网络");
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
    public void setDefaultCard(BaseVo vo, final MyCardListener listener){
        String url = "https://admin.backend.example/licensePlate/setDefaultLicense.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Same flow as queryMyCard, but with set-default messages and the set-default pair
                // of listener methods.
                if (TextUtils.isEmpty(result)) {
                    listener.setDefaultCardFailuer( "设置默认车辆失败");
                } else {
                    BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                    if(baseDto.getCode() == 200){
                        listener.setDefaultCardSuccess( baseDto);
                    }else{
                        listener.setDefaultCardFailuer(baseDto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    listener.setDefaultCardFailuer( "连接服务器超时，请稍候再试");
                } else {
                    listener.setDefaultCardFailuer("网络异常，请检查网络");
                }
                // Errors here go to the debug log as a string instead of a printed stack trace.
                LogUtil.d(ex + "");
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
     * Callback for getMyCard: a parsed package list on success, a message otherwise.
     */
    public interface CarListListener {
        public void onSuccess(List<MyPackagesDto> list);

        public void onFailure(String msg);
    }


    /**
     * Shared by queryMyCard and setDefaultCard. Each request calls only its own success and
     * failure pair, so an implementer must provide all four methods even when it uses only one
     * request.
     */
    public interface MyCardListener{

        public void queryMyCardSuccess(BaseDto baseDto);

        public void queryMyCardFailuer(String msg);

        public void setDefaultCardSuccess(BaseDto baseDto);

        public void setDefaultCardFailuer(String msg);
    }
}
