/*
 * Loads and deletes authorization records, acting as the model's listener for both. The load
 * request carries the community number and room bound number from the view. The delete request
 * carries the record id, record type and operation. Every field is read from the view at call
 * time, and each model callback maps to one view method.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.HaveAuthorizedDto;
import com.pellevex.anjia.entranceguard.model.HaveAuthorizedModel;
import com.pellevex.anjia.entranceguard.model.HaveAuthorizedModelImpl;
import com.pellevex.anjia.entranceguard.view.HaveAuthorizedView;
import com.pellevex.anjia.entranceguard.vo.HaveAuthorizedVo;

import java.util.List;

public class HaveAuthorizedPresenterImpl implements HaveAuthorizedPresenter, HaveAuthorizedModel.GetHaveAuthorizedListener {

    private HaveAuthorizedView haveAuthorizedView;
    private HaveAuthorizedModel haveAuthorizedModel;
    /**
     * Holds the last parsed list; each successful load replaces it and hands it to the view.
     */
    private List<HaveAuthorizedDto> haveAuthorizedDtoList;

    public HaveAuthorizedPresenterImpl(HaveAuthorizedView haveAuthorizedView) {
        this.haveAuthorizedView = haveAuthorizedView;
        haveAuthorizedModel = new HaveAuthorizedModelImpl();
    }

    @Override
    public void getHaveAuthorized() {
        HaveAuthorizedVo haveAuthorizedVo = new HaveAuthorizedVo();
        haveAuthorizedVo.setCommunityNumber(haveAuthorizedView.getCommunityNumber());
        haveAuthorizedVo.setRoomBoundNumber(haveAuthorizedView.getRoomBoundNumber());
        haveAuthorizedModel.getHaveAuthorized(haveAuthorizedVo, this);
    }

    @Override
    public void deleteHaveAuthorized() {
        HaveAuthorizedVo haveAuthorizedVo = new HaveAuthorizedVo();
        haveAuthorizedVo.setId(haveAuthorizedView.getId());
        haveAuthorizedVo.setRecordType(haveAuthorizedView.getRecordType());
        haveAuthorizedVo.setOperating(haveAuthorizedView.getOperating());
        haveAuthorizedModel.deleteHaveAuthorized(haveAuthorizedVo, this);
    }

    @Override
    public void onGetHaveAuthorizedSuccess(BaseDto baseDto) {
        // The list comes from the communityList array inside the response's extra data, parsed
        // into HaveAuthorizedDto items.
        haveAuthorizedDtoList = JSON.parseArray(baseDto.getExtrDatas(JSONObject.class).getString("communityList"),HaveAuthorizedDto.class);
        haveAuthorizedView.getHaveAuthorizedSuccess(haveAuthorizedDtoList);
    }

    @Override
    public void onGetHaveAuthorizedFailuer(String msg) {
        haveAuthorizedView.getHaveAuthorizedFailuer(msg);
    }

    @Override
    public void onDeleteHaveAuthorizedSuccess(BaseDto baseDto) {
        // Only the response's message reaches the view after a delete; the list is not reloaded
        // here.
        haveAuthorizedView.deleteHaveAuthorizedSuccess(baseDto.getMsg());
    }

    @Override
    public void onDeleteHaveAuthorizedFailuer(String msg) {
        haveAuthorizedView.deleteHaveAuthorizedFailuer(msg);
    }
}
