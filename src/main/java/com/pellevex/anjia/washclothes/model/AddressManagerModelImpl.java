/*
 * Runs the address operations as xUtils HTTP requests against the home-service backend and a Baidu
 * geocoder, answering each caller through its listener from inside the request callback. Backend
 * calls build parameters from a value object with HttpUtil.convertVo2Params, parse the reply as
 * BaseDto, treat code 200 as success and pass the server message on any other code. Transport
 * errors become a fixed "failed to connect to the server" message, and the cancel and finish
 * callbacks do nothing. The geocoder call builds its own parameters, treats status 0 as success
 * and calls back only on success.
 */
package com.pellevex.anjia.washclothes.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;
import com.pellevex.anjia.washclothes.vo.LaundryAddressVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddressManagerModelImpl implements AddressManagerModel {
    private final static String TAG = "AddressManagerModelImpl";
    @Override
    public void getAddress(final GetAddressListener l) {
        // Only the base fields of an empty BaseVo are sent, so no filter of its own is added to
        // the list request.
        String url = "https://admin.home-service.example/ws/address/list.jhtml";
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(baseVo, url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result,BaseDto.class);
                // The reply is parsed twice: once as BaseDto for code and msg, then as raw JSON to
                // reach extrDatas. extrDatas is read as text and parsed again before its receiver
                // array is mapped to AddressInfoDto. The success path assumes both extrDatas and
                // receiver are present.
                if (dto.getCode() == 200){
                    JSONObject jsonObject = JSON.parseObject(result);
                    jsonObject = JSON.parseObject(jsonObject.getString("extrDatas"));

                    l.getAddressSuccess(JSON.parseArray(jsonObject.getString("receiver"), AddressInfoDto.class));
                }else{
                    l.getAddressFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                l.getAddressFailure("连接服务器失败");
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
    public void deleteAddress(final UpdateAddressListener l,String id) {
        String url = "https://admin.home-service.example/ws/address/delete.jhtml";
        BaseVo baseVo = new BaseVo();
        RequestParams params = HttpUtil.convertVo2Params(baseVo, url);
        // The address id is the only field sent beyond the base parameters.
        params.addBodyParameter("id",id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("deleteAddress------>onSuccess: "+result);
                BaseDto dto = JSON.parseObject(result,BaseDto.class);
                if (dto.getCode() == 200){
                    l.onAddressSuccess();
                }else {
                    l.onAddressFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.d("deleteAddress------>onError: "+throwable);
                l.onAddressFailure("连接服务器失败");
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
    public void saveAddress(final UpdateAddressListener l, LaundryAddressVo vo) {

        String url = "https://admin.home-service.example/ws/address/save.jhtml";
        // Writes zipCode "1" into the caller's vo before conversion, so the caller's object is
        // changed and every saved address carries that value.
        vo.setZipCode("1");
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("saveAddress------>onSuccess: "+result);
                BaseDto dto = JSON.parseObject(result,BaseDto.class);
                if (dto.getCode() == 200){
                    l.onAddressSuccess();
                }else {
                    l.onAddressFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.d("saveAddress------>onError: "+throwable);
                l.onAddressFailure("连接服务器失败");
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
    public void updateAddress(final UpdateAddressListener l, LaundryAddressVo vo) {
        String url = "https://admin.home-service.example/ws/address/update.jhtml";
        // Same zipCode rule as saveAddress: the caller's vo is changed before it is converted.
        vo.setZipCode("1");
        RequestParams params = HttpUtil.convertVo2Params(vo, url);
        // areaId is added after the vo fields are converted and is always sent as an empty string.
        params.addBodyParameter("areaId","");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("updateAddress------>onSuccess: "+result);
                BaseDto dto = JSON.parseObject(result,BaseDto.class);
                if (dto.getCode() == 200){
                    l.onAddressSuccess();
                }else {
                    l.onAddressFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.d("updateAddress------>onError: "+throwable);
                l.onAddressFailure("连接服务器失败");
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
     * 根据给定的经纬度接口请求区域
     */
    @Override
    public void getAreCode(final GetAreaCodeListener l, String lat, String land) {
        // Plain HTTP GET to the Baidu geocoder v2, keyed by Constant.baiduGeoAk and asking for
        // JSON output.
        String url = "http://api.map.baidu.com/geocoder/v2/";
        RequestParams  requestParams = new RequestParams(url);
        requestParams.addBodyParameter("ak", Constant.baiduGeoAk);
        requestParams.addBodyParameter("callback", "?");
        // location is "lat,lng" in that order; for example lat 31.2 and lng 121.5 give
        // "31.2,121.5".
        requestParams.addBodyParameter("location", lat + "," + land);
        requestParams.addBodyParameter("output", "json");
        requestParams.addBodyParameter("pois", "0");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                // Status 0 means success, and the code is then read from
                // result.addressComponent.adcode. Any other status, and any network error (onError
                // is empty), produces no callback, so the listener may never hear back.
                if (jsonObject.getIntValue("status") == 0){
                    jsonObject = JSON.parseObject(JSON.parseObject(jsonObject.getString("result"))
                            .getString("addressComponent"));
                    l.onAddressSuccess(jsonObject.getString("adcode"));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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
