package com.pellevex.anjia.illegal.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 添加车辆号牌
 */
public interface AddNewCarView extends BaseView{
    /**
     * 获取车牌号
     */
    public String getCarCode();
    /**
     * 获取车架号后6位
     */
    public String getCarEngine();

    /**
     * 获取车辆信息状态
     */
    public String getLicense();

    /**
     * 添加车辆号牌成功回调
     * @param msg
     */
    public void addNewCarSuccess(String msg);

    /**
     * 添加车辆号牌失败
     * @param msg
     * @param code
     */
    public void addNewCarFailure(String msg,int code);

}
