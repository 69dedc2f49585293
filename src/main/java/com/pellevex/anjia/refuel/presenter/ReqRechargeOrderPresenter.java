package com.pellevex.anjia.refuel.presenter;

/**
 * @category 请求加油订单列表的抽象接口
 */
public interface ReqRechargeOrderPresenter {

    /**
     * 从服务器获取加油订单信息
     */
    void getReqRechargeOrder();

    /**
     * 刷新获取服务器数据
     */
    void getReqRechargeOrderRefresh();

}
