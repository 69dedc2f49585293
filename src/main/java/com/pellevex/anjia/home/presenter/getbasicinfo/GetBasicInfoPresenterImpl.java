/*
 * Loads startup and home-screen data for either the welcome screen or the main screen, and routes
 * results back to whichever view it was built with. Each constructor creates only the models its
 * screen uses: settingModel exists only after the WelcomeView constructor, and the message model
 * only after the two-view constructor, so reqServiceAddress and getMyMessage need those
 * constructors. The service-info callback writes server settings into static fields of Constant.
 * Smart-device results are normalized to carry a style-2 entry before reaching a SmartDeviceView.
 */
package com.pellevex.anjia.home.presenter.getbasicinfo;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.GetServiceInfoDto;
import com.pellevex.anjia.dto.VersionDto;
import com.pellevex.anjia.home.activities.welcome.view.WelcomeView;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.dto.PropertyFeeInfoDto;
import com.pellevex.anjia.home.dto.SmartDeviceDto;
import com.pellevex.anjia.home.model.car.UserCarModel;
import com.pellevex.anjia.home.model.car.UserCarModelImpl;
import com.pellevex.anjia.home.model.smartdevice.SmartDeviceModel;
import com.pellevex.anjia.home.model.smartdevice.SmartDeviceModelImpl;
import com.pellevex.anjia.home.view.MainUIView;
import com.pellevex.anjia.home.view.SmartDeviceView;
import com.pellevex.anjia.my.dto.MessageDto;
import com.pellevex.anjia.my.model.MsgControlModel;
import com.pellevex.anjia.my.model.MsgControlModelImpl;
import com.pellevex.anjia.my.model.SettingModel;
import com.pellevex.anjia.my.model.SettingModelImpl;
import com.pellevex.anjia.my.view.FindMessageView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.GetMsgVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the setting and car model listeners itself. Version results go to welcomeView, while
 * the car callbacks and the service-info failure callback are empty, so those outcomes are
 * ignored.
 */
