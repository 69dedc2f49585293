/*
 * Drives the laundry index screen in two steps. getLaundryBusiness obtains a businessNum from the
 * model and hands the view a category page URL built from it. makeLaundryOrder later places an
 * order with that number plus the address, remark and time read from the view. The number lives in
 * a static field, so every instance shares it and it outlives any one presenter; ordering works
 * only after a successful fetch.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;
import com.pellevex.anjia.washclothes.model.LaundryIndexModel;
import com.pellevex.anjia.washclothes.model.LaundryIndexModelImpl;
import com.pellevex.anjia.washclothes.view.LaundryIndexView;
import com.pellevex.anjia.washclothes.vo.MakeLaundryOrderVo;

public class LaundryIndexPresenterImpl implements LaundryIndexPresenter {
    private LaundryIndexView view;
    private LaundryIndexModel model;
    private static String businessNum;
    public LaundryIndexPresenterImpl(LaundryIndexView view) {
        this.view = view;
        this.model=new LaundryIndexModelImpl();
    }

    @Override
    public void getLaundryBusiness() {
        // Clearing it first makes makeLaundryOrder refuse to order while a fetch is pending or
        // after one fails.
        businessNum=null;
        view.showProgress();
        model.getLaundryBusiness(new LaundryIndexModel.GetLaundryBusinessListener() {
            @Override
            public void GetBusinessSuccess(String businessNum) {
                LaundryIndexPresenterImpl.businessNum = businessNum;
                view.hideProgress();
                // Example: businessNum "B1" gives AdImgUrl +
                // "/laundry/user/getSuperCategory.jhtml?businessNum=B1".
                String url= Constant.Gateway.AdImgUrl+"/laundry/user/getSuperCategory.jhtml?businessNum="+businessNum;
                view.getBusiness(url);
            }

            @Override
            public void GetBusinessFailure(String msg) {
                view.hideProgress();
                // The model reports known conditions as codes in msg: 404 means no bound
                // residential community, 1001 no nearby merchant, and 1002 no laundry category the
                // merchant can serve. These open a dialog, and any other message goes to showMsg.
                switch (msg){
                    case  "404":
                        view.showDialog("您还没有绑定小区,请先去绑定小区");
                        break;
                    case  "1001":
                        view.showDialog("附近不存在服务商家,敬请期待");
                        break;
                    case  "1002":
                        view.showDialog("服务商家没有能服务的洗衣类别");
                        break;
                    default:view.showMsg(msg);
                }
            }
        });
    }

    @Override
    public void makeLaundryOrder() {
        if(!StringUtils.hasLength(businessNum)){
            view.showMsg("没有匹配的商家,请稍后再试");
            return;
        }
        // An address must be chosen on the view before ordering; it supplies the address, area
        // code, phone and consignee name.
        AddressInfoDto dto= view.getAddress();
        if (dto==null) {
            view.showMsg("请选择收货地址");
            return;
        }
        view.showProgress();
        MakeLaundryOrderVo vo=new MakeLaundryOrderVo();
        vo.setBusinessNum(businessNum);
        vo.setAddress(dto.getAddress());
        vo.setAreaCode(dto.getAdCode());
        vo.setPhone(dto.getPhone());
        vo.setRealName(dto.getConsignee());
        vo.setRemark(view.getRemark());
        vo.setTakingDate(view.selectTime());
        model.makeLaundryOrder(new LaundryIndexModel.MakeLaundryOrderListener() {
            @Override
            public void onSuccess() {
                view.showMsg("下单成功");
                view.hideProgress();
                view.makeLaundryOrderSuccess();
            }

            @Override
            public void onFailure(String msg) {
                view.hideProgress();
                view.showMsg(msg);
            }
        }, vo);
    }
}
