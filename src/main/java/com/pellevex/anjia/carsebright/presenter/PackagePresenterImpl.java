/*
 * Loads service packages for the signed-in user's community and hands them to a view. The user's
 * community number comes from SharedPreferences, and each page request goes through
 * PackageModelImpl. Results arrive in anonymous listeners that update either a PackageView or a
 * MyPackageView. Each constructor sets only one of those views. selectPackage and
 * showTemporayPackage need the PackageView constructor, and selectPackageNum needs the
 * MyPackageView one. showTemporayPackage runs the same request as selectPackage but passes the
 * list through packageFilter before showing it.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.carsebright.model.PackageModel;
import com.pellevex.anjia.carsebright.model.PackageModelImpl;
import com.pellevex.anjia.carsebright.view.PackageView;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.view.MyPackageView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.CommunityVo;
import com.pellevex.anjia.vo.MyPackagesVo;

import java.util.ArrayList;
import java.util.List;

public class PackagePresenterImpl implements PackagePresenter{

    private PackageView packageView;
    private MyPackageView myPackageView;
    /**
     * Holds the last page parsed by either request. Each success replaces it, and packageFilter
     * reads it.
     */
    private List<MyPackagesDto> myPackagesDtos;
    /**
     * packageFilter replaces this with a new list on each call. The list it starts with is never
     * shown.
     */
    private List<MyPackagesDto> temporaryPackages=new ArrayList<>();
    private PackageModel packageModel;

    public PackagePresenterImpl(PackageView packageView) {
        packageModel=new PackageModelImpl();
        this.packageView = packageView;
    }

    public PackagePresenterImpl(MyPackageView myPackageView) {
        packageModel=new PackageModelImpl();
        this.myPackageView = myPackageView;
    }
    @Override
    public void selectPackage(int pageSize, int pageNo) {
        // Makes two reads. The first gets the current userId from the "AXD" preferences (empty
        // string if absent). The second gets the UserDto stored under "userInfo" in the
        // "user_<id>" preferences, with null as the default.
        UserDto userDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""),
                "userInfo", UserDto.class, null);

        CommunityVo communityVo = new CommunityVo();
        communityVo.setCommunityNumber(userDto.getCommunity_number());
        // The model takes pageNo before pageSize, the reverse of this method's parameter order.
        packageModel.selectPackage(communityVo, pageNo, pageSize, new PackageModelImpl.SelectPackageListener() {
            @Override
            public void selectPackageSuccess(BaseDto baseDto) {
                // The list is expected as a JSON array string under the "data" key of the
                // response's extra-data object.
                JSONObject jsonObject=baseDto.getExtrDatas(JSONObject.class);
                myPackagesDtos= JSON.parseArray(jsonObject.getString("data"),MyPackagesDto.class);
                // A null or empty page is reported through packageNull with a fixed message, not
                // shown as an empty list.
                if(myPackagesDtos!=null&&myPackagesDtos.size()>0){
                    packageView.setPackages(myPackagesDtos);
            }else{
                    packageView.packageNull("抱歉没有找到相关的套餐，请稍后重试");
                }
            }
            @Override
            public void selectPackageFailure(String msg) {
                // The model's failure text is passed on unchanged.
                packageView.packageNull(msg);
            }
        });
    }
    @Override
    public void showTemporayPackage(int pageSize, int pageNo) {
        UserDto userDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""),
                "userInfo", UserDto.class, null);

        CommunityVo communityVo = new CommunityVo();
        communityVo.setCommunityNumber(userDto.getCommunity_number());
        packageModel.selectPackage(communityVo, pageNo, pageSize, new PackageModelImpl.SelectPackageListener() {
            @Override
            public void selectPackageSuccess(BaseDto baseDto) {
                JSONObject jsonObject=baseDto.getExtrDatas(JSONObject.class);
                myPackagesDtos= JSON.parseArray(jsonObject.getString("data"),MyPackagesDto.class);
                if(myPackagesDtos!=null&&myPackagesDtos.size()>0){
                    // Unlike selectPackage, only entries that pass packageFilter reach the view.
                    packageFilter();
                }else{
                    packageView.packageNull("抱歉没有找到相关的套餐，请稍后重试");
                }
            }
            @Override
            public void selectPackageFailure(String msg) {
                packageView.packageNull(msg);
            }
        });
    }

    /**
     * Keeps only packages whose getTimes() is exactly 1. For example, a page with times 1, 3 and 1
     * shows two packages, and a page with only 3 and 5 falls through to packageNull.
     */
    private void packageFilter() {

        List<MyPackagesDto> temporaryPackage=new ArrayList<MyPackagesDto>();
        for (MyPackagesDto packagesDto : myPackagesDtos) {
            if (packagesDto.getTimes()==1) {
                temporaryPackage.add(packagesDto);
            }
        }
        temporaryPackages=temporaryPackage;
        if(temporaryPackages!=null&&temporaryPackages.size()>0){
            packageView.setPackages(temporaryPackages);
        }else{
            packageView.packageNull("抱歉没有找到相关的套餐，请稍后重试");
        }
    }
    @Override
    public void selectPackageNum() {
        // Sends an empty MyPackagesVo as the query and reports the result to myPackageView.
        packageModel.getMyPackagesNum(new MyPackagesVo(), new PackageModelImpl.SelectPackageNumListener() {
            @Override
            public void packageNumSuccess(int num) {
                myPackageView.showPackageNum(num);
            }
            @Override
            public void packageNumFailure(String msg) {
                // Failure resets the shown count to 0 before showing the message, so no earlier
                // count stays on screen.
                myPackageView.showPackageNum(0);
                myPackageView.showMsg(msg);
            }
        });
    }
}
