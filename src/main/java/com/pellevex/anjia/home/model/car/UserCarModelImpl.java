/*
 * Loads the user's cars and profile from the backend and mirrors them into local storage.
 * getAllUserCar reports success to the listener first. It then rewrites the BrakeStatus rows
 * through initBrakeStatus, which runs later on a Handler, and the UserCarDto table through
 * initUserCars, both in the shared AxdApplication.DB. getUserInformation stores the profile and
 * area info with SharedPreferencesUtil and registers JPush tags built from the profile's branch,
 * property, community and membership fields. Both calls report failures as a message plus an
 * optional exception.
 */
package com.pellevex.anjia.home.model.car;

import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.AreaInfoDto;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyCarsListDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.my.dto.LicenseListDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class UserCarModelImpl implements UserCarModel {

    @Override
    public void getAllUserCar(final OnLoadListListener listener) {
        // The request body is built from an empty BaseVo, so only what convertVo2Params adds by
        // itself is sent.
        x.http().post(HttpUtil.convertVo2Params(new BaseVo(),
                "https://admin.backend.example/licensePlate/myLicensePlates.jhtml"),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
                        // Only code 200 counts as success. The listener hears onSuccess("") before
                        // the local tables are rewritten, so it cannot assume the database is
                        // current yet.
                        if (baseDto.getCode()==200){
                            // The extra data is read as a JSONObject and re-parsed through its
                            // string form into MyCarsListDto.
                            JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                            MyCarsListDto myCarsListDto = JSON.parseObject(jsonObject.toString(), MyCarsListDto.class);
                            listener.onSuccess("");
                            // A null DTO or license list skips both sync steps and leaves the
                            // stored brake status and cars as they were.
                            if (myCarsListDto != null && myCarsListDto.getLicenseList() != null) {
                                initBrakeStatus(myCarsListDto.getLicenseList());
                                initUserCars(myCarsListDto.getLicenseList());
                            }
                        }else {
                            listener.onFailure(baseDto.getMsg(), null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A socket timeout gets its own message. Every other error gets the
                        // generic car-list failure text.
                        if (ex instanceof SocketTimeoutException) {
                            listener.onFailure("连接服务器超时,请稍后再试", ex);
                        } else {
                            listener.onFailure("获取车牌列表失败,请稍后再试", ex);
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
     * 存储用户所拥有的车辆信息
     *
     * @param licenseList
     */
    private void initUserCars(List<LicenseListDto> licenseList) {
        // Each license becomes one UserCarDto. The plate goes into both plate fields, and the
        // verification flag is stored as 1 for true or 0 for false.
        List<UserCarDto> userCarsDto = new ArrayList<>();
        for (LicenseListDto d : licenseList) {
            UserCarDto userCarDto = new UserCarDto();
            userCarDto.setLicensePlateNumber(d.getLicense());
            userCarDto.setLicense_plate_number(d.getLicense());
            userCarDto.setIsVerification(d.isVerification() ? 1 : 0);
            userCarDto.setHis_no(d.getFrameNumebr());
            userCarsDto.add(userCarDto);
        }
        if (userCarsDto != null) {
            try {
                // The whole UserCarDto table is deleted before saving, so the stored cars end up
                // matching the server list. An empty list leaves no rows. A save failure is only
                // printed.
                AxdApplication.DB.delete(UserCarDto.class);
                AxdApplication.DB.save(userCarsDto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取BrakeStatus又按逐个用户所拥有车辆的蓝牙闸机状态是否改变
     *
     * @param licenseList
     */
    public void initBrakeStatus(final List<LicenseListDto> licenseList) {
        // A no-argument Handler posts to the calling thread's Looper. The merge therefore runs
        // later on that thread, not inside this call.
        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Selector<BrakeStatus> selector = AxdApplication.DB.selector(BrakeStatus.class);
                    // All stored rows are loaded first. A null result is replaced by an empty
                    // list, so the loops below need no null checks.
                    List<BrakeStatus> mBrakeStatuses = selector.findAll();
                    if (mBrakeStatuses == null) {
                        mBrakeStatuses = new ArrayList<BrakeStatus>();
                    }
                    // Stored rows are keyed by plate number. If two stored rows share a plate, the
                    // later one wins.
                    Map<String, BrakeStatus> brakeStatusMap = new HashMap<String, BrakeStatus>();
                    Map<String, String> allCars = new HashMap<>();
                    if (mBrakeStatuses != null && mBrakeStatuses.size() > 0) {
                        for (BrakeStatus b : mBrakeStatuses) {
                            brakeStatusMap.put(b.getLicense_plate_number(), b);
                        }
                    }

                    // Known plates keep their open state and only get the server's default flag.
                    // New plates start closed with no open time and carry the server's plate id.
                    // Both kinds are appended to mBrakeStatuses, which already holds every stored
                    // row.
                    for (LicenseListDto c : licenseList) {
                        String license = c.getLicense();
                        allCars.put(license, license);
                        if (brakeStatusMap.containsKey(license)) {
                            BrakeStatus brakeStatus = brakeStatusMap.get(license);
                            brakeStatus.setDefault(c.isDefault());
                            mBrakeStatuses.add(brakeStatus);
                            AxdApplication.DB.saveOrUpdate(brakeStatus);
                        } else {
                            BrakeStatus brakeStatus = new BrakeStatus();
                            brakeStatus.setLicense_plate_number(license);
                            brakeStatus.setOpenTime(null);
                            brakeStatus.setOpen(false);
                            brakeStatus.setLicense_plate_id(c.getLicensePlateId());
                            brakeStatus.setDefault(c.isDefault());
                            mBrakeStatuses.add(brakeStatus);
                            AxdApplication.DB.save(brakeStatus);
                        }
                    }
                    // The list size is stored rows plus server entries, so whenever any rows were
                    // stored it exceeds the distinct plate count and the scan runs. For example,
                    // stored {A,B} and server [A] gives 3 against 1, and B is deleted. Stored {A}
                    // and server [A] gives 2 against 1, the scan runs and nothing is deleted.
                    if (allCars.size() != mBrakeStatuses.size()) {
                        for (int i = 0; i < mBrakeStatuses.size(); i++) {
                            String license = mBrakeStatuses.get(i).getLicense_plate_number();
                            if (!allCars.containsKey(license)) {
                                // Rows are deleted by the License_plate_number column for any
                                // plate the server no longer lists.
                                AxdApplication.DB.delete(BrakeStatus.class, WhereBuilder.b("License_plate_number", "=", license));
                            }
                        }

                    }
                } catch (DbException d) {
                    // A DbException is only printed. Saves and deletes already done before it stay
                    // in place.
                    d.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取用户信息并注册推送标签
     *
     * @param listener
     * @param baseVo
     */
    @Override
    public void getUserInformation(final OnLoadListListener listener, BaseVo baseVo) {
        // The caller's BaseVo supplies the request parameters for the profile lookup.
        x.http().post(HttpUtil.convertVo2Params(baseVo,
                "https://admin.backend.example/backstage/updateUserInfo/secUserInfo.jhtml"),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        UserDto userDto = JSON.parseObject(result, UserDto.class);
                        // Success is the string code "30000". Anything else, or a null parse
                        // result, is reported to a non-null listener as a failure.
                        if (userDto!=null&&userDto.getCode().equals("30000")) {
                            final String userName = userDto.getUserName();
                            //保存userInfo
                            SharedPreferencesUtil.write("user_" + userName,
                                    "userInfo", userDto);
                            // Area info arrives as a JSON string and is stored under "AXD". When
                            // it is absent, any previously stored area info is left untouched.
                            if (userDto.getAreaInfo() != null) {
                                AreaInfoDto areaInfoDto = JSONObject.parseObject(userDto.getAreaInfo(), AreaInfoDto.class);
                                SharedPreferencesUtil.write("AXD", "areaInfo", areaInfoDto);
                            }
                            // Push tags are set only when a listener is given. A null listener
                            // skips tag registration as well as the callback.
                            if (listener != null) {
                                listener.onSuccess("");

                                Set<String> tagSet = new HashSet<String>();
                                // Each tag joins a label with an ID, or with "0" when the ID is
                                // null or empty. For example, a missing branch id yields "子公司0". A
                                // vip value of 1 gives the member tag, and any other value gives
                                // the non-member tag.
                                tagSet.add("子公司"+(StringUtils.hasLength(userDto.getBranchId())?userDto.getBranchId():"0"));
                                tagSet.add("物业公司"+(StringUtils.hasLength(userDto.getPropertyNumber())?userDto.getPropertyNumber():"0"));
                                tagSet.add("小区"+(StringUtils.hasLength(userDto.getCommunity_number())?userDto.getCommunity_number():"0"));
                                tagSet.add(userDto.getVip()==1?"会员":"非会员");
                                // The JPush result code and returned tag set are only logged, so a
                                // failed registration is not reported to the listener.
                                JPushInterface.setTags(AxdApplication.getInstance().getApplicationContext(), tagSet, new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set set) {
                                        if (set != null) {
                                            LogUtil.d("注册tag" + Arrays.toString(set.toArray()) + ",结果：" + i + ";" + s);
                                        } else {
                                            LogUtil.d("注册tag" + ",结果：" + i + ";" + s);
                                        }
                                    }
                                });
                            }
                        } else if (listener != null) {
                            // Both a parse returning null and a non-"30000" code produce the same
                            // fixed failure message with no exception.
                            listener.onFailure("获取用户信息失败,请稍后再试", null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are printed, and a non-null listener is told of the failure.
                        if (listener != null) {
                            listener.onFailure("获取用户信息失败,请稍后再试", ex);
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
     * onSuccess always receives an empty string from this class. onFailure gets a null exception
     * when the server itself reported the failure.
     */
    public interface OnLoadListListener {
        void onSuccess(String object);

        void onFailure(String msg, Throwable exception);
    }
}
