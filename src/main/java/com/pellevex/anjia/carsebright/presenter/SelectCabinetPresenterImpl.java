/*
 * Lists the cabinets for the view's business and community, and books orders at a chosen cabinet.
 * Cabinet results build up in resultList, and pageNum decides whether a reply replaces the list or
 * extends it. Only refreshCabinetInfo resets pageNum to 1. Booking goes through a separate
 * package-order model. A successful booking leads either to cabinet service info for "OTB"
 * packages or to order info for all other packages.
 */
package com.pellevex.anjia.carsebright.presenter;

import android.bluetooth.BluetoothAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.carsebright.model.PackageOrderModel;
import com.pellevex.anjia.carsebright.model.PackageOrderModelImpl;
import com.pellevex.anjia.carsebright.model.SelectCabinetModel;
import com.pellevex.anjia.carsebright.model.SelectCabinetModelImpl;
import com.pellevex.anjia.carsebright.view.SelectCabinetView;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.CabinetList;
import com.pellevex.anjia.dto.CarBrighterOrderDto;
import com.pellevex.anjia.dto.CarWashingRecord;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.SelectCabinetDto;
import com.pellevex.anjia.vo.CarBrighterOrderVo;
import com.pellevex.anjia.vo.SelectCabinetVo;

import java.util.ArrayList;
import java.util.List;

/**
 * P的实现
 */

