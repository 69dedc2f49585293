/*
 * Loads announcements for the view's city, position and version. The request is built from four
 * view getters and sent through a model made in the constructor. This presenter receives the reply
 * as the model's listener.
 */
package com.pellevex.anjia.home.presenter.announcement;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.Vo.GetAnnouncementVo;
import com.pellevex.anjia.home.dto.AnnouncementDto;
import com.pellevex.anjia.home.model.announcement.GetAnnouncementModel;
import com.pellevex.anjia.home.model.announcement.GetAnnouncementModelImpl;
import com.pellevex.anjia.home.view.GetAnnouncementView;

import java.util.List;

public class GetAnnouncementPresenterImpl implements GetAnnouncementPresenter, GetAnnouncementModel.GetAnnouncementListener{

    /**
     * Holds the list from the most recent successful reply, and each success replaces it.
     */
    private List<AnnouncementDto> mAnnouncementDtoList;

    private GetAnnouncementModel mGetAnnouncementModel;

    private GetAnnouncementView mGetAnnouncementView;

    public GetAnnouncementPresenterImpl(GetAnnouncementView getAnnouncementView){
        mGetAnnouncementView=getAnnouncementView;
        mGetAnnouncementModel=new GetAnnouncementModelImpl();
    }

    @Override
    public void getAnnouncement() {
        GetAnnouncementVo vo=new GetAnnouncementVo();
        vo.setCityCode(mGetAnnouncementView.getCityCode());
        vo.setLatitude(mGetAnnouncementView.getLatitude());
        vo.setLongitude(mGetAnnouncementView.getLongitude());
        vo.setVersion(mGetAnnouncementView.getVersion());
        // Passing this registers the presenter itself for the onGetAnnouncement callbacks below.
        mGetAnnouncementModel.getAnnouncement(vo,this);
    }

    @Override
    public void onGetAnnouncementSuccess(BaseDto response) {
        // Takes the noticeList field of the reply's extra data as JSON text and parses it into
        // AnnouncementDto objects. No emptiness check is made, so an empty list still reaches the
        // view as a success.
        mAnnouncementDtoList=JSON.parseArray(response.getExtrDatas(JSONObject.class).getString("noticeList"),AnnouncementDto.class);
        mGetAnnouncementView.onGetAnnouncementSuccess(mAnnouncementDtoList);
    }

    @Override
    public void onGetAnnouncementFailuer(String errorMsg) {
        mGetAnnouncementView.onGetAnnouncementFailuer(errorMsg);
    }
}
