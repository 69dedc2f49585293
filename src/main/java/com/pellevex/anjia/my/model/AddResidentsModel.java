/*
 * Contract for sending an AddResidentVo and hearing the outcome through AddResidentsListener
 * callbacks.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.AddResidentVo;

/**
 * @desc 添加住户 model层接口
 */
public interface AddResidentsModel {

    void getAddResidents(AddResidentVo addResidentVo,AddResidentsModelImpl.AddResidentsListener listener);
}
