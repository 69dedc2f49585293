/*
 * Declares the request for the current parking fee of a parking id.
 */
package com.pellevex.anjia.epark.presenter;

public interface ParkFeePresent {

    /**
     * 用户获取当前停车费用
     * @param parkingId
     */
    void parkFee(String parkingId);
}
