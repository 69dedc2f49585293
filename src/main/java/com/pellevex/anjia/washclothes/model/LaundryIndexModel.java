/*
 * Declares two laundry operations, fetching a business number and booking an order, each answered
 * through its own nested listener.
 */
package com.pellevex.anjia.washclothes.model;

import com.pellevex.anjia.washclothes.vo.MakeLaundryOrderVo;

public interface LaundryIndexModel {
    void getLaundryBusiness (GetLaundryBusinessListener listener);
    interface GetLaundryBusinessListener{
        void GetBusinessSuccess (String businessNum);
        void GetBusinessFailure (String failureType);
    }
    void makeLaundryOrder (MakeLaundryOrderListener l,MakeLaundryOrderVo vo);
    interface MakeLaundryOrderListener{
        void onSuccess ();
        void onFailure (String info);
    }
}
