/*
 * Contract for adding a car. The caller passes the car data and a listener, which receives either
 * a success message or an error message with a numeric code.
 */
package com.pellevex.anjia.illegal.model;

import com.pellevex.anjia.illegal.vo.AddNewCarVo;

/**
 * 添加新车接口model
 */
public interface AddNewCarModel {

    void addNewCar(AddNewCarModelListListener listListener, AddNewCarVo addNewCarVo);

    //添加新车的回调接口
    interface AddNewCarModelListListener{
        void addNewCarSuccess(String message);
        void addNewCarFailure(String errorMessage,int errorCode);
    }

}