public class SelectCabinetPresenterImpl implements
        SelectCabinetPresenter,
        SelectCabinetModelImpl.OnLoadCabinetListListener {

    private final int pageSize = 5;
    /**
     * Counts replies that had cabinets since the last refresh. Starting at 1 means the next
     * non-empty reply replaces the list.
     */
    private int pageNum = 1;
    private SelectCabinetView mSelectCabinetView;
    private SelectCabinetModel mSelectCabinetModel;
    private PackageOrderModel packageOrderModel;
    /**
     * The same list instance is handed to the view on every update, so the view sees it change in
     * place.
     */
    private List<CabinetList> resultList = new ArrayList<>();

    public SelectCabinetPresenterImpl(SelectCabinetView selectCabinetView) {
        this.mSelectCabinetView = selectCabinetView;
        this.mSelectCabinetModel = new SelectCabinetModelImpl();
        packageOrderModel = new PackageOrderModelImpl();
    }

    @Override
    public void loadCabinetInfo() {
        // Progress is hidden in onSuccess or onFailure.
        mSelectCabinetView.showProgress();
        mSelectCabinetModel.loadingCabinetInfo(this, new SelectCabinetVo(mSelectCabinetView.getBusinessNum(), mSelectCabinetView.getCommunityNumber(), "1.0"));
    }

    @Override
    public void refreshCabinetInfo() {
        pageNum = 1;
        mSelectCabinetView.showProgress();
        mSelectCabinetModel.loadingCabinetInfo(this, new SelectCabinetVo(mSelectCabinetView.getBusinessNum(), mSelectCabinetView.getCommunityNumber(), "1.0"));
    }

    /**
     * 直接预约洗车
     *
     * @param cabinetNum     柜组号
     * @param myPackagesDto
     */
    @Override
    public void bookingOrder(String cabinetNum, MyPackagesDto myPackagesDto) {
        mSelectCabinetView.showProgress();
        // The service type is 2 for "OTB" packages and 1 otherwise. Most fields come from the
        // package.
        CarBrighterOrderVo carBrighterOrderVo = new CarBrighterOrderVo(myPackagesDto.getBusinessNum(), myPackagesDto.getLicense(), myPackagesDto.getCommunityNumber(),
                BluetoothAdapter.getDefaultAdapter().getAddress(), mSelectCabinetView.getPhone(), myPackagesDto.getPackageTypeNum().startsWith("OTB") ? 2 : 1, myPackagesDto.getId());
        carBrighterOrderVo.setAddress(myPackagesDto.getAddress());
        carBrighterOrderVo.setCabinetNum(cabinetNum);
        // The business number and community number from the view replace the package's values set
        // in the constructor.
        carBrighterOrderVo.setBusinessNum(mSelectCabinetView.getBusinessNum());
        carBrighterOrderVo.setCommunityNumber(mSelectCabinetView.getCommunityNumber());
        carBrighterOrderVo.setMessage(myPackagesDto.getMessage());//客户留言
        carBrighterOrderVo.setWhetherKey(mSelectCabinetView.getWhetherKey());//是否自物业取得车钥匙

        packageOrderModel.bookingOrder(carBrighterOrderVo, new PackageOrderModelImpl.PackageOrderListener() {
            @Override
            public void onSuccess(CarBrighterOrderDto carBrighterOrderDto, String result) {
                // Unlike the booking in PackageOrderPresenterImpl, any "OTB" package takes the
                // cabinet path here, without checking Constant.washing_way.
                if (myPackagesDto.getPackageTypeNum().startsWith("OTB")) {//下单成功，预约洗车有柜组号
                    mSelectCabinetView.onSuccess("下单成功");
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONObject jsonObjectData = jsonObject.getJSONObject("extrDatas");
                    String carWashingRecordJson = jsonObjectData.getString("order");
                    CarWashingRecord carWashingRecord = JSON.parseObject(carWashingRecordJson, CarWashingRecord.class);
                    CabinetEntity arrCabinets = new CabinetEntity(Integer.parseInt(carWashingRecord.getCabinetNum()),
                            Integer.parseInt(carWashingRecord.getBoxNum()), carWashingRecord.getBluetoothCertificate(),
                            1, carWashingRecord.getOrderId(),
                            myPackagesDto.getAddress());
                    // The cabinet address comes from the typed DTO rather than from the parsed
                    // JSON record.
                    arrCabinets.setCabinetAddress(carBrighterOrderDto.getExtrDatas().getOrder().getCabinetAddress());//柜组位置
                    mSelectCabinetView.intentServiceInfo(arrCabinets);
                } else {//下单成功直接洗车
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONObject extrDatas = JSON.parseObject(jsonObject.getString("extrDatas"));
                    String orderJson = extrDatas.getString("order");
                    MyOrderDto myOrderDto = JSON.parseObject(orderJson, MyOrderDto.class);
                    mSelectCabinetView.intentOrderInfo(myOrderDto);
                }
                // Progress is hidden only after the view has been sent to the next screen.
                mSelectCabinetView.hideProgress();
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                mSelectCabinetView.showMsg(msg);
                mSelectCabinetView.hideProgress();
            }
        });
    }

    @Override
    public void onSuccess(List<CabinetList> cabinetList, SelectCabinetDto selectCabinetDto) {
        // A first non-empty reply clears the list and notifies the view, then adds the cabinets
        // and notifies again, and pageNum becomes 2. Later non-empty replies append and increment.
        if (cabinetList != null && cabinetList.size() > 0) {
            mSelectCabinetView.showCabinetList();
            if (pageNum == 1) {
                resultList.clear();
                mSelectCabinetView.notifyDataSetChanged(resultList, selectCabinetDto);
            }
            resultList.addAll(cabinetList);
            pageNum++;
            mSelectCabinetView.notifyDataSetChanged(resultList, selectCabinetDto);
        } else {
            // An empty reply clears the list only on the first page. On later pages the cabinets
            // already shown are kept.
            if (pageNum == 1) {
                mSelectCabinetView.noCabinetList();
                if (cabinetList == null || cabinetList.size() == 0) {
                    resultList.clear();
                    mSelectCabinetView.notifyDataSetChanged(resultList, selectCabinetDto);
                }
            }

        }
        // Runs after every successful reply, whether or not it had cabinets.
        mSelectCabinetView.onSuccess("");
        mSelectCabinetView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Throwable e) {
        // A failed load only hides progress. pageNum and resultList stay unchanged, and no message
        // reaches the view.
        mSelectCabinetView.hideProgress();
    }
}
