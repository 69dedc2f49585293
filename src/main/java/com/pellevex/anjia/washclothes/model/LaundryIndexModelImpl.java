/*
 * Fetches the laundry business number for the signed-in user and books laundry orders, both as
 * xUtils POSTs whose results go to nested listeners. getLaundryBusiness first reads the user id
 * and cached UserDto from SharedPreferences. It stops with failure "404" before any request if the
 * profile, community number or community name is missing. Server replies are parsed as BaseDto,
 * with code 200 meaning success.
 */
package com.pellevex.anjia.washclothes.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.washclothes.vo.MakeLaundryOrderVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LaundryIndexModelImpl implements LaundryIndexModel {
    private final static String TAG = "LaundryIndexModelImpl";
    @Override
    public void getLaundryBusiness(final GetLaundryBusinessListener listener) {
        // The profile is stored in a file named "user_" plus the user id; for example id 42 reads
        // file user_42, key userInfo.
        String axdUserId = SharedPreferencesUtil.read("AXD","userId",String.class,"");
        UserDto vo = SharedPreferencesUtil.read("user_"+axdUserId,"userInfo",UserDto.class,null);
        if (vo != null){
            // Community number and name must both be non-empty. The "404" here is a local code,
            // not a server reply, yet callers receive it in the same form as a server code.
            if (!StringUtils.hasLength(vo.getCommunity_number())||!StringUtils.hasLength(vo.getCommunity_name())){
                listener.GetBusinessFailure("404");
                return;
            }

        }else{
            listener.GetBusinessFailure("404");
            return;
        }
        String url = "https://admin.home-service.example/laundry/user/getLaundryBusiness.jhtml";
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(baseVo,url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result,BaseDto.class);
                if (dto.getCode() == 200){
                    JSONObject jsonObject = JSON.parseObject(result);
                    // extrDatas is taken as a nested object here, not parsed from text as in the
                    // address list.
                    jsonObject = jsonObject.getJSONObject("extrDatas");
                    listener.GetBusinessSuccess(jsonObject.getString("businessNum"));
                }else{
                    // Failure passes the numeric code as text rather than the message; for example
                    // code 500 gives "500". Network errors instead pass a fixed "server connection
                    // failed" text.
                    listener.GetBusinessFailure(String.valueOf(dto.getCode()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                listener.GetBusinessFailure("服务器连接失败");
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
    public void makeLaundryOrder(final MakeLaundryOrderListener l, MakeLaundryOrderVo vo) {
        // Runs no local checks: the vo fields go straight to the request, and failure passes the
        // server message.
        String url = "https://admin.home-service.example/laundry/user/bookOrder.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(vo,url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result,BaseDto.class);
                if (dto.getCode() == 200){
                    l.onSuccess();
                }else{
                    l.onFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.d("makeLaundryOrder--->onError: "+throwable);
                l.onFailure("服务器连接失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
