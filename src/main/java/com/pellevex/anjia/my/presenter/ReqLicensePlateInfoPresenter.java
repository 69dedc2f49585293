/*
 * Declares the single request for looking up car details by licence plate, with a flag telling
 * whether the car is devoluted.
 */
package com.pellevex.anjia.my.presenter;

public interface ReqLicensePlateInfoPresenter {

    void reqLicensePlateInfo(String licensePlate, boolean isDevoluted);

}
