/*
 * Builds a nearby-business query from the view's latitude, longitude, paging, service type and
 * version, and sends it through a model created in the constructor. The model answers through a
 * listener. On success, the business list is parsed out of the response's extra data, kept in a
 * field and rendered on the view. On any failure, a failure message is rendered instead.
 */
package com.pellevex.anjia.carsebright.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.carsebright.model.NearByBusinessModel;
import com.pellevex.anjia.carsebright.model.NearByBusinessModelImpl;
import com.pellevex.anjia.carsebright.view.NearByBusinessView;
import com.pellevex.anjia.carsebright.vo.NearBusinessVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.BusinessDto;

import java.util.List;

public class NearByBusinessPresenterImpl implements NearByBusinessPresenter {
    private NearByBusinessView mNearByBusinessView;
    private NearByBusinessModel mNearByBusinessModel;
    /**
     * Holds the list from the latest successful parse; each success replaces it.
     */
    private List<BusinessDto> businessDtos;
    public NearByBusinessPresenterImpl(NearByBusinessView nearByBusinessView){
        mNearByBusinessView=nearByBusinessView;
        mNearByBusinessModel=new NearByBusinessModelImpl();
    }
    @Override
    public void getNearBusiness() {
        NearBusinessVo nearBusinessVo=new NearBusinessVo();
        nearBusinessVo.setLat(mNearByBusinessView.getLat());
        nearBusinessVo.setLng(mNearByBusinessView.getLing());
        nearBusinessVo.setPageNo(mNearByBusinessView.getPageNo());
        nearBusinessVo.setPageSize(mNearByBusinessView.getPageSize());
        nearBusinessVo.setBusinessServiceType(mNearByBusinessView.getBusinessServiceType());
        nearBusinessVo.setVersion(mNearByBusinessView.getVersion());
        mNearByBusinessModel.getNearBusiness(nearBusinessVo, new NearByBusinessModel.GetNearBusinessListener() {
            @Override
            public void onGetNearBusinesuccess(BaseDto baseDto) {
                try{
                    // Any exception thrown in this block is caught and turned into the same fixed
                    // failure text. That includes missing extra data, a missing or malformed
                    // "businessList" entry, and an exception thrown by the view's own success
                    // render.
                    JSONObject jsonObject=baseDto.getExtrDatas(JSONObject.class);
                    businessDtos= JSON.parseArray(jsonObject.getString("businessList"),BusinessDto.class);
                    mNearByBusinessView.rendeNearBusinessSuccess(businessDtos);
                }catch (Exception e){
                    mNearByBusinessView.rendeNearBusinessFailuer("获取附近服务点信息失败");
                }

            }

            @Override
            public void onGetNearBusinesFailure(String msg) {
                // The model's message is passed through unchanged.
                mNearByBusinessView.rendeNearBusinessFailuer(msg);
            }
        });


    }
}
