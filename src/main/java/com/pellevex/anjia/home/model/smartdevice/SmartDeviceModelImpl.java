/*
 * Fetches the user's smart devices from the server with a cached POST and turns the reply into one
 * flat list of AllBottomPopDtos. reqSmartDevice sends the request, and the xUtils callback keeps
 * the last non-empty text from cache or network. That text is parsed only in onFinished, unless
 * onError has already reported a failure. Before the list is built, initBrakeStatus brings the
 * locally stored license plate rows in line with the plates in the reply, and the list's plate
 * entries are then built from those stored rows. The listener receives either the list, the parsed
 * device data and the fee info, or a failure message.
 */
package com.pellevex.anjia.home.model.smartdevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.dto.EquipmentDto;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.home.dto.PropertyFeeInfoDto;
import com.pellevex.anjia.home.dto.SmartDeviceDto;
import com.pellevex.anjia.lock.dto.LocksDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no fields of its own; each call reads and writes the shared AxdApplication.DB, so plate
 * rows persist across requests.
 */
public class SmartDeviceModelImpl implements SmartDeviceModel {

    @Override
    public void reqSmartDevice(final String cityCode, String location, final ReqSmartDeviceListener reqSmartDeviceListener) {
        // The base params come from converting an empty BaseVo with HttpUtil; cityCode, location
        // and a fixed version are then added as body fields.
        RequestParams requestParams = HttpUtil.convertVo2Params(new BaseVo(),"https://admin.example/carbrighter/smart/reqSmartDevice.jhtml");
        requestParams.addBodyParameter("cityCode",cityCode);
        requestParams.addBodyParameter("location",location);
        requestParams.addBodyParameter("version", "4.0");
        // CacheCallback lets xUtils hand over a cached reply through onCache before the network
        // one; onFinished runs last and holds all parsing and every listener call except the ones
        // from onError.
        x.http().post(requestParams,new Callback.CacheCallback<String>() {
            // Last non-empty reply text seen; empty text never overwrites an earlier value, so a
            // cached reply is still parsed if the network returns nothing.
            private String result;
            // Set once onError has reported the failure, so onFinished does not report again.
            private boolean errorReported = false;
            @Override
            public boolean onCache(String result) {
                if(EmptyUtils.isNotEmpty(result)){
                    this.result = result;
                }
                // Returning false tells xUtils not to settle for the cache, so the network request
                // still goes out and onSuccess can replace the cached text.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                if(EmptyUtils.isNotEmpty(result)){
                    this.result = result;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                errorReported = true;
                // A timeout gets its own message; every other Throwable gets the generic
                // list-failure message.
                if(ex instanceof SocketTimeoutException){
                    reqSmartDeviceListener.reqSmartDeviceFailure("连接服务器超时,请稍后再试");
                }else{
                    reqSmartDeviceListener.reqSmartDeviceFailure("获取智能设备列表失败,请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Without this check a failed request would report twice: once from onError, then
                // again here, either as a failure when no text arrived or as a success built from
                // cached text.
                if (errorReported) {
                    return;
                }
                if(StringUtils.hasLength(result)){
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // Only code 200 counts as success; any other code forwards the server's msg as
                    // the failure text.
                    if(baseDto.getCode() == 200){
                        // The payload sits in the extra data field; it is read as a JSONObject and
                        // serialized again so fastjson can bind it to SmartDeviceDto.
                        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);//获取智能设备列表
                        SmartDeviceDto smartDeviceDto = JSON.parseObject(jsonObject.toString(), SmartDeviceDto.class);//获取智能设备列表
                        List<LicensePlateDto> licensePlateDtos = new ArrayList<>();//获取车牌号
                        List<PropertyFeeInfoDto> propertyFeeInfos = smartDeviceDto.getPropertyFeeInfo();
                        Map<String, LicensePlateDto> licensePlateDtoMap = new HashMap<>();//获取车牌号
                        // Own plates go first, then devolved ones; this combined list drives the
                        // local plate sync and the number lookup map.
                        licensePlateDtos.addAll(smartDeviceDto.getLicensePlateList());
                        licensePlateDtos.addAll(smartDeviceDto.getDevolutionLicensePlateList());
                        // Runs before the DB is read below, so new plates are already saved and
                        // plates missing from the reply already deleted when the rows are loaded;
                        // a DB error inside it is only printed and does not stop this flow.
                        initBrakeStatus(licensePlateDtos);
                        // Keyed by plate number; if a number appears twice, the later entry wins,
                        // so a devolved plate replaces an own plate with the same number.
                        for (int i = 0; i < licensePlateDtos.size(); i++) {
                            licensePlateDtoMap.put(licensePlateDtos.get(i).getLicensePlateNumber(), licensePlateDtos.get(i));//获取车牌号
                        }
                        try {
                            // Plate entries are built from the stored rows rather than the reply,
                            // so the open state and open time kept locally survive each refresh.
                            Selector<LicensePlateDto> selector = AxdApplication.DB.selector(LicensePlateDto.class);//获取车牌号
                            List<LicensePlateDto> mBrakeStatuses = selector.findAll();
                            List<AllBottomPopDtos> allBottomPopDtos = new ArrayList<>();
                            // Output order is fixed: locks first, then plates, then smart home
                            // equipment.
                            if (EmptyUtils.isNotEmpty(smartDeviceDto.getSmartlock())) {
                                for (int i = 0; i < smartDeviceDto.getSmartlock().size(); i++) {
                                    LocksDto lockDto = smartDeviceDto.getSmartlock().get(i);
                                    AllBottomPopDtos dto = new AllBottomPopDtos();
                                    dto.setGatewayAddress(lockDto.getGatewayAddress());
                                    dto.setSupplierType(lockDto.getSupplierType());
                                    dto.setCommunityNumber(lockDto.getCommunityNumber());
                                    dto.setId(lockDto.getId());
                                    dto.setAccessAuthorizationId(lockDto.getAccessAuthorizationId());
                                    dto.setAccessUserId(lockDto.getAccessUserId());
                                    dto.setCurrentUserName(lockDto.getCurrentUserName());
                                    dto.setLastSynchTime(lockDto.getLastSynchTime());
                                    dto.setProductModel(lockDto.getProductModel());
                                    dto.setCreateTime(lockDto.getCreateTime());
                                    dto.setAccreditType(lockDto.getAccreditType());
                                    dto.setSn(lockDto.getSn());
                                    dto.setType(lockDto.getType());
                                    dto.setBattery(lockDto.getBattery());
                                    dto.setFirmwareVersion(lockDto.getFirmwareVersion());
                                    dto.setLockName(lockDto.getLockName());//智能门锁
                                    dto.setStatus(lockDto.getStatus());//智能门锁
                                    dto.setBluetoothMac(lockDto.getBluetoothMac());//智能门锁
                                    dto.setCertificateCode(lockDto.getCertificateCode());//智能门锁
                                    dto.setManagerPassword(lockDto.getManagerPassword());
                                    dto.setTempPassword(lockDto.getTempPassword());
                                    dto.setCommunicateCode(lockDto.getCommunicateCode());
                                    dto.setSmartVoiceRecord(lockDto.getSmartVoiceRecord());
                                    // smartEquipmentType 1 marks an access device: it shows the
                                    // access name when one is set, uses style 2 and is marked
                                    // offline; any other value is treated as a plain smart lock
                                    // with style 0.
                                    if (smartDeviceDto.getSmartlock().get(i).getSmartEquipmentType() == 1) {//正常的锁不显示门禁的名字
                                        if (StringUtils.hasLength(smartDeviceDto.getSmartlock().get(i).getAccessName())) {
                                            dto.setLockName(smartDeviceDto.getSmartlock().get(i).getAccessName());
                                        }
                                        dto.setStyle(2);
                                        // Type 0 maps to ACCESS_AUTHORIZATION and 1 to
                                        // ACCESS_USER; any other type leaves deviceType unset.
                                        if (dto.getType() == 0) {
                                            dto.setDeviceType("ACCESS_AUTHORIZATION");
                                        } else if (dto.getType() == 1) {
                                            dto.setDeviceType("ACCESS_USER");
                                        }
                                        dto.setOnline(false);
                                        dto.setAuthencateAccessType(smartDeviceDto.getSmartlock().get(i).getAuthencateAccessType());

                                    } else {//智能门锁
                                        dto.setStyle(0);
                                        dto.setDeviceType("SMART_LOCK");
                                    }
                                    dto.setAccessVersion(lockDto.getAccessVersion());
                                    dto.setVisualAccessVersion(lockDto.getVisualAccessVersion());
                                    dto.setVisualKernelVersion(lockDto.getVisualKernelVersion());
                                    dto.setAccessHardwareVersion(lockDto.getAccessHardwareVersion());
                                    dto.setVisualAccessHardwareVersion(lockDto.getVisualAccessHardwareVersion());
                                    dto.setUnlockPassword(lockDto.getUnlockPassword());
                                    // Each lock entry carries the total lock count and the count
                                    // of stored plate rows; with 3 locks and 2 stored plates,
                                    // every lock entry gets 3 and 2.
                                    dto.setLocksNum(EmptyUtils.isNotEmpty(smartDeviceDto.getSmartlock()) ? smartDeviceDto.getSmartlock().size() : 0);
                                    dto.setLicenseNum(EmptyUtils.isNotEmpty(mBrakeStatuses) ? mBrakeStatuses.size() : 0);
                                    dto.setUseType(lockDto.getUseType());
                                    dto.setCommunityName(lockDto.getCommunityName());
                                    allBottomPopDtos.add(dto);
                                }
                            }
                            if (EmptyUtils.isNotEmpty(mBrakeStatuses)) {
                                for (int i = 0; i < mBrakeStatuses.size(); i++) {
                                    LicensePlateDto licensePlateDto = mBrakeStatuses.get(i);
                                    // Matches the stored row to the reply's plate by number; only
                                    // the voice record setting is taken from the reply, and every
                                    // other field comes from the stored row.
                                    LicensePlateDto ad = licensePlateDtoMap.get(licensePlateDto.getLicensePlateNumber());

                                    AllBottomPopDtos dto = new AllBottomPopDtos();
                                    dto.setSmartVoiceRecord(ad.getSmartVoiceRecord());
                                    dto.setLicensePlateId(licensePlateDto.getLicensePlateId());
                                    dto.setLicensePlateNumber(licensePlateDto.getLicensePlateNumber());
                                    dto.setUserName(licensePlateDto.getUserName());
                                    dto.setOpen(licensePlateDto.isOpen());
                                    dto.setOpenTime(licensePlateDto.getOpenTime());
                                    dto.setLockNumber(licensePlateDto.getLockNumber());
                                    dto.setDevoluteEndTime(licensePlateDto.getDevoluteEndTime());
                                    dto.setDevoluteStartTime(licensePlateDto.getDevoluteStartTime());
                                    dto.setExpireTime(licensePlateDto.getExpireTime());
                                    dto.setVerification(licensePlateDto.isVerification());
                                    dto.setOpen(licensePlateDto.isOpen());
                                    dto.setTimeoutPeroid(licensePlateDto.getTimeoutPeroid());
                                    dto.setId(licensePlateDto.getId());
                                    dto.setStyle(1);
                                    // Type is decided by position: the first N stored rows, where
                                    // N is the size of the reply's own-plate list, are USER_CAR
                                    // and the rest DEVOLUTE_CAR. With 2 own plates, 1 devolved
                                    // plate and 3 stored rows, indices 0 and 1 become USER_CAR and
                                    // index 2 DEVOLUTE_CAR.
                                    if (i >= 0 && i < smartDeviceDto.getLicensePlateList().size()) {
                                        dto.setDeviceType("USER_CAR");
                                    } else {
                                        dto.setDeviceType("DEVOLUTE_CAR");
                                    }
                                    // Plate entries store the plate count through
                                    // setLicensePlatesNum, while lock entries store the same count
                                    // through setLicenseNum.
                                    dto.setLocksNum(EmptyUtils.isNotEmpty(smartDeviceDto.getSmartlock()) ? smartDeviceDto.getSmartlock().size() : 0);
                                    dto.setLicensePlatesNum(EmptyUtils.isNotEmpty(mBrakeStatuses) ? mBrakeStatuses.size() : 0);

                                    allBottomPopDtos.add(dto);
                                }
                            }

                            // Equipment entries share style 2 with access devices but are marked
                            // online.
                            if (smartDeviceDto.getEquipmentlist() != null && smartDeviceDto.getEquipmentlist().size() > 0) {//有智能家居设备
                                for (EquipmentDto equipmentDto : smartDeviceDto.getEquipmentlist()) {
                                    AllBottomPopDtos dto = new AllBottomPopDtos();
                                    dto.setId(equipmentDto.getId());
                                    dto.setCreateDate(equipmentDto.getCreateDate());
                                    dto.setModifyDate(equipmentDto.getModifyDate());
                                    dto.setVersion(equipmentDto.getVersion());
                                    dto.setUseType(equipmentDto.getUseType());
                                    dto.setCommunityName(equipmentDto.getCommunityName());
                                    dto.setCommunityNumber(equipmentDto.getCommunityNumber());
                                    dto.setMidCommunityNumber(equipmentDto.getMidCommunityNumber());
                                    dto.setCommunityBuildingId(equipmentDto.getCommunityBuildingId());
                                    dto.setAccessName(equipmentDto.getAccessName());
                                    dto.setAccessNumber(equipmentDto.getAccessNumber());
                                    dto.setEquipmentType(equipmentDto.getEquipmentType());
                                    dto.setEquipmentName(equipmentDto.getEquipmentName());
                                    dto.setEquipmentVersion(equipmentDto.getEquipmentVersion());
                                    dto.setEquipmentMac(equipmentDto.getEquipmentMac());
                                    dto.setEquipmentStatus(equipmentDto.getEquipmentStatus());
                                    dto.setRoomNum(equipmentDto.getRoomNum());

                                    dto.setStyle(2);
                                    dto.setOnline(true);
                                    allBottomPopDtos.add(dto);
                                }
                            }

                            // Passes the parsed DTO along with the flat list, so callers can still
                            // reach fields that were not copied into the list.
                            reqSmartDeviceListener.reqSmartDeviceSuccess(allBottomPopDtos, smartDeviceDto,propertyFeeInfos);
                        } catch (DbException e) {
                            // A failure to read the stored plates reports an empty message, unlike
                            // the other failure paths.
                            reqSmartDeviceListener.reqSmartDeviceFailure("");
                            e.printStackTrace();
                        }
                    }else{
                        reqSmartDeviceListener.reqSmartDeviceFailure(baseDto.getMsg());
                    }

                }else{
                    // Reached when neither cache nor network produced text and onError did not
                    // fire.
                    reqSmartDeviceListener.reqSmartDeviceFailure("没有返回信息,请稍候再试");
                }

            }
        });

    }

    /**
     * Syncs the local plate table with the given plates: it saves a default row for each new
     * number and deletes rows whose number is no longer present. Existing rows are left untouched,
     * so their stored open state is kept. With A and B stored and A and C incoming, C is saved and
     * then B is deleted.
     */
    public void  initBrakeStatus(List<LicensePlateDto> licensePlates){
        try {
            Selector<LicensePlateDto> selector = AxdApplication.DB.selector(LicensePlateDto.class);

            List<LicensePlateDto> mBrakeStatuses = selector.findAll();
            // A null result is treated as an empty table.
            if (mBrakeStatuses == null ){
                mBrakeStatuses = new ArrayList<LicensePlateDto>();
            }

            Map<String ,LicensePlateDto> brakeStatusMap = new HashMap<String,LicensePlateDto>();
            // allCars works as a set of the incoming plate numbers; duplicate numbers collapse
            // into one key.
            Map<String ,String> allCars = new HashMap<String ,String>();
            if(null!=mBrakeStatuses && mBrakeStatuses.size()>0){
                for(LicensePlateDto ad:mBrakeStatuses){
                    brakeStatusMap.put(ad.getLicensePlateNumber(),ad);
                }
            }
            for(LicensePlateDto licensePlateDto:licensePlates){
                String no = licensePlateDto.getLicensePlateNumber();
                allCars.put(no,no);
                // New plates start closed with no open time; only number, id, device type,
                // devolution window, expiry and verification are copied.
                if(!brakeStatusMap.containsKey(no)){
                    LicensePlateDto bs = new LicensePlateDto();
                    bs.setLicensePlateNumber(no);
                    bs.setDeviceType(licensePlateDto.getDeviceType());
                    bs.setOpenTime(null);
                    bs.setOpen(false);
                    bs.setLicensePlateId(licensePlateDto.getLicensePlateId());
                    bs.setDevoluteEndTime(licensePlateDto.getDevoluteEndTime());
                    bs.setDevoluteStartTime(licensePlateDto.getDevoluteStartTime());
                    bs.setExpireTime(licensePlateDto.getExpireTime());
                    bs.setVerification(licensePlateDto.isVerification());
                    // Also added to the in-memory list so the count check below includes it.
                    mBrakeStatuses.add(bs);
                    AxdApplication.DB.save(bs);
                }
            }
            // Remove stored plates that are no longer in the server's list
            if(allCars.size() != mBrakeStatuses.size()){
                // When stored and incoming numbers match one to one, the sizes are equal and this
                // scan is skipped.
                for(int i = 0 ; i<mBrakeStatuses.size() ; i++){
                    String no = mBrakeStatuses.get(i).getLicensePlateNumber();
                    if(!allCars.containsKey(no)){
                        // Deletes by the License_plate_number column, which removes every stored
                        // row with that number; the in-memory list keeps the row but is discarded
                        // when the method returns.
                        AxdApplication.DB.delete(LicensePlateDto.class, WhereBuilder.b("License_plate_number","=", no));
                    }
                }
            }
        } catch (DbException e1) {
            e1.printStackTrace();
        }
    }
}