public class GetBasicInfoPresenterImpl implements GetBasicInfoPresenter,SettingModelImpl.OnGetVersionInfoListListener,
        SettingModelImpl.OnGerServiceInfoListener,UserCarModelImpl.OnLoadListListener {
    private SettingModel settingModel;
    private UserCarModel userCarModel;
    private SmartDeviceModel smartDeviceModel;
    private WelcomeView welcomeView;
    private MsgControlModel model;
    private MainUIView mMainUIView;
    private FindMessageView findView;
    /**
     * Used by the welcome screen; mMainUIView stays null, so smart-device results are never
     * delivered from this instance.
     */
    public GetBasicInfoPresenterImpl(WelcomeView welcomeView){
        this.welcomeView=welcomeView;
        settingModel=new SettingModelImpl();
        userCarModel=new UserCarModelImpl();
        smartDeviceModel=new SmartDeviceModelImpl();
    }
    /**
     * Leaves settingModel, model and findView null, so only the car and smart-device requests can
     * be used.
     */
    public GetBasicInfoPresenterImpl(MainUIView mMainUIView){
        this.mMainUIView=mMainUIView;
        userCarModel=new UserCarModelImpl();
        smartDeviceModel=new SmartDeviceModelImpl();
    }

    /**
     * The only constructor that creates the message model and stores a FindMessageView for
     * getMyMessage.
     */
    public GetBasicInfoPresenterImpl(MainUIView mMainUIView,FindMessageView view){
        this.mMainUIView=mMainUIView;
        this.findView=view;
        userCarModel=new UserCarModelImpl();
        smartDeviceModel=new SmartDeviceModelImpl();

        model=new MsgControlModelImpl();
    }

    @Override
    public void reqServiceAddress() {
        settingModel.getServiceAddress(this,new BaseVo());
    }

    @Override
    public void reqUserCarInfo() {
        // Passes this as the listener; onSuccess and onFailure below do nothing, so the response
        // is not acted on here.
        userCarModel.getAllUserCar(this);
    }

    @Override
    public void reqUserInfo() {
        userCarModel.getUserInformation(this, new BaseVo());
    }

    @Override
    public void reqSmartDevice() {
        // Both values come from the "AXD" shared-preferences store and are null when never saved.
        // They are passed to the model unchanged.
        String cityCode = SharedPreferencesUtil.read("AXD", "cityNo", String.class, null);
        String location = SharedPreferencesUtil.read("AXD", "location", String.class, null);
        smartDeviceModel.reqSmartDevice(cityCode, location, new SmartDeviceModel.ReqSmartDeviceListener() {
            @Override
            public void reqSmartDeviceSuccess(List<AllBottomPopDtos> allSmartDevices, SmartDeviceDto smartDeviceDto, List<PropertyFeeInfoDto> propertyFeeInfos) {
                // Results reach the view only when it also implements SmartDeviceView; a null
                // mMainUIView fails this test too.
                if (mMainUIView instanceof SmartDeviceView) {
                    if (EmptyUtils.isNotEmpty(allSmartDevices)) {
                        // If any entry already has style 2, the list is forwarded untouched.
                        // Otherwise a blank style-2 entry is appended, so a list of [style 1,
                        // style 3] becomes three entries ending in style 2.
                        for (int i = 0; i < allSmartDevices.size(); i++) {
                            if (allSmartDevices.get(i).getStyle() == 2) {
                                ((SmartDeviceView) mMainUIView).reqSmartDeviceSuccess(allSmartDevices, smartDeviceDto, propertyFeeInfos);
                                return;
                            }
                        }
                        AllBottomPopDtos allBottomPopDto = new AllBottomPopDtos();
                        allBottomPopDto.setStyle(2);
                        // Appends into the list the model supplied, not into a new list.
                        allSmartDevices.add(allBottomPopDto);
                        ((SmartDeviceView) mMainUIView).reqSmartDeviceSuccess(allSmartDevices, smartDeviceDto, propertyFeeInfos);
                    } else {
                        // When the list is judged empty, it is replaced by a new list holding only
                        // the style-2 entry.
                        AllBottomPopDtos allBottomPopDto = new AllBottomPopDtos();
                        allBottomPopDto.setStyle(2);
                        List<AllBottomPopDtos> allBottomPopDtosList = new ArrayList<>();
                        allBottomPopDtosList.add(allBottomPopDto);
                        ((SmartDeviceView) mMainUIView).reqSmartDeviceSuccess(allBottomPopDtosList, smartDeviceDto, propertyFeeInfos);
                    }
                }
            }

        @Override
        public void reqSmartDeviceFailure(String msg) {
            // Failure is reported through the success method with a one-entry style-2 list and
            // null device and fee data, so the view must accept nulls.
            if (mMainUIView instanceof SmartDeviceView) {
                AllBottomPopDtos allBottomPopDto = new AllBottomPopDtos();
                allBottomPopDto.setStyle(2);
                List<AllBottomPopDtos> allBottomPopDtosList = new ArrayList<>();
                allBottomPopDtosList.add(allBottomPopDto);
                ((SmartDeviceView) mMainUIView).reqSmartDeviceSuccess(allBottomPopDtosList, null, null);
            }
        }

    });

    }

    @Override
    public void getMyMessage(GetMsgVo getMsgVo) {
        // Does nothing while Constant.isLogin is false, and findView then gets no callback.
        if(Constant.isLogin){
            model.getMyMessage(getMsgVo, new MsgControlModel.GetMyMessageListener() {
                @Override
                public void getMyMessageSuccess(List<MessageDto> messageDtoList,int total) {
                    findView.findMsgSuccess(messageDtoList, total);
                }
                @Override
                public void getMyMessageFailure(String msg) {
                    findView.findMsgFailure(msg);
                }
            });
        }
    }

    @Override
    public void onGetVersionInfoSuccess(VersionDto versionDto) {
        welcomeView.onGetVersionInfoSuccess(versionDto);
    }

    @Override
    public void onGetVersionInfoFailure(String msg, Throwable throwable) {
        welcomeView.onGetVersionInfoFailure(msg, throwable);
    }
    @Override
    public void onGetServiceInfoFail(String msg) {

    }
    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFailure(String msg, Throwable t) {

    }
    @Override
    public void onGetServiceInfoSuccess(GetServiceInfoDto getServiceInfoDto) {
        if(StringUtils.hasLength(getServiceInfoDto.getAdImgUrl())){
            if(getServiceInfoDto.getAdImgUrl().contains("http://")||getServiceInfoDto.getAdImgUrl().contains("https://")){
                Constant.Gateway.AdImgUrl=getServiceInfoDto.getAdImgUrl();
            }else {
                Constant.Gateway.AdImgUrl="http://"+getServiceInfoDto.getAdImgUrl();
            }
        }
        if(StringUtils.hasLength(getServiceInfoDto.getFileUrl())){
            if(getServiceInfoDto.getFileUrl().contains("http://")||getServiceInfoDto.getFileUrl().contains("https://")){
                Constant.Gateway.FirlUrl=getServiceInfoDto.getFileUrl();
            }else {
                Constant.Gateway.FirlUrl="http://"+getServiceInfoDto.getFileUrl();
            }
        }

        if(StringUtils.hasLength(getServiceInfoDto.getSmartLockServer())){
            // "smartapi" is appended directly with no separator, so a server value ending in a
            // slash yields a path segment, while one without a slash runs the two together.
            Constant.Gateway.smartLockRootUrl=getServiceInfoDto.getSmartLockServer()+"smartapi";
        }
        // Unlike the other settings, an empty key does not keep the old value; it is overwritten
        // with a fixed literal.
        if(StringUtils.hasLength(getServiceInfoDto.getBaiduGeoAk())){
            Constant.baiduGeoAk = getServiceInfoDto.getBaiduGeoAk();
        }else {
            Constant.baiduGeoAk = "YOUR_BAIDU_GEO_AK";
        }
        // These two server addresses are copied without any scheme check.
        if (StringUtils.hasLength(getServiceInfoDto.getAXD_B2B_SERVER())){
            Constant.AXD_B2B_SERVER =getServiceInfoDto.getAXD_B2B_SERVER();
        }

        if (StringUtils.hasLength(getServiceInfoDto.getAnxinShop())){
            Constant.Gateway.AXD_SHOOPING_SERVER =getServiceInfoDto.getAnxinShop();
        }
    }
}
