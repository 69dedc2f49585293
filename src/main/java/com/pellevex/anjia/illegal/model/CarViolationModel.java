/*
 * Contract for the violation summary screen. One call loads the summary for each bound plate; the
 * other deletes a car. Each call reports through its own listener, with either a list or a failure
 * message.
 */
package com.pellevex.anjia.illegal.model;

import com.pellevex.anjia.illegal.dto.CarViolationsDto;
import com.pellevex.anjia.vo.DeleteCarVo;

import java.util.List;

public interface CarViolationModel {

    void getCarViolations(GetCarViolationsListener listener);
    void deleteUserCar(DeleteCarVo deleteCarVo,DeleteUserCarListener listener);

    interface GetCarViolationsListener{
        void getCarViolationsSuccess(List<CarViolationsDto> carViolationsDtoList);
        void getCarViolationsFailure(String detailMessage);
    }
    interface DeleteUserCarListener{
        void deleteUserCarSuccess();
        void deleteUserCarFailure(String detailMessage);
    }

}
