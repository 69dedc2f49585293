/*
 * Places package orders and cancels orders through a model created in each constructor. Each
 * constructor sets only one view; the other stays null. bookingOrder needs the PackageOrderView
 * constructor, and cancelOrder needs the CancelOderView constructor. Booking reads the package and
 * order details from the view and sends them with the device's Bluetooth adapter address. It then
 * routes a successful response either to cabinet service info or to order info.
 */
package com.pellevex.anjia.carsebright.presenter;

import android.bluetooth.BluetoothAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.carsebright.model.PackageOrderModel;
import com.pellevex.anjia.carsebright.model.PackageOrderModelImpl;
import com.pellevex.anjia.carsebright.view.CancelOderView;
import com.pellevex.anjia.carsebright.view.PackageOrderView;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.CarBrighterOrderDto;
import com.pellevex.anjia.dto.CarWashingRecord;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.vo.CarBrighterOrderVo;

public class PackageOrderPresenterImpl implements PackageOrderPresenter {
    private PackageOrderView packageOrderView;
    private CancelOderView cancelOderView;
    private PackageOrderModel packageOrderModel;
    /**
     * Set from the view on each bookingOrder call.
     */
    private MyPackagesDto myPackagesDto;

    public PackageOrderPresenterImpl(PackageOrderView packageOrderView) {
        this.packageOrderModel = new PackageOrderModelImpl();
        this.packageOrderView = packageOrderView;
    }

    public PackageOrderPresenterImpl(CancelOderView cancelOderView) {
        this.cancelOderView = cancelOderView;
        this.packageOrderModel = new PackageOrderModelImpl();
    }

    @Override
    public void bookingOrder() {
        myPackagesDto=packageOrderView.getMyPackagesDto();
        // When the view has no package selected, nothing is sent and no callback reaches the view.
        if(myPackagesDto!=null){
            // The service type is 2 when the package type number starts with "OTB" and 1
            // otherwise. For example, "OTB..." gives 2 and any other prefix gives 1.
            CarBrighterOrderVo carBrighterOrderVo = new CarBrighterOrderVo(
                    packageOrderView.getBusinessNum(), packageOrderView.getLicense(), packageOrderView.getCommunityNumber(),
                    BluetoothAdapter.getDefaultAdapter().getAddress(), packageOrderView.getPhone(),
                    myPackagesDto.getPackageTypeNum().startsWith("OTB") ? 2 : 1, myPackagesDto.getId());
            carBrighterOrderVo.setAddress(packageOrderView.getUserAddress());
            carBrighterOrderVo.setMessage(packageOrderView.getMessage());//客户留言
            carBrighterOrderVo.setWhetherKey(packageOrderView.getWhetherKey());//是否自物业取得车钥匙
            final MyPackagesDto bookedPackage = myPackagesDto;
            packageOrderModel.bookingOrder(carBrighterOrderVo, new PackageOrderModelImpl.PackageOrderListener() {
                @Override
                public void onSuccess(CarBrighterOrderDto carBrighterOrderDto, String result) {
                    // The cabinet path runs only for OTB packages when Constant.washing_way is 1;
                    // every other case reads the response as a direct-wash order. The package is
                    // captured when the order is sent, so a later bookingOrder call that replaces
                    // myPackagesDto does not change the branch.
                    if (bookedPackage.getPackageTypeNum().startsWith("OTB") && Constant.washing_way==1) {//下单成功，预约洗车
                        // Only this branch tells the view "下单成功", and it does so before the
                        // response is parsed.
                        packageOrderView.onSuccess("下单成功");
                        // The raw result string is parsed again rather than using
                        // carBrighterOrderDto. The "order" object under "extrDatas" becomes a
                        // CarWashingRecord.
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONObject jsonObjectData = jsonObject.getJSONObject("extrDatas");
                        String carWashingRecordJson = jsonObjectData.getString("order");
                        CarWashingRecord carWashingRecord = JSON.parseObject(carWashingRecordJson, CarWashingRecord.class);
                        // Integer.parseInt requires the cabinet number and box number to be
                        // decimal strings. The address comes from the view, not from the response.
                        CabinetEntity arrCabinets = new CabinetEntity(Integer.parseInt(carWashingRecord.getCabinetNum()),
                                Integer.parseInt(carWashingRecord.getBoxNum()), carWashingRecord.getBluetoothCertificate(),
                                1, carWashingRecord.getOrderId(),
                                packageOrderView.getUserAddress());
                        packageOrderView.intentServiceInfo(arrCabinets);
                    } else {//下单成功直接洗车
                        JSONObject jsonObject = JSON.parseObject(result);
                        // Here "extrDatas" is read as a string and parsed again. The "order"
                        // inside it is read as a MyOrderDto, and the view goes straight to order
                        // info.
                        JSONObject extrDatas = JSON.parseObject(jsonObject.getString("extrDatas"));
                        String orderJson = extrDatas.getString("order");
                        MyOrderDto myOrderDto = JSON.parseObject(orderJson, MyOrderDto.class);
                        packageOrderView.intentOrderInfo(myOrderDto);
                    }
                }

                @Override
                public void onFailure(String msg, Throwable e) {
                    // The model's message is passed through unchanged; the Throwable is not used.
                    packageOrderView.onFailure(msg);
                }
            });
        }


    }

    @Override
    public void cancelOrder(long orderId) {
        // Progress is shown before the request. Both callbacks hide it before reporting, so it
        // never stays on after a reply.
        cancelOderView.showProgress();
        packageOrderModel.cancelOrder(new CarBrighterOrderVo(orderId), new PackageOrderModel.CancelOrderListener() {
            @Override
            public void cancelOrderSuccess() {
                cancelOderView.hideProgress();
                cancelOderView.cancelOrderSuccess();
            }

            @Override
            public void cancelOrderFailure(String msg) {
                cancelOderView.hideProgress();
                cancelOderView.showMsg(msg);
            }
        });

    }
}
