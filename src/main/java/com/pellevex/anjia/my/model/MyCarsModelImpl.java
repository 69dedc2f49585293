/*
 * Runs the car-list requests as xUtils HTTP POSTs and turns each JSON reply into listener
 * callbacks. After a successful list fetch it mirrors the returned plates into two local database
 * tables. Each request is built by HttpUtil.convertVo2Params from a value object and a fixed
 * endpoint, and its reply arrives asynchronously in an anonymous CommonCallback. Transport errors
 * get a timeout message or a generic one. The plate list feeds initBrakeStatus, which keeps one
 * BrakeStatus row per plate, and initUserCars, which replaces the UserCarDto table wholesale.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.DeleteCarDto;
import com.pellevex.anjia.dto.MyCarsListDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.my.dto.LicenseListDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.DeleteCarVo;
import com.pellevex.anjia.vo.SetDefaultCarVo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCarsModelImpl implements MyCarsModel {

    /**
     * One callback surface for all three requests, and each request uses only its own pair:
     * queryMyCars calls onSuccess/onFailure, setDefaultCars calls
     * setDefaultSuccess/setDefaultFail, and deleteCar calls deleteCarSuccess/deleteCarFail.
     */
    public interface MyCarsListener{
        void onSuccess(List<LicenseListDto> licenseListDtoList);
        void setDefaultSuccess(String result);
        void setDefaultFail(String result);
        void onFailure(String result);
        void deleteCarSuccess(String result);
        void deleteCarFail(String result);
    }


    /**
     * Posts the request. On code 200 it reads the extra data as a JSON object, re-parses that
     * object's text into MyCarsListDto and hands the licence list to the listener.
     */
    @Override
    public void queryMyCars(BaseVo baseVo, final MyCarsListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(baseVo, "https://admin.backend.example/licensePlate/myLicensePlates.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // Any code other than 200 is passed on with the server's own message.
                if (baseDto.getCode() == 200) {
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    MyCarsListDto myCarsListDto = JSON.parseObject(jsonObject.toString(), MyCarsListDto.class);

                    // The listener is told first and the local tables are rewritten only
                    // afterwards on the same callback, so a listener that reads BrakeStatus or
                    // UserCarDto rows inside onSuccess still sees the previous contents.
                    listener.onSuccess(myCarsListDto.getLicenseList());
                    // Both sync steps take the same list. BrakeStatus rows are updated in place,
                    // while UserCarDto rows are dropped and saved again.
                    initBrakeStatus(myCarsListDto.getLicenseList());
                    initUserCars(myCarsListDto.getLicenseList());
                    LogUtil.e(myCarsListDto.getLicenseList().size()+":B");
                } else {
                    listener.onFailure(baseDto.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A SocketTimeoutException gets the timeout message; every other error gets the
                // generic list-failure message.
                if(ex instanceof SocketTimeoutException){
                    listener.onFailure("连接服务器超时,请稍后再试");
                }else {
                    listener.onFailure("获取车牌列表失败,请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {}
        });

    }

    /**
     * Posts the chosen default car. On code 200 the listener gets a fixed success text rather than
     * the server message. Otherwise it gets the server message, or a timeout or generic error
     * text.
     */
    @Override
    public void setDefaultCars(SetDefaultCarVo setDefaultCarVo, final MyCarsListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(setDefaultCarVo, "https://admin.backend.example/licensePlate/setDefaultLicense.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    listener.setDefaultSuccess("设置成功");
                } else {
                    listener.setDefaultFail(baseDto.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(ex instanceof SocketTimeoutException){
                    listener.setDefaultFail("连接服务器超时,请稍后再试");
                }else {
                    listener.setDefaultFail("设置默认车辆失败,请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {}
        });
    }

    /**
     * Posts the deletion and maps the returned license_plate_id to a result: 100010 and 10007
     * become failures with their own messages, and 10006 becomes success.
     */
    @Override
    public void deleteCar(DeleteCarVo deleteCarVo, final MyCarsListener listener) {
        RequestParams requestParams = HttpUtil.convertVo2Params(deleteCarVo, "https://admin.backend.example/PellevexBackstage/addLicensePlate/addLicensePlate.jhtml ");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DeleteCarDto deleteCarDto =JSON.parseObject(result, DeleteCarDto.class);
                // the server reports its result code in license_plate_id
                if(deleteCarDto.getLicense_plate_id()==100010){
                    listener.deleteCarFail("参数缺失");
                }else if(deleteCarDto.getLicense_plate_id()==10007){
                    listener.deleteCarFail("此用户没有绑定此车");
                }else if(deleteCarDto.getLicense_plate_id()==10006){
                    listener.deleteCarSuccess("删除成功");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(ex instanceof SocketTimeoutException){
                    listener.deleteCarFail("连接服务器超时,请稍后再试");
                }else {
                    listener.deleteCarFail("删除车辆失败,请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {}
        });
    }

    /**
     * Synchronises the BrakeStatus table with the server's plate list, keyed by plate number, then
     * deletes rows for plates the server no longer lists. Any DbException ends the pass at the
     * step where it occurs and is only logged.
     */
    public void initBrakeStatus(List<LicenseListDto> licenseListDtoList){

        try {
            Selector<BrakeStatus> selector= AxdApplication.DB.selector(BrakeStatus.class);
            List<BrakeStatus>mBrakeStatuses=selector.findAll();
            // A null result from findAll is replaced by an empty list, so the loop below can
            // append to it.
            if(mBrakeStatuses ==null){
                mBrakeStatuses=new ArrayList<>();
            }
            // brakeStatusMap indexes stored rows by plate; allCars collects the server's plates
            // and serves as a set.
            Map<String,BrakeStatus>brakeStatusMap=new HashMap<>();
            Map<String,String >allCars=new HashMap<>();
            if (mBrakeStatuses!=null&&mBrakeStatuses.size()>0){

                for(BrakeStatus b:mBrakeStatuses){
                    brakeStatusMap.put(b.getLicense_plate_number(),b);
                }
            }

            // Walks the server list once, recording each plate in allCars and either matching it
            // to a stored row or creating one.
            for(LicenseListDto c:licenseListDtoList){
                String license=c.getLicense();
                allCars.put(license,license);
                // Known plate: it keeps its open state and open time, only the default flag
                // changes, and saveOrUpdate writes it back to the same row.
                if(brakeStatusMap.containsKey(license)){
                    BrakeStatus brakeStatus=brakeStatusMap.get(license);
                    brakeStatus.setDefault(c.isDefault());
                    mBrakeStatuses.add(brakeStatus);
                    AxdApplication.DB.saveOrUpdate(brakeStatus);
                }else {
                    // Unknown plate: the new row starts closed with no open time, takes the
                    // server's licensePlateId and is inserted with save.
                    BrakeStatus brakeStatus=new BrakeStatus();
                    brakeStatus.setLicense_plate_number(license);
                    brakeStatus.setOpenTime(null);
                    brakeStatus.setOpen(false);
                    brakeStatus.setLicense_plate_id(c.getLicensePlateId());
                    brakeStatus.setDefault(c.isDefault());
                    mBrakeStatuses.add(brakeStatus);
                    AxdApplication.DB.save(brakeStatus);
                }

            }

            // The deletion pass runs only when the counts differ. Example: stored rows are A and
            // B, and the server sends A and C. The loop appends A again and the new C, giving A,
            // B, A, C (4 entries) against 2 plates. The pass then deletes B, the only plate
            // missing from allCars.
            if(allCars.size()!=mBrakeStatuses.size()){
                //删除
                for(int i=0;i<mBrakeStatuses.size();i++){
                    String license=mBrakeStatuses.get(i).getLicense_plate_number();
                    if(!allCars.containsKey(license)){
                        // Deletes by the plate-number column, so every stored row with that plate
                        // is removed, not just this list entry.
                        AxdApplication.DB.delete(BrakeStatus.class, WhereBuilder.b("License_plate_number","=",license));
                    }
                }

            }

        } catch (DbException e) {
            e.printStackTrace();
        }


    }
    /**
     * Rebuilds the UserCarDto table from the server list, one entry per plate. The plate goes into
     * both plate fields, the verification flag is stored as 1 or 0, and getFrameNumebr is stored
     * as his_no.
     */
    private void initUserCars(List<LicenseListDto> licenseListDtoList) {
        List<UserCarDto> userCarsDto = new ArrayList();
        for(LicenseListDto d:licenseListDtoList){
            UserCarDto userCarDto=new UserCarDto();
            userCarDto.setLicensePlateNumber(d.getLicense());
            userCarDto.setLicense_plate_number(d.getLicense());
            userCarDto.setIsVerification(d.isVerification()?1:0);
            userCarDto.setHis_no(d.getFrameNumebr());
            userCarsDto.add(userCarDto);
        }
        if (userCarsDto != null) {
            try {

                // All existing rows are deleted before the new list is saved, so once both calls
                // succeed the table holds only the latest plates; an exception from either call is
                // logged.
                AxdApplication.DB.delete(UserCarDto.class);
                AxdApplication.DB.save(userCarsDto);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
