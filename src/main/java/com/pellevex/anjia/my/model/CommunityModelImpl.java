/*
 * Implements CommunityModel as network calls: a location start, province, city and district lists,
 * community lists, binding the user to a community, getCommunityInfo, payMentScret, the user's
 * community info, and a cached region JSON file. Each request method turns a value object into
 * form parameters with HttpUtil.convertVo2Params and posts it through xUtils. It parses the reply
 * with fastjson and maps server codes or transport errors to the success or failure method of its
 * listener, with a message ready to show. isCache and downLoad share the "jsonDate" entry in the
 * "AXD" preferences: isCache sends it as If-Modified-Since and updates it on a 200, and downLoad
 * clears it when a download fails. The class holds no state of its own, and isCache is the only
 * call that blocks its caller.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CommunityBundledDto;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.dto.CommunityModifyDto;
import com.pellevex.anjia.dto.ProvinceCityDistrictDto;
import com.pellevex.anjia.openecc.dto.UserCommunityDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.CityVo;
import com.pellevex.anjia.vo.CommunityModifyVo;
import com.pellevex.anjia.vo.CommunityVo;
import com.pellevex.anjia.vo.DistrictVo;
import com.pellevex.anjia.vo.ProvinceVo;
import com.pellevex.anjia.vo.UserCarVo;
import com.baidu.location.BDLocationListener;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommunityModelImpl implements CommunityModel {
    private static final String TAG = "CommunityModelImpl";


    /**
     * Location fixes reach the listener through the location client shared by AxdApplication, not
     * through a return value; the client is started first and the listener registered after.
     */
    @Override
    public void location(BDLocationListener listener) {

        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(listener);//百度地图sdk封装
    }

    @Override
    public void getProvinceInfo(final GetProvinceINfoListener listener, ProvinceVo provinceVo) {
        // The ProvinceVo fields become the form parameters, and the reply is expected as a bare
        // JSON array.
        x.http().post(HttpUtil.convertVo2Params(provinceVo, "https://admin.backend.example/backstage/province/sellectProvice.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                // Only a body that begins with '[' is read as a list, so an object-shaped error
                // body fails with the fixed message instead of being parsed; a body of "[]"
                // succeeds with an empty list.
                if (result.startsWith("[")) {

                    JSONArray jsonArray = JSONArray.parseArray(result);
                    List<ProvinceCityDistrictDto> provinceDtos = new ArrayList<>();
                    // Each element is turned back into a JSON string and bound to
                    // ProvinceCityDistrictDto, so a three-element array reaches the listener as a
                    // three-item list in server order.
                    for (Object anJsonArray : jsonArray) {

                        String jsonStr = anJsonArray.toString();
                        ProvinceCityDistrictDto versionDto = JSON.parseObject(jsonStr, ProvinceCityDistrictDto.class);
                        provinceDtos.add(versionDto);
                    }
                    listener.getProInfoSuccess(provinceDtos);
                } else {
                    listener.getProInfoFail("获取省份信息失败!");
                }

            }

            // Every transport failure, a timeout included, ends in the same message as a body that
            // is not an array.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                listener.getProInfoFail("获取省份信息失败!");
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
    public void getCityInfo(final GetCityINfoListener listener, CityVo cityVo) {

        x.http().post(HttpUtil.convertVo2Params(cityVo, "https://admin.backend.example/backstage/province/sellectProvice.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                if (result.startsWith("[")) {

                    JSONArray jsonArray = JSONArray.parseArray(result);
                    List<ProvinceCityDistrictDto> cityDtos = new ArrayList<>();
                    for (Object anJsonArray : jsonArray) {

                        String jsonStr = anJsonArray.toString();
                        ProvinceCityDistrictDto cityDto = JSON.parseObject(jsonStr, ProvinceCityDistrictDto.class);
                        cityDtos.add(cityDto);
                    }
                    listener.getCityInfoSuccess(cityDtos);
                } else {
                    listener.getCityInfoFail("获取市信息失败!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("onError: " + ex);
                listener.getCityInfoFail("获取市信息失败!");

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
    public void getDistrict(final GetDistrictINfoListener listener, DistrictVo districtVo) {
        x.http().post(HttpUtil.convertVo2Params(districtVo, "https://admin.backend.example/backstage/province/sellectProvice.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtil.d(result);
                if (result.startsWith("[")) {

                    JSONArray jsonArray = JSONArray.parseArray(result);
                    List<ProvinceCityDistrictDto> districtDtos = new ArrayList<>();
                    for (Object anJsonArray : jsonArray) {

                        String jsonStr = anJsonArray.toString();
                        ProvinceCityDistrictDto districtDto = JSON.parseObject(jsonStr, ProvinceCityDistrictDto.class);
                        districtDtos.add(districtDto);
                    }
                    listener.getDistrictInfoSuccess(districtDtos);
                } else {
                    listener.getDistrictInfoFail("获取区信息失败!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("onError: " + ex);
                listener.getDistrictInfoFail("获取区信息失败!");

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
    public void getCommunityInfo(final CarNumberListener listener, UserCarVo userCarVo) {
        // Success depends only on the wrapper code 200, and the listener then gets the whole raw
        // body to parse itself; any other code passes the server's own msg through.
        x.http().post(HttpUtil.convertVo2Params(userCarVo, "https://admin.backend.example/backstage/parkRate/parkRateCommunity.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    listener.getCarNumberSuccess(result);
                } else {
                    listener.getCarNumberFail(baseDto.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport error maps to one generic retry message.
                listener.getCarNumberFail("服务器异常,请稍后重试!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * A body that is not a JSON array is searched for the error codes, in the order 38001, 38002,
     * 38003. Any other body is parsed as a JSON array of communities.
     */
    @Override
    public void getCommunityInfoById(final GetCommunityListener listener, CommunityVo communityVo) {

        x.http().post(HttpUtil.convertVo2Params(communityVo, "https://admin.backend.example/backstage/community/sellectCommunity.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // Each error-code test also requires the body not to start with '[', so an array
                // whose content happens to contain those digits, such as a community id 38001, is
                // still parsed as data.
                if (!result.startsWith("[") && result.contains("38001")) {
                    listener.getCommunityFail("该区域没有小区!");
                } else if (!result.startsWith("[") && result.contains("38002")) {
                    listener.getCommunityFail("找不到小区!");
                } else if (!result.startsWith("[") && result.contains("38003")) {
                    listener.getCommunityFail("区编码为空!");
                } else {

                    // A body like [{...},{...}] reaches the listener as two CommunityDto in server
                    // order.
                    JSONArray jsonArray = JSONArray.parseArray(result);
                    List<CommunityDto> communityDtos = new ArrayList<>();
                    for (Object anJsonArray : jsonArray) {

                        String jsonStr = anJsonArray.toString();
                        CommunityDto communityDto = JSON.parseObject(jsonStr, CommunityDto.class);
                        communityDtos.add(communityDto);
                    }
                    listener.getCommunitySuccess(communityDtos);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.getCommunityFail("获取小区信息失败，请稍候再试");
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
    public void modifyCommunityBundle(final ModifyCommunityInfoListener listener, CommunityModifyVo communityModifyVo) {

        x.http().post(HttpUtil.convertVo2Params(communityModifyVo, "https://admin.backend.example/backstage/updateUserInfo/userSecCom.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                // Only the code of the parsed reply is read, and the server's text is replaced by
                // a fixed message per code; 39000 is the only success, and a code such as 39002
                // falls to the default failure.
                CommunityModifyDto communityModifyDto = JSON.parseObject(result, CommunityModifyDto.class);
                switch (communityModifyDto.getCode()) {
                    case 39000:
                        listener.modifyCommunityInfoSuccess("恭喜您，绑定小区成功");
                        break;
                    case 39001:
                        listener.modifyCommunityInfoFail("请先登录账号");
                        break;
                    case 39004:
                        listener.modifyCommunityInfoFail("请确认您的小区信息");
                        break;
                    case 39005:
                        listener.modifyCommunityInfoFail("没有查询到您的小区信息,请确认后重试");
                        break;
                    default:
                        listener.modifyCommunityInfoFail("绑定小区失败，请稍候再试");
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A timeout and a failed host lookup get separate messages; every other error gets
                // the generic binding failure.
                if (ex instanceof SocketTimeoutException) {
                    listener.modifyCommunityInfoFail("连接服务器失败，请稍候再试");
                } else if (ex instanceof UnknownHostException) {
                    listener.modifyCommunityInfoFail("网络连接失败，请检查网络");
                } else {
                    listener.modifyCommunityInfoFail("绑定小区失败，请稍候再试");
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

    @Override
    public void payMentScret(final PayMentScretListener listener, final CommunityVo communityVo) {

        x.http().post(HttpUtil.convertVo2Params(communityVo, "https://admin.backend.example/backstage/paymentSeting/getScret.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // Success here is code 71105 rather than the 200 used by getCommunityInfo; on
                // success the raw body goes to ParkRateScretSuccess for the caller to parse,
                // otherwise the server's msg goes to the failure method.
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 71105) {
                    LogUtil.d("Success");
                    listener.ParkRateScretSuccess(result);
                } else {
                    listener.ParkRateScretFail(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // All transport failures end in one fixed message.
                listener.ParkRateScretFail("从服务器获取数据失败");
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
    public void downLoad(String file, final DownLoadJsonListener listener) {

        // Fetches the region JSON from the AdImgUrl gateway; setSaveFilePath makes xUtils write
        // the body to the given path and hand back a File, and the only use made of it is to
        // signal success.
        RequestParams params = new RequestParams(Constant.Gateway.AdImgUrl + "/resources/commoncfg/shengshiqu.json");
        params.setSaveFilePath(file);
        x.http().post(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                listener.onSuccess();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A timeout gets its own message, and any other error the general one.
                if (ex instanceof SocketTimeoutException) {
                    listener.onFailure("连接服务器超时，请稍后再试");
                } else {
                    listener.onFailure("获取城市信息失败,请稍后再试");
                }
                // Clearing jsonDate undoes the Last-Modified value that isCache stores on a 200,
                // so the next isCache call does not send the date of a file this download failed
                // to save.
                SharedPreferencesUtil.write("AXD",
                                            "jsonDate",
                                            "");
                LogUtil.e(ex+"");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Runs synchronously on the caller's thread through HttpURLConnection, unlike the other
     * methods here; onSuccess means the local copy at file may be used, and onFailure means it is
     * missing or out of date.
     */
    @Override
    public void isCache(String file, CacheJsonListener listener) {

        URL url;
        HttpURLConnection connection = null;
        File file1 ;
        try {
            url = new URL(Constant.Gateway.AdImgUrl + "/resources/commoncfg/shengshiqu.json");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json");
            // Conditional request: the server answers 304 if the cached file is still current
            connection.setRequestProperty("If-Modified-Since", SharedPreferencesUtil.read("AXD",
                                                                                         "jsonDate",
                                                                                         String.class,""));
            // On a 304 the server copy has not changed since the stored date, so the outcome
            // depends only on whether the local file exists.
            if (connection.getResponseCode() == 304) {
                file1 =new File(file);
                if(!file1.exists()){
                    listener.onFailure();
                }else {
                    listener.onSuccess();
                }

            }else if (connection.getResponseCode()==200){
                // On a 200 the server has sent a newer or first copy, so its Last-Modified is
                // stored for the next conditional request, with the current Date's toString used
                // when that header is absent or empty. Failure is then reported, so the local copy
                // is not used.
                if(StringUtils.hasLength(connection.getHeaderField("Last-Modified"))){
                    SharedPreferencesUtil.write("AXD",
                                                "jsonDate",
                                                connection.getHeaderField("Last-Modified"));
                }else {
                    SharedPreferencesUtil.write("AXD",
                                                "jsonDate",
                                                new Date()+"");
                }
                listener.onFailure();
            }else if (connection.getResponseCode()==404){
                // A 404 or any other status also rejects the local copy, and leaves the stored
                // date untouched.
                listener.onFailure();
            }else {
                listener.onFailure();
            }
        } catch (IOException e) {
            // On any I/O failure, such as no network, the local file is used if it exists, so a
            // device that is offline keeps its last download.
            file1 =new File(file);
            if(!file1.exists()){
                listener.onFailure();
            }else {
                listener.onSuccess();
            }
            e.printStackTrace();
        }finally {
            // disconnect runs in every outcome, the IOException path included.
            if (connection != null) {
                connection.disconnect();
            }
        }


    }

    @Override
    public void getUserComInfor(BaseVo vo,final CommunityModel.GetUserComInforListener listener) {

        x.http().post(HttpUtil.convertVo2Params(new BaseVo(), "https://admin.backend.example/backstage/secUserComInfo/secUserComInfor.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // A null or empty body fails before any parsing.
                if (!StringUtils.hasLength(result)) {

                    listener.getUserComInforFailure("获取小区信息失败");
                    return;
                }

                UserCommunityDto communityDto = JSONObject.parseObject(result, UserCommunityDto.class);
                // Here the code is compared as the string "31400"; a null result or any other code
                // fails with the same message.
                if (communityDto != null && "31400".equals(communityDto.getCode())) {

                    listener.getUserComInforSuccess(communityDto);
                } else {
                    listener.getUserComInforFailure("获取小区信息失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout and a failed host lookup get separate messages; every other error gets
                // the generic one.
                if (ex instanceof SocketTimeoutException) {

                    listener.getUserComInforFailure("连接服务器失败，请稍候再试");
                } else if (ex instanceof UnknownHostException) {

                    listener.getUserComInforFailure("网络连接失败，请检查网络");
                } else {

                    listener.getUserComInforFailure("获取小区信息失败，请稍候再试");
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


    /**
     * Each listener below pairs a success method with a failure method that receives a message
     * ready to show. A cancelled request reaches neither, because every onCancelled above is
     * empty.
     */
    public interface GetProvinceINfoListener {

        void getProInfoSuccess(List<ProvinceCityDistrictDto> provinceCityDistrictDtos);
        void getProInfoFail(String message);

    }

    public interface GetCityINfoListener {

        void getCityInfoSuccess(List<ProvinceCityDistrictDto> provinceCityDistrictDtos);
        void getCityInfoFail(String message);

    }

    public interface GetDistrictINfoListener {

        void getDistrictInfoSuccess(List<ProvinceCityDistrictDto> provinceCityDistrictDtos);
        void getDistrictInfoFail(String message);

    }

    public interface GetCommunityListener {

        void getCommunitySuccess(List<CommunityDto> communityDtos);

        void getCommunityFail(String message);
    }

    public interface GetCommunityBundledListener {

        void getCommunityBundledSuccess(CommunityBundledDto communityBundledDto);

        void getCommunityBundledFail(String message);
    }

    public interface ModifyCommunityInfoListener {

        void modifyCommunityInfoSuccess(String msg);

        void modifyCommunityInfoFail(String message);

    }

    public interface CarNumberListener {
        void getCarNumberSuccess(String msg);

        void getCarNumberFail(String message);
    }

    public interface PayMentScretListener {
        void ParkRateScretSuccess(String msg);

        void ParkRateScretFail(String message);
    }

    /**
     * Used by downLoad, where onFailure carries the message picked from the exception type.
     */
    public interface DownLoadJsonListener{
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Used by isCache: onSuccess means the cached file may be read, and onFailure covers a missing
     * file and a stale copy alike.
     */
    public interface CacheJsonListener{
        void onSuccess();

        void onFailure();
    }

}
