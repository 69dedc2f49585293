/*
 * Contract for loading the violation details of one car. Results arrive through the listener
 * interface declared in IllegalDetailsModelImpl.
 */
package com.pellevex.anjia.illegal.model;

import com.pellevex.anjia.illegal.vo.IllegalDetailsVo;

/**
 * 详细违章信息的请求接口
 */

public interface IllegalDetailsModel {
    void getIllegalDetails(IllegalDetailsVo illegalDetailsVo, IllegalDetailsModelImpl.IllegalDetailsListListener listListener);

}
