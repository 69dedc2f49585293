/*
 * Loads the user's packages through a model and reports them to whichever view the constructor
 * received. showPackages uses the RunTwoView and makes this class the listener. It keeps the
 * requested page number so the callback can decide whether to replace the accumulated list or
 * append to it. On success it sorts the list and assigns each entry a display level. showPakcage
 * uses the PayView and its own listener, and asks for a single package.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.carsebright.model.RunTwoModel;
import com.pellevex.anjia.carsebright.model.RunTwoModelImpl;
import com.pellevex.anjia.carsebright.view.PayView;
import com.pellevex.anjia.carsebright.view.RunTwoView;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.vo.MyPackagesVo;

import java.util.ArrayList;
import java.util.List;

public class RunTwoPresenterImpl implements RunTwoPresenter,RunTwoModelImpl.OnRunTwoListener{
    private RunTwoView runTwoView;
    private PayView payView;
    private RunTwoModel runTwoModel;
    /**
     * Accumulates packages across pages. Page 1 replaces the list, and later pages append to it.
     */
    private List<MyPackagesDto> myPackagesDtos=new ArrayList<>();
    private List<UserCarDto> userCarDtos;
    private boolean isFalg =true;
    private int pageNo;

    public RunTwoPresenterImpl(PayView payView){
        this.runTwoModel=new RunTwoModelImpl();
        this.payView=payView;
    }
    public RunTwoPresenterImpl(RunTwoView runTwoView){
        this.runTwoModel=new RunTwoModelImpl();
        this.runTwoView=runTwoView;
    }

    @Override
    public void showPackages(int pageNo,int pageSize) {
        // Must be set before the request, because onSuccess and onFailure read it to choose
        // between replacing and appending.
        this.pageNo = pageNo;
        runTwoModel.getMyPackagesList(new MyPackagesVo(),pageNo,pageSize,this);

    }

    @Override
    public void showPakcage() {
        // Asks for page 1 with page size 1, so only the first package is reported.
        runTwoModel.getMyPackagesList(new MyPackagesVo(), 1, 1,new RunTwoModelImpl.OnRunTwoListener() {
            @Override
            public void onSuccess(BaseDto baseDto) {
                JSONObject jsonObject=baseDto.getExtrDatas(JSONObject.class);
                List<MyPackagesDto> myPackagesDtoList=JSON.parseArray(jsonObject.getString("data"),MyPackagesDto.class);
                if(myPackagesDtoList==null||myPackagesDtoList.isEmpty()){
                    payView.reqPackageFail("网络连接出错，请稍后重试");
                }else {
                    payView.reqPackageSuccess(myPackagesDtoList.get(0));
                }
            }

            @Override
            public void onFailure(String msg, Throwable t) {
                payView.reqPackageFail(msg);

            }
        });
    }


    @Override
    public void onSuccess(BaseDto baseDto) {
        JSONObject jsonObject=baseDto.getExtrDatas(JSONObject.class);
        List<MyPackagesDto> myPackagesDtoList=JSON.parseArray(jsonObject.getString("data"),MyPackagesDto.class);
        // An empty or missing page leaves the accumulated list unchanged and only tells the view
        // there are no packages.
        if(myPackagesDtoList==null||myPackagesDtoList.size()<=0){
            runTwoView.nullRunTwoMeal();
        }else {
            if(pageNo>1){
                myPackagesDtos.addAll(myPackagesDtoList);
            }else {
                myPackagesDtos=myPackagesDtoList;
            }
            listSort();
            for (int i = 0; i < myPackagesDtos.size(); i++) {
                // Levels cycle by position. Indexes 0, 1, 2 and 3 get levels 1, 2, 0 and 1.
                myPackagesDtos.get(i).setLevel((i + 1) % 3);
            }
            runTwoView.setMyPackagesDtosList(myPackagesDtos);
        }


    }

    /**
     * Moves packages whose status is 1 after all others by swapping whenever position i holds
     * status 1. For example, statuses [1,0,0] become [0,1,0] at i=0 and [0,0,1] at i=1.
     */
    public void listSort(){
        for (int i=0;i<myPackagesDtos.size();i++){//套餐排序
            for (int j=(i+1);j<myPackagesDtos.size();j++){
                if(myPackagesDtos.get(i).getStatus()==1){
                    MyPackagesDto myPackagesDto=myPackagesDtos.get(i);
                    myPackagesDtos.set(i,myPackagesDtos.get(j));
                    myPackagesDtos.set(j,myPackagesDto);
                }

            }
        }
    }

    @Override
    public void onFailure(String msg, Throwable t) {
        // A failed later page re-sends the list already held. A failed first page reports the
        // failure, and also opens login if the message contains "登录".
        if(pageNo>1){
            runTwoView.setMyPackagesDtosList(myPackagesDtos);
        }else {
            isFalg =false;
            runTwoView.runTwoFail(msg);
            if(msg.contains("登录")){
                runTwoView.gotoLogin();
            }
        }

    }

}
