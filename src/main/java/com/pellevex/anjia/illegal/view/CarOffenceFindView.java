package com.pellevex.anjia.illegal.view;

import com.pellevex.anjia.illegal.dto.CarViolationsDto;

import java.util.List;

/**
 * 车辆违章查询
 */
public interface CarOffenceFindView {
    /**
     * 获取车辆及违章信息成功回调
     * @param carViolationsDto
     */
    public void getCarViolationsSuccess(List<CarViolationsDto> carViolationsDto);

    /**
     * 获取车辆及违章信息失败回调
     * @param msg
     */
    public void getCarViolationsFailure(String msg);
}
