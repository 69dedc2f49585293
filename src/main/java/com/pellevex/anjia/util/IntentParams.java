/*
 * Declares string constants whose values equal their own names, for use as shared keys, plus two
 * distinct int codes, 1003 and 1004.
 */
package com.pellevex.anjia.util;

public class IntentParams {
    public static final String communityName = "communityName";//小区名称
    public static final String communityNumber = "communityNumber";//小区序列号
    public static final String businessName = "businessName";//路内停车停车场名称
    public static final String businessesName = "businessesName";//路内停车所在商业
    public static final String LICENSE = "LICENSE";//车牌号
    public static final String Goods_Type = "Goods_Type";//商品类型

    public static final String myPackagesDto = "myPackagesDto";//商品包
    public static final String userCarDtos = "userCarDtos";//用户车库list
    public static final String myPackagesDtos = "myPackagesDtos";//商品包list

    public static final String fromBindRoom = "fromBindRoom";

    public static final int FROM_BIND_ROOM_REQUEST_CODE = 1003;
    public static final int FROM_MY_CAR_RESULT_CODE = 1004;
    /**
     * Differs from myPackagesDto only in case, and string keys compare case-sensitively, so the
     * two name separate entries.
     */
    public static final String MyPackagesDto = "MyPackagesDto";//我的车位LIST
    public static final String MyOrderDto = "MyOrderDto";//订单详情
    public static final String CarBrighterOrderDto = "CarBrighterOrderDto";//亮灯订单详情
    public static final String CabinetEntity = "CabinetEntity";//超市商品所在柜子与货道
}
