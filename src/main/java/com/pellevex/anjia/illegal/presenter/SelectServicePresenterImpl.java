/*
 * Pages through nearby service points, ten per page, for the location, keyword and radius the view
 * supplies. downLoad advances the page and reflesh resets it to 1; both go through getNearService.
 * The presenter is its own listener, and its callbacks roll the page back when a load returns no
 * items, cannot be parsed or fails.
 */
package com.pellevex.anjia.illegal.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.illegal.dto.NearServiceDto;
import com.pellevex.anjia.illegal.model.SelectServiceModel;
import com.pellevex.anjia.illegal.model.SelectServiceModelImpl;
import com.pellevex.anjia.illegal.view.SelectServiceView;
import com.pellevex.anjia.illegal.vo.SelectServiceVo;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

public class SelectServicePresenterImpl implements SelectServicePresenter, SelectServiceModel.GetNearServiceListener{
    private SelectServiceView mSelectServiceView;
    private SelectServiceModel mSelectServiceModel;
    private List<NearServiceDto> mNearServiceDtoList;
    private final int PAGESIZE = 10;
    /**
     * pageNo starts at 1 and never drops below it, because each rollback only decrements while it
     * is above 1.
     */
    private int pageNo=1;

    public SelectServicePresenterImpl(SelectServiceView selectServiceView){
        this.mSelectServiceView = selectServiceView;
        mSelectServiceModel = new SelectServiceModelImpl();
    }

    public void getNearService() {
        SelectServiceVo serviceVo = new SelectServiceVo(mSelectServiceView.getLocation(),mSelectServiceView.getKeyword(),mSelectServiceView.getSearchRadius());
        serviceVo.setPageNo(pageNo);
        serviceVo.setPageSize(PAGESIZE);
        mSelectServiceModel.getNearService(serviceVo,this);

    }

    @Override
    public void downLoad(){
        pageNo++;
        getNearService();
    }

    @Override
    public void reflesh(){
        pageNo=1;
        getNearService();
    }

    @Override
    public void onGetNearServicesuccess(BaseDto baseDto) {
        mSelectServiceView.hideProgress();
        try{
            // The list is read from the businessList field of the reply's extra data. Any
            // exception while extracting or parsing it is handled the same way as an empty page.
            mNearServiceDtoList = JSON.parseArray(baseDto.getExtrDatas(JSONObject.class).getString("businessList"),NearServiceDto.class);
            if (EmptyUtils.isNotEmpty(mNearServiceDtoList)){
                mSelectServiceView.rendeServiceSuccess(mNearServiceDtoList);

            }else {
                // Example: on page 3 an empty reply sets pageNo back to 2, so the next downLoad
                // asks for page 3 again.
                if (pageNo > 1) pageNo--;
                mSelectServiceView.rendeServiceFailuer("获取附近服务点失败");
            }
        }catch (Exception e){
            if (pageNo > 1) pageNo--;
            mSelectServiceView.rendeServiceFailuer("获取附近服务点失败");
        }
    }

    @Override
    public void onGetNearServiceFailure(String msg) {
        if (pageNo > 1) pageNo--;
            mSelectServiceView.rendeServiceFailuer(msg);
        mSelectServiceView.hideProgress();

    }


}
