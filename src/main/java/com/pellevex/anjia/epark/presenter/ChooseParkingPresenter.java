/*
 * Declares the parking-selection actions a view can trigger, all answered asynchronously through
 * the view.
 */
package com.pellevex.anjia.epark.presenter;

import com.baidu.location.BDLocation;

public interface  ChooseParkingPresenter {

    void  reqParkingRealStatus();

    void loadParkingInfo(BDLocation bdLocation);

    void reFreshParkingList(BDLocation bdLocation);

    void searchParkingWithKeyWord();
}
