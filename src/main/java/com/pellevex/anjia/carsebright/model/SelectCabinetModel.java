/*
 * Declares loading a cabinet list for a BaseVo through OnLoadCabinetListListener.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 准备下单的业务层
 */
public interface SelectCabinetModel {
    void loadingCabinetInfo(SelectCabinetModelImpl.OnLoadCabinetListListener listener, BaseVo baseVo);
}
