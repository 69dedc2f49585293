/*
 * Contract for loading parking records asynchronously and reporting results to a listener.
 */
package com.pellevex.anjia.epark.model;

import com.pellevex.anjia.vo.BaseVo;

public interface ChooseParkingModel {
    void loadingParkingInfo(ChooseParkingModelImpl.OnLoadParkingListListener listener, BaseVo eParkingVo);
}
