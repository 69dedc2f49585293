/*
 * Handles adding a vehicle plate: addCar reads the signed-in user's profile from preferences,
 * normalizes and validates the plate typed in the view, and passes it with the user's community
 * number to the add-car model. The no-argument onSuccess and the single-argument onFailure forward
 * the outcome to the view. checkCar asks the user-car model for the user's cars, passing this
 * presenter as the listener.
 */
package com.pellevex.anjia.home.presenter.register.addcar;

import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.model.car.UserCarModel;
import com.pellevex.anjia.home.model.car.UserCarModelImpl;
import com.pellevex.anjia.home.model.register.addcar.AddCarModel;
import com.pellevex.anjia.home.model.register.addcar.AddCarModelImpl;
import com.pellevex.anjia.home.view.AddCarView;
import com.pellevex.anjia.listeners.AddCarCallback;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

public class AddCarPersenterImpl implements AddCarPersenter, AddCarModelImpl.AddCarListenner, UserCarModelImpl.OnLoadListListener {
    AddCarView mAddCarView;
    AddCarCallback mAddCarListener;
    AddCarModel addCarModel;
    UserCarModel userCarModel;

    @Override
    public void checkCar() {
        userCarModel.getAllUserCar(this);
    }

    public AddCarPersenterImpl(AddCarView mAddCarView, AddCarCallback mAddCarListener) {
        this.mAddCarView = mAddCarView;
        this.mAddCarListener = mAddCarListener;
        addCarModel = new AddCarModelImpl();
        userCarModel = new UserCarModelImpl();
    }

    @Override
    public void addCar() {
        // The profile lives in a per-user preferences file named from the stored user id; for id
        // "42" it is read from "user_42" under key "userInfo", and is null if absent.
        UserDto mUserDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class, null);
        String s = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        // Upper-cased before validation, so input "abc" is checked and sent as "ABC".
        String carNumber = mAddCarView.getCar().toUpperCase();
        // A missing profile reports the same message as an invalid plate, and nothing is sent to
        // the model in either case.
        if (!StringUtils.validateCarNumber(carNumber) || null == mUserDto) {
            mAddCarView.AddFailure("您输入的车牌不正确，请重新输入!");
            return;
        }
        addCarModel.addCar(this, mUserDto.getCommunity_number(), carNumber);
    }


    @Override
    public void onSuccess() {
        mAddCarView.addSuccess();
    }

    @Override
    public void onFailure(String msg) {
        mAddCarView.AddFailure(msg);
    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFailure(String msg, Throwable e) {

    }
}
