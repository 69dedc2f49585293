/*
 * Defines the contract for fetching the cars a member can refuel: the View supplies station and
 * member identifiers and receives either a list of cars or a failure message.
 */
package com.pellevex.anjia.refuel.contract;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.refuel.dto.GetRefuelCarDto;
import com.pellevex.anjia.refuel.model.GetRefuelCarModelImpl;
import com.pellevex.anjia.vo.BaseVo;

import java.util.List;

public interface GetRefuelCarContract {

    interface View extends BaseView{
        String getGasNum();//加油站编号

        String getBusinessNum();

        String getMemberUserName();

        void getRefuelCarSuccess(List<GetRefuelCarDto> refuelCarDtoList);

        void getRefuelCarFailure(String message);

       }
    interface Presenter {
        void getRefuelCar();
        }
    interface Model {
        /**
         * Unlike the unpaid-order Model, this call takes no url argument.
         */
        void getRefuelCar(BaseVo baseVo,GetRefuelCarModelImpl.GetRefuelCarListener getRefuelCarListener);
       }
}
