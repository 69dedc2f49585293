package com.pellevex.anjia.lock.installment.model;

/**
 * Declares a lookup that turns a coordinate into a city code string. The listener comes first,
 * then latitude, then longitude.
 */
public interface GetCityCodeModel {

    /**
     * 请求百度地图网站服务接口
     * @param getCityCodeListener
     * @param lat
     * @param lon
     */
    void getCityCode(GetCityCodeListener getCityCodeListener,String lat,String lon);

    interface GetCityCodeListener {
        void getCityCodeSuccess(String result);

        void getCityCodeFailure(String errorMsg);
    }
}
