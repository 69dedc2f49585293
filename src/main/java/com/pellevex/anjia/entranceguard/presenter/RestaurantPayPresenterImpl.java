/*
 * Places a payment order: toPayParkingRecord gathers the payment fields from the view into a
 * RestaurantPayVo and sends it to the model; on success the order number is taken from the
 * response's extra data for the view, and failures pass their message through.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.model.RestaurantPayModel;
import com.pellevex.anjia.entranceguard.model.RestaurantPayModelImpl;
import com.pellevex.anjia.entranceguard.view.RestaurantPayView;
import com.pellevex.anjia.entranceguard.vo.RestaurantPayVo;

public class RestaurantPayPresenterImpl implements RestaurantPayPresenter, RestaurantPayModel.PayParkingRecordListener{
    private RestaurantPayView restaurantPayView;
    private RestaurantPayModel restaurantPayModel;

    public  RestaurantPayPresenterImpl(RestaurantPayView restaurantPayView){
        this.restaurantPayView = restaurantPayView;
        this.restaurantPayModel = new RestaurantPayModelImpl();
    }
    @Override
    public void toPayParkingRecord() {
        // Argument order matters: business number, id, pay type, amount, discount amount, city
        // code.
        RestaurantPayVo restaurantPayVo = new RestaurantPayVo(restaurantPayView.getBusinessNum(),
                restaurantPayView.getId(),restaurantPayView.getPayType(),restaurantPayView.getAmount(),
                restaurantPayView.getDiscountAmount(),restaurantPayView.getCityCode());
        restaurantPayModel.toPayParkingRecord(restaurantPayVo,this);
    }

    @Override
    public void toPayParkingRecordSuccess(BaseDto baseDto) {
        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
        // fastjson's getString yields null when orderNo is absent, and the view receives that
        // null.
        restaurantPayView.orderSuccess(jsonObject.getString("orderNo"));
    }

    @Override
    public void toPayParkingRecordFailuer(String msg) {
        restaurantPayView.orderFailure(msg);
    }

}
