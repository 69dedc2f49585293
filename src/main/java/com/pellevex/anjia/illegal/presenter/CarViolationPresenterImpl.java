/*
 * Connects the car-violation model to two views: a lookup view that receives violation lists and a
 * delete view that receives delete outcomes. Each call builds an anonymous listener that forwards
 * the model's result to the matching view. Which calls are usable depends on the constructor. The
 * delete-only constructor sets no lookup view, so an instance built that way should only be used
 * for deleteUserCar.
 */
package com.pellevex.anjia.illegal.presenter;

import com.pellevex.anjia.illegal.dto.CarViolationsDto;
import com.pellevex.anjia.illegal.model.CarViolationModel;
import com.pellevex.anjia.illegal.model.CarViolationModelImpl;
import com.pellevex.anjia.illegal.view.CarOffenceFindView;
import com.pellevex.anjia.illegal.view.DeleteCarView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.DeleteCarVo;

import java.util.List;

public class CarViolationPresenterImpl implements CarViolationPresenter{
    private CarOffenceFindView carOffenceFindView;
    private DeleteCarView deleteCarView;
    private CarViolationModel model;

    public CarViolationPresenterImpl(CarOffenceFindView carOffenceFindView,DeleteCarView delete){
        this.deleteCarView = delete;
        this.carOffenceFindView = carOffenceFindView;
        model = new CarViolationModelImpl();
    }

    public CarViolationPresenterImpl(DeleteCarView deleteCarView){
        this.deleteCarView = deleteCarView;
        model = new CarViolationModelImpl();
    }


    @Override
    public void getCarViolations() {
        model.getCarViolations(new CarViolationModel.GetCarViolationsListener() {
            @Override
            public void getCarViolationsSuccess(List<CarViolationsDto> dtos) {
                // A list that EmptyUtils does not report as non-empty goes to the view as a
                // failure with an empty message rather than as a success.
                if (EmptyUtils.isNotEmpty(dtos)){
                    carOffenceFindView.getCarViolationsSuccess(dtos);
                }else {
                    carOffenceFindView.getCarViolationsFailure("");
                }
            }

            @Override
            public void getCarViolationsFailure(String msg) {
                carOffenceFindView.getCarViolationsFailure(msg);
            }
        });
    }

    @Override
    public void deleteUserCar(String userName,String license) {
        // Both the user name and the licence must have length; otherwise the delete view gets an
        // incomplete-information message and the model is never called.
        if (!StringUtils.hasLength(userName) || !StringUtils.hasLength(license)){
            deleteCarView.deleteCarFailure("信息不完整无法完成删除操作");
            return;
        }
        // Only the licence and the fixed flag "d" go into the request; the user name is checked
        // but not sent.
        DeleteCarVo vo = new DeleteCarVo(license,"d");
        model.deleteUserCar(vo, new CarViolationModel.DeleteUserCarListener() {
            @Override
            public void deleteUserCarSuccess() {
                deleteCarView.deleteCarSuccess();
            }

            @Override
            public void deleteUserCarFailure(String msg) {
                deleteCarView.deleteCarFailure(msg);
            }
        });
    }
}
