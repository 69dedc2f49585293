/*
 * Declares the monthly parking flow: fetch rate data for a plate number and community, then create
 * a pay order. The order listener's type is nested in MonthlyModelImpl.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.carsebright.dto.ParkRateServiceDto;
import com.pellevex.anjia.vo.CreateMonthlyPayOrderVo;

public interface MonthlyModel {
    void parkRateService(ParkRateServiceListener listener,String plateNumber,String communityCode);
    /**
     * Success gets a filled ParkRateServiceDto. Failure gets a message. onErrMsg carries only a
     * numeric code.
     */
    interface ParkRateServiceListener{
        void parkRateServiceSuccess(ParkRateServiceDto parkRateServiceDto);
        void parkRateServiceFailure(String failureMsg);
        void onErrMsg(int errCode);
    }

   /**
    * payType is not sent to the server; the implementation hands it back to the listener on
    * success.
    */
   public void createMonthlyPayOrder(final CreateMonthlyPayOrderVo vo, final MonthlyModelImpl.CreateMonthlyPayListener listener,
                                         final int payType);
}
