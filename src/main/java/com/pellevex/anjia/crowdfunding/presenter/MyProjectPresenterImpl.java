/*
 * Loads the user's projects or a project's partner list and hands the parsed results to one of two
 * screens. Each constructor fills a shared request object with version and community number; the
 * project-screen constructor also sets status and project id. The query methods then update the
 * fields that can change and send that object to the model. Replies arrive as JSON strings whose
 * list field is either the string "0" or a JSON array, and the array is parsed into DTOs before it
 * reaches the view.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.crowdfunding.model.MyProjectModel;
import com.pellevex.anjia.crowdfunding.model.MyProjectModelImpl;
import com.pellevex.anjia.crowdfunding.view.MyProjectView;
import com.pellevex.anjia.crowdfunding.view.PartnerInfoView;
import com.pellevex.anjia.dto.MyProjectDto;
import com.pellevex.anjia.dto.PartnerDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.MyProjectVo;

import java.util.List;

public class MyProjectPresenterImpl implements MyProjectPresenter {

    /**
     * Only one of these two views is set, depending on which constructor built the presenter.
     */
    private MyProjectView myProjectView;
    private PartnerInfoView partnerInfoView;
    private MyProjectModel myProjectModel;
    /**
     * A single request object is reused by both queries, so fields set in the constructor persist
     * across calls.
     */
    private MyProjectVo myProjectVo;
    private String projectId;


    //我的项目
    public MyProjectPresenterImpl(MyProjectView myProjectView) {
        this.myProjectView = myProjectView;
        myProjectModel = new MyProjectModelImpl();
        myProjectVo = new MyProjectVo();
        myProjectVo.setShop_status(myProjectView.getProjectStatus());
        myProjectVo.setVersion("1.0");
        UserDto userDto = SharedPreferencesUtil.read("user_" +
                SharedPreferencesUtil.read("AXD","userId",String.class,""),"userInfo",UserDto.class,null);
        // The community number is copied only when present; otherwise the request field is left
        // unset.
        if(userDto.getCommunity_number() != null){
            myProjectVo.setCommunity_number(userDto.getCommunity_number());
        }
        myProjectVo.setProject_id(myProjectView.getProjectId());
    }

    //获取合伙人信息
    public MyProjectPresenterImpl(PartnerInfoView partnerInfoView) {
        // The project id is not set here, because selectPartner reads it from the view on each
        // call.
        this.partnerInfoView = partnerInfoView;
        myProjectModel = new MyProjectModelImpl();
        myProjectVo = new MyProjectVo();
        myProjectVo.setVersion("1.0");
        UserDto userDto = SharedPreferencesUtil.read("user_" +
                SharedPreferencesUtil.read("AXD","userId",String.class,""),"userInfo",UserDto.class,null);
        if(userDto.getCommunity_number() != null){
            myProjectVo.setCommunity_number(userDto.getCommunity_number());
        }
    }

    @Override
    public void selectMyProject() {
        // Status is read again on every call, so a change made on the screen after construction is
        // picked up.
        myProjectVo.setShop_status(myProjectView.getProjectStatus());
        myProjectModel.selectMyProject(myProjectVo, new MyProjectModelImpl.SelectProjectListener() {
            @Override
            public void projectSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                // A projectList of "0" means no projects and is reported as a failure with a null
                // message. An empty array is handled the same way.
                if(jsonObject.getString("projectList").equals("0")){
                    myProjectView.selectMyProjectFailure(null);
                }else {
                    List<MyProjectDto> myProjectDtoList = JSON.parseArray(jsonObject.getString("projectList"),MyProjectDto.class);
                    if(myProjectDtoList != null && myProjectDtoList.size() > 0){
                        myProjectView.selectMyProjectSuccess(myProjectDtoList);
                    }else {
                        myProjectView.selectMyProjectFailure(null);
                    }
                }
            }

            @Override
            public void projectFailure(String msg) {
                myProjectView.selectMyProjectFailure(msg);
            }
        });

    }

    @Override
    public void selectPartner() {
        // The project id comes from whichever view this presenter was built with. If both were
        // set, the project view would win, since its check runs second.
        if(partnerInfoView != null) {
            projectId = partnerInfoView.getProjectId();
        }
        if(myProjectView != null){
            projectId = myProjectView.getProjectId();
        }
        myProjectVo.setProject_id(projectId);
        myProjectModel.selectPartner(myProjectVo, new MyProjectModelImpl.SelectPartnerListener() {
            @Override
            public void partnerSuccess(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject.getString("partnerList").equals("0")){
                    partnerInfoView.selectInfoFailure(null);
                }else{
                    List<PartnerDto> partnerDtoList = JSON.parseArray(jsonObject.getString("partnerList"),PartnerDto.class);
                    if(partnerDtoList != null && partnerDtoList.size() > 0){
                        for(int i = 0; i < partnerDtoList.size(); i++){
                            // Entries whose shopkeeper_partner is 0 are moved to the front by
                            // swapping with index 0. With several such entries, the last one seen
                            // ends up first: for flags [0,1,0], the list order becomes third,
                            // second, first.
                            if(partnerDtoList.get(i).getShopkeeper_partner() == 0){
                                PartnerDto partnerDto = partnerDtoList.get(0);
                                partnerDtoList.set(0,partnerDtoList.get(i));
                                partnerDtoList.set(i,partnerDto);
                            }
                        }
                        if(partnerDtoList == null){
                            partnerInfoView.selectInfoFailure(null);
                        }else {
                            partnerInfoView.selectInfoSuccess(partnerDtoList);
                        }
                    }else{
                        partnerInfoView.selectInfoFailure(null);
                    }
                }
            }

            @Override
            public void partnerFailure(String msg) {
                partnerInfoView.selectInfoFailure(msg);
            }
        });
    }
}
