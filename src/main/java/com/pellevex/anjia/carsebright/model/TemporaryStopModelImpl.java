/*
 * Implements the temporary-parking model by posting form requests through xUtils and turning each
 * JSON reply into listener calls. Every method builds RequestParams from a value object via
 * HttpUtil.convertVo2Params, adds any extra body fields, and starts an asynchronous post, so it
 * returns before any listener method runs. Replies are parsed with fastjson. An empty body, a
 * non-success code and a transport error each map to their own listener method, while cancellation
 * is only printed or ignored. The class holds no fields, so calls may overlap and each listener
 * sees only its own request.
 */
package com.pellevex.anjia.carsebright.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.CommunityPayWayDto;
import com.pellevex.anjia.dto.CreateTempStopOrderDto;
import com.pellevex.anjia.dto.ParkingFeeDto;
import com.pellevex.anjia.dto.TempStopAmountDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.CreateTempStopOrderVo;
import com.pellevex.anjia.vo.GetCommunityPayWayVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TemporaryStopModelImpl implements TemporaryStopModel {

    /**
     * Results of getUserEnterCar: onSuccess carries the plates from the reply's list, onNoEnterCar
     * means that list was missing or empty, onServerEmptyResult means an empty body, and
     * onServerError means a non-200 code or a transport error.
     */
    @Deprecated
    public interface OnGetUserEnterCarListener{
        void onSuccess(String[] licenses);
        void onNoEnterCar();
        void onServerEmptyResult();
        void onServerError();
    }

    /**
     * Results of both getTempStopMoney overloads; onSuccess receives only the entries whose ret is
     * 0, together with the server time from the same reply, and onNoEnterCar covers both an empty
     * list and a list in which no entry has ret 0.
     */
    public interface OnGetTempStopMoneyListener{
        void onSuccess(List<ParkingFeeDto> parkingFeeDtos,Date serverTime);
        void onNoEnterCar();
        void onServerEmptyResult();
        void onServerError();
    }

    /**
     * Results of both createTempStopOrder overloads; onSuccess echoes the payType the caller
     * passed in rather than anything read from the reply, and onServerError gets the reply's msg,
     * or null when parsing produced no object.
     */
    public interface OnCreateTempStopOrderListener{
        void onSuccess(ParkingFeeDto parkingFeeDto, Integer payType);
        void onCreateOrderFail();
        void onServerEmptyResult();
        void onServerError(String message);
    }

    /**
     * Only reply code 71105 counts as success, and it hands extrDatas to the listener; an empty
     * body, any other code or a transport error all call getCommunityPaySettingFailure.
     */
    @Override
    public void getCommunityPaySetting(String communityNumber, final GetCommunityPaySettingListener getCommunityPaySettingListener) {
        String url="https://admin.parking.example/PellevexBackstage/paymentSeting/getScret.jhtml";
        BaseVo getCommunityPayWayVo=new GetCommunityPayWayVo(communityNumber);
        // The value object and URL go to HttpUtil.convertVo2Params, which yields the RequestParams
        // that the post sends.
        RequestParams requestParams=HttpUtil.convertVo2Params(getCommunityPayWayVo, url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.hasLength(result)){
                    CommunityPayWayDto communityPayWayDto=JSONObject.parseObject(result,CommunityPayWayDto.class);
                    if (communityPayWayDto.getCode()==71105){
                        // extrDatas is passed on as parsed, without any check of its contents.
                        CommunityPayWayDto.ExtraDatas extraDatas = communityPayWayDto.getExtrDatas();
                        getCommunityPaySettingListener.getCommunityPaySettingSuccess(extraDatas);
                    }else {
                        getCommunityPaySettingListener.getCommunityPaySettingFailure();
                    }
                }else {
                    getCommunityPaySettingListener.getCommunityPaySettingFailure();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getCommunityPaySettingListener.getCommunityPaySettingFailure();
                ex.printStackTrace();
            }

            // Cancellation calls neither listener method, so a caller waiting for a result gets
            // none.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            // onFinished is empty in every method here, so any cleanup a caller needs must happen
            // inside its own listener methods.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same request and reply handling as getCommunityPaySetting, except that the body also carries
     * PaymentEnum set to TEMPORARY_PARKING and version set to 2.0; success still requires code
     * 71105.
     */
    @Override
    public void getCommunityPaySetting2(String communityNumber, final GetCommunityPaySettingListener getCommunityPaySettingListener) {
        String url="https://admin.parking.example/PellevexBackstage/paymentSeting/getScret.jhtml";
        BaseVo getCommunityPayWayVo=new GetCommunityPayWayVo(communityNumber);
        RequestParams requestParams=HttpUtil.convertVo2Params(getCommunityPayWayVo, url);
        // These fields are added after convertVo2Params has built the parameters, so they sit
        // alongside the ones the value object produced.
        requestParams.addBodyParameter("PaymentEnum","TEMPORARY_PARKING");
        requestParams.addBodyParameter("version","2.0");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.hasLength(result)){
                    CommunityPayWayDto communityPayWayDto=JSONObject.parseObject(result,CommunityPayWayDto.class);
                    if (communityPayWayDto.getCode()==71105){
                        CommunityPayWayDto.ExtraDatas extraDatas = communityPayWayDto.getExtrDatas();
                        getCommunityPaySettingListener.getCommunityPaySettingSuccess(extraDatas);
                    }else {
                        getCommunityPaySettingListener.getCommunityPaySettingFailure();
                    }
                }else {
                    getCommunityPaySettingListener.getCommunityPaySettingFailure();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getCommunityPaySettingListener.getCommunityPaySettingFailure();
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

    /**
     * The request carries only what a bare BaseVo produces, and the reply is read as a generic
     * JSON tree rather than a DTO.
     */
    @Override
    public void getUserEnterCar(final OnGetUserEnterCarListener onGetUserEnterCarListener) {
        String url="https://admin.parking.example/PellevexBackstage/parkRate/getAllCar.jhtml";
        RequestParams requestParams=HttpUtil.convertVo2Params(new BaseVo(),url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)){
                    onGetUserEnterCarListener.onServerEmptyResult();
                }else {
                    JSONObject jsonObject=JSON.parseObject(result);
                    Integer statusCode=jsonObject.getInteger("code");
                    // The code may be absent from the reply, so the null check must come first;
                    // unboxing a null Integer in the comparison would throw.
                    if (statusCode!=null&&statusCode==200){
                        // The plates come from extrDatas.list; for example, code 200 with a list
                        // of two plates yields a two-element array for onSuccess, while an empty
                        // list or no list key ends in onNoEnterCar.
                        JSONArray carLicenses=jsonObject.getJSONObject("extrDatas").getJSONArray("list");
                        if (carLicenses!=null&&carLicenses.size()>0){
                            // Copies the entries into a String array sized to the list; every
                            // entry must already be a String, or the copy throws
                            // ArrayStoreException.
                            String[] licenses = carLicenses.toArray(new String[0]);
                            onGetUserEnterCarListener.onSuccess(licenses);
                        }else {
                            onGetUserEnterCarListener.onNoEnterCar();
                        }
                    }else {
                        onGetUserEnterCarListener.onServerError();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors are printed and reported to the listener as onServerError.
                ex.printStackTrace();
                onGetUserEnterCarListener.onServerError();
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
     * Sends only the BaseVo parameters, with no car selected; the reply handling is identical to
     * the overload that takes parkingCarId.
     */
    @Override
    public void getTempStopMoney(final OnGetTempStopMoneyListener onGetTempStopMoneyListener) {
        String url="https://admin.parking.example/carbrighter/parking/findTempParkingCar.jhtml";
        RequestParams requestParams=HttpUtil.convertVo2Params(new BaseVo(),url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)){
                    onGetTempStopMoneyListener.onServerEmptyResult();
                }else {
                    TempStopAmountDto tempStopAmountDto= JSONObject.parseObject(result,TempStopAmountDto.class);
                    // A null DTO or any code other than 200 is reported as onServerError.
                    if (tempStopAmountDto!=null&&tempStopAmountDto.getCode()==200){
                        TempStopAmountDto.ExtraDatas extrDatas = tempStopAmountDto.getExtrDatas();
                        List<ParkingFeeDto> parkingFeeDtos=extrDatas.getData();
                        if (parkingFeeDtos !=null&& parkingFeeDtos.size()>0){
                            // Keeps only entries with ret 0. For example, rets 0, 3, 0 give a
                            // two-entry list for onSuccess, while rets 3, 5 leave the list empty
                            // and end in onNoEnterCar.
                            List<ParkingFeeDto> parkingFeeDtosTmp=new ArrayList<>();
                            for (ParkingFeeDto parkingFeeDto:parkingFeeDtos){
                                if (parkingFeeDto.getRet()==0){
                                    parkingFeeDtosTmp.add(parkingFeeDto);
                                }
                            }
                            if (parkingFeeDtosTmp.size()==0){
                                onGetTempStopMoneyListener.onNoEnterCar();
                            }else {
                                // serverTime comes from the same extrDatas, so the caller gets the
                                // server's clock alongside the filtered fees.
                                onGetTempStopMoneyListener.onSuccess(parkingFeeDtosTmp,extrDatas.getServerTime());
                            }
                        }else {
                            onGetTempStopMoneyListener.onNoEnterCar();
                        }
                    }else {
                        onGetTempStopMoneyListener.onServerError();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                onGetTempStopMoneyListener.onServerError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation is printed here but still calls no listener method.
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Same as the no-argument getTempStopMoney, except that the given parkingCarId is added as a
     * body field; everything after the post matches the other overload.
     */
    @Override
    public void getTempStopMoney(final OnGetTempStopMoneyListener onGetTempStopMoneyListener, String parkingCarId) {
        String url="https://admin.parking.example/carbrighter/parking/findTempParkingCar.jhtml";
        RequestParams requestParams=HttpUtil.convertVo2Params(new BaseVo(),url);
        requestParams.addBodyParameter("parkingCarId",parkingCarId);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)){
                    onGetTempStopMoneyListener.onServerEmptyResult();
                }else {
                    TempStopAmountDto tempStopAmountDto= JSONObject.parseObject(result,TempStopAmountDto.class);
                    if (tempStopAmountDto!=null&&tempStopAmountDto.getCode()==200){
                        TempStopAmountDto.ExtraDatas extrDatas = tempStopAmountDto.getExtrDatas();
                        List<ParkingFeeDto> parkingFeeDtos=extrDatas.getData();
                        if (parkingFeeDtos !=null&& parkingFeeDtos.size()>0){
                            List<ParkingFeeDto> parkingFeeDtosTmp=new ArrayList<>();
                            for (ParkingFeeDto parkingFeeDto:parkingFeeDtos){
                                if (parkingFeeDto.getRet()==0){
                                    parkingFeeDtosTmp.add(parkingFeeDto);
                                }
                            }
                            if (parkingFeeDtosTmp.size()==0){
                                onGetTempStopMoneyListener.onNoEnterCar();
                            }else {
                                onGetTempStopMoneyListener.onSuccess(parkingFeeDtosTmp,extrDatas.getServerTime());
                            }
                        }else {
                            onGetTempStopMoneyListener.onNoEnterCar();
                        }
                    }else {
                        onGetTempStopMoneyListener.onServerError();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                onGetTempStopMoneyListener.onServerError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Wraps parkingCarId and payType in CreateTempStopOrderVo for the post. Success needs code 200
     * and a non-null data entry with ret 0, and it then passes that entry and the caller's payType
     * to onSuccess.
     */
    @Override
    public void createTempStopOrder(final OnCreateTempStopOrderListener onCreateTempStopOrderListener, Long parkingCarId, final Integer payType) {
        String url="https://admin.parking.example/carbrighter/parking/genTempParkingRecord.jhtml";
        CreateTempStopOrderVo createTempStopOrderVo=new CreateTempStopOrderVo(parkingCarId,payType);
        RequestParams requestParams=HttpUtil.convertVo2Params(createTempStopOrderVo,url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Returns early on an empty body, so the parse below never sees an empty string.
                if (!StringUtils.hasLength(result)){
                    onCreateTempStopOrderListener.onServerEmptyResult();
                    return;
                }
                CreateTempStopOrderDto createTempStopOrderDto=JSONObject.parseObject(result,CreateTempStopOrderDto.class);
                // A non-200 code goes to onServerError with the server's msg, while a 200 whose
                // data is null or has a nonzero ret goes to onCreateOrderFail, so callers can tell
                // a rejected order from a failed call.
                if (createTempStopOrderDto!=null&&createTempStopOrderDto.getCode()==200){
                    CreateTempStopOrderDto.ExtraDatas extrDatas = createTempStopOrderDto.getExtrDatas();
                    ParkingFeeDto parkingFeeDto=extrDatas.getData();
                    if (parkingFeeDto!=null&&parkingFeeDto.getRet()==0&&createTempStopOrderDto.getCode()==200){
                        onCreateTempStopOrderListener.onSuccess(parkingFeeDto,payType);
                    }else {
                        onCreateTempStopOrderListener.onCreateOrderFail();
                    }
                }else {
                    onCreateTempStopOrderListener.onServerError(createTempStopOrderDto!=null?createTempStopOrderDto.getMsg():null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors here are printed and reported to the listener as onCreateOrderFail.
                ex.printStackTrace();
                onCreateTempStopOrderListener.onCreateOrderFail();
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
     * 兼容优惠券和积分支付
     * @param onCreateTempStopOrderListener
     * @param parkingCarId
     * @param payType
     * @param fee
     * @param vouchersNum
     * @param points
     */
    @Override
    public void createTempStopOrder(final OnCreateTempStopOrderListener onCreateTempStopOrderListener, Long parkingCarId, final Integer payType, String fee, String vouchersNum, String points) {
        // Builds the same base parameters as the three-argument overload, then appends fee,
        // vouchersNum and points only when each is non-null; with all three null it sends the same
        // request as that overload.
        String url="https://admin.parking.example/carbrighter/parking/genTempParkingRecord.jhtml";
        CreateTempStopOrderVo createTempStopOrderVo=new CreateTempStopOrderVo(parkingCarId,payType);
        RequestParams requestParams=HttpUtil.convertVo2Params(createTempStopOrderVo,url);
        if (fee!=null){//传递金额
            requestParams.addBodyParameter("fee",fee);
        }
        if(vouchersNum!=null){//优惠券个数
            requestParams.addBodyParameter("vouchersNum",vouchersNum);
        }
        if (points!=null){//积分
            requestParams.addBodyParameter("points",points);
        }
        // From here the reply handling matches the three-argument overload: an empty body goes to
        // onServerEmptyResult, non-200 to onServerError with msg, and 200 without a ret-0 data
        // entry to onCreateOrderFail.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.hasLength(result)){
                    onCreateTempStopOrderListener.onServerEmptyResult();
                    return;
                }
                CreateTempStopOrderDto createTempStopOrderDto=JSONObject.parseObject(result,CreateTempStopOrderDto.class);
                if (createTempStopOrderDto!=null&&createTempStopOrderDto.getCode()==200){
                    CreateTempStopOrderDto.ExtraDatas extrDatas = createTempStopOrderDto.getExtrDatas();
                    ParkingFeeDto parkingFeeDto=extrDatas.getData();
                    if (parkingFeeDto!=null&&parkingFeeDto.getRet()==0&&createTempStopOrderDto.getCode()==200){
                        onCreateTempStopOrderListener.onSuccess(parkingFeeDto,payType);
                    }else {
                        onCreateTempStopOrderListener.onCreateOrderFail();
                    }
                }else {
                    onCreateTempStopOrderListener.onServerError(createTempStopOrderDto!=null?createTempStopOrderDto.getMsg():null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Logs the exception's string form through xUtils LogUtil instead of printing a
                // stack trace as the other methods do.
                LogUtil.e(String.valueOf(ex));
                // In this overload a transport error is reported to the listener as
                // onCreateOrderFail, as in the three-argument overload.
                onCreateTempStopOrderListener.onCreateOrderFail();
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
