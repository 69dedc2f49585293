/*
 * Loads parking rate entries. getCards sends an empty base request to the model and registers this
 * presenter as the listener. The callbacks then pass the parsed list, or the error text, to the
 * view.
 */
package com.pellevex.anjia.monthlyrent.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.monthlyrent.dto.ParkRateDto;
import com.pellevex.anjia.monthlyrent.model.GetCardModel;
import com.pellevex.anjia.monthlyrent.model.GetCardModelImpl;
import com.pellevex.anjia.monthlyrent.view.GetCardView;
import com.pellevex.anjia.vo.BaseVo;

import java.util.List;

public class GetCardPresenterImpl implements GetCardPresenter, GetCardModel.GetCardListener {
    private GetCardView getCardView;
    private GetCardModel getCardModel;
    private List<ParkRateDto> parkRateList;

    public GetCardPresenterImpl(GetCardView getCardView) {
        this.getCardView = getCardView;
        this.getCardModel = new GetCardModelImpl();
    }

    @Override
    public void onGetCardSuccess(BaseDto baseDto) {
        // The reply's extra data carries a parkRateList field as a JSON array string. fastjson
        // converts it to ParkRateDto objects, and the list is kept in a field.
        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
        parkRateList = JSON.parseArray(jsonObject.getString("parkRateList"), ParkRateDto.class);
        getCardView.onGetCardSuccess(parkRateList);

    }

    @Override
    public void onGetCardFailuer(String errorInfo) {
        getCardView.onGetCardFailuer(errorInfo);
    }

    @Override
    public void getCards() {
        getCardModel.getCards(new BaseVo(), this);
    }
}
