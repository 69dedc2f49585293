/*
 * Mediates between one address screen and an AddressManagerModel, turning view input into
 * LaundryAddressVo requests and routing the model's asynchronous callbacks back to the screen.
 * Each constructor stores exactly one view and leaves the other four view fields null, so the
 * usable methods depend on the constructor chosen. Listing and deleting need the
 * AddressManagerView, saving needs the AddAddressView, and updating accepts either. The area
 * lookup reports to the GetCityCodeView or the AddAddressView, and the default-address lookup
 * reports to the laundry index or order submission screen. Methods that show a progress indicator
 * hide it again in both the success and failure callbacks.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.illegal.view.SubmitOrderView;
import com.pellevex.anjia.lock.installment.view.GetCityCodeView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;
import com.pellevex.anjia.washclothes.model.AddressManagerModel;
import com.pellevex.anjia.washclothes.model.AddressManagerModelImpl;
import com.pellevex.anjia.washclothes.view.AddAddressView;
import com.pellevex.anjia.washclothes.view.AddressManagerView;
import com.pellevex.anjia.washclothes.view.LaundryIndexView;
import com.pellevex.anjia.washclothes.vo.LaundryAddressVo;

import java.util.List;

public class AddressManagerPresenterImpl implements AddressManagerPresenter {
    /**
     * Created fresh by every constructor; all requests go through it and come back through
     * listener callbacks.
     */
    private AddressManagerModel model;
    /**
     * Only one of this and the four view fields below is non-null, set by whichever constructor
     * was used; several methods null-check them to pick a target.
     */
    private AddressManagerView view;
    private AddAddressView addView;
    private LaundryIndexView laundryView;
    private SubmitOrderView submitOrderView;
    private GetCityCodeView mCodeView;
    public AddressManagerPresenterImpl(AddressManagerView view){
        this.view=view;
        model=new AddressManagerModelImpl();
    }

    public AddressManagerPresenterImpl(AddAddressView addView) {
        this.addView = addView;
        model=new AddressManagerModelImpl();
    }
    public AddressManagerPresenterImpl(LaundryIndexView laundryView){
        this.laundryView = laundryView;
        model = new AddressManagerModelImpl();
    }
    public AddressManagerPresenterImpl(SubmitOrderView submitOrderView){
        this.submitOrderView = submitOrderView;
        model = new AddressManagerModelImpl();
    }
    public AddressManagerPresenterImpl(GetCityCodeView mCodeView){
        this.mCodeView = mCodeView;
        model = new AddressManagerModelImpl();
    }
    @Override
    public void getAddress() {
        // Requests the full list; the success callback reorders it before handing it to the view.
        model.getAddress(new AddressManagerModel.GetAddressListener() {
            @Override
            public void getAddressSuccess(List<AddressInfoDto> addressList) {
                // A null or empty list is treated as a failure, so the view's failure handler runs
                // instead of receiving an empty list.
                if(addressList!=null&&addressList.size()>0) {
                    AddressInfoDto defaultAddress=null;
                    // move the default address to the front of the list
                    for(AddressInfoDto info:addressList){
                        if(info.getIsDefault()) {
                            defaultAddress = info;
                            // The code appends the current head, overwrites slot 0 with the
                            // default, then removes the default's last occurrence. Example: [A,
                            // B*, C] becomes [A, B*, C, A], then [B*, B*, C, A], and removing
                            // index 1 gives [B*, C, A]. If the default is already first, [B*, C]
                            // becomes [B*, C, B*], and removing index 2 restores it.
                            addressList.add(addressList.get(0));
                            addressList.set(0,defaultAddress);
                            addressList.remove(addressList.lastIndexOf(defaultAddress));
                            // Only the first entry flagged default is moved, and stopping here
                            // means the iterator is not advanced after the list was changed.
                            break;
                        }
                    }
                    view.getAddressSuccess(addressList);
                }else {
                    // Reuses the failure path with an empty message, which the failure handler
                    // does not pass on.
                    getAddressFailure("");
                }
            }
            @Override
            public void getAddressFailure(String msg) {
                view.getAddressFailure();
            }
        });
    }

    @Override
    public void updateAddress() {
        // The AddressManagerView takes precedence and addView is used only when view is null; the
        // same choice is repeated for building the request and in both callbacks.
        if(view!=null){
            view.showProgress();
        }else{
            addView.showProgress();
        }
        LaundryAddressVo vo=new LaundryAddressVo();
        if(view!=null){
            // Unlike saveAddress, the update request carries the address id read from the screen.
            vo.setId(view.getAddressId());
            vo.setAddress(view.getAddress());
            vo.setAdCode(view.getAreaId());
            vo.setConsignee(view.getConsignee());
            vo.setPhone(view.getPhone());
            vo.setIsDefault(String.valueOf(view.getDefault()));
        }else{
            vo.setId(addView.getAddressId());
            vo.setAddress(addView.getAddress());
            vo.setAdCode(addView.getAreaId());
            vo.setConsignee(addView.getConsignee());
            vo.setPhone(addView.getPhone());
            vo.setIsDefault(String.valueOf(addView.getDefault()));
        }
        model.updateAddress(new AddressManagerModel.UpdateAddressListener() {
            @Override
            public void onAddressSuccess() {
                if(view!=null){
                    view.hideProgress();
                    view.updateSuccess();
                }else{
                    addView.hideProgress();
                    addView.updateSuccess();
                }
            }

            @Override
            public void onAddressFailure(String msg) {
                if(view!=null){
                    view.hideProgress();
                    view.showMsg(msg);
                }else{
                    addView.hideProgress();
                    addView.showMsg(msg);
                }
            }
        },vo);
    }

    @Override
    public void saveAddress() {
        // Uses only addView, so only a presenter built with the AddAddressView constructor can
        // save; no id is set because the entry is new.
        addView.showProgress();
        LaundryAddressVo vo=new LaundryAddressVo();
        vo.setAddress(addView.getAddress());
        vo.setAdCode(addView.getAreaId());
        vo.setConsignee(addView.getConsignee());
        vo.setPhone(addView.getPhone());
        vo.setIsDefault(String.valueOf(addView.getDefault()));
        model.saveAddress(new AddressManagerModel.UpdateAddressListener() {
            @Override
            public void onAddressSuccess() {
                addView.hideProgress();
                addView.updateSuccess();
            }

            @Override
            public void onAddressFailure(String msg) {
                addView.hideProgress();
                addView.showMsg(msg);
            }
        }, vo);
    }

    @Override
    public void deleteAddress() {
        // Uses only view, and the id of the address to delete is read from it when the request is
        // issued.
        view.showProgress();
        model.deleteAddress(new AddressManagerModel.UpdateAddressListener() {
            @Override
            public void onAddressSuccess() {
                view.hideProgress();
                view.updateSuccess();
            }

            @Override
            public void onAddressFailure(String msg) {
                view.hideProgress();
                view.showMsg(msg);
            }
        }, view.getAddressId());
    }

    @Override
    public void getAreCode(String lat,String lng) {
        // No progress indicator is shown, and this listener has no failure callback. The result
        // goes to mCodeView when present, otherwise to addView, and is dropped if neither is set.
        model.getAreCode(new AddressManagerModel.GetAreaCodeListener() {
            @Override
            public void onAddressSuccess(String areCode) {
                if(mCodeView!=null){
                    mCodeView.getCityCodeSuccess(areCode);
                }else if(addView!=null){
                    addView.setAreaCode(areCode);
                }

            }
        },lat,lng);
    }

    @Override
    public void getDefaultAddress() {
        // Uses the same model list request as getAddress but reduces the list to a single address.
        model.getAddress(new AddressManagerModel.GetAddressListener() {
            @Override
            public void getAddressSuccess(List<AddressInfoDto> addressList) {
                if(addressList!=null&&addressList.size()>0) {
                    AddressInfoDto defaultAddress=null;
                    // The loop does not break, so if several entries are flagged default the last
                    // one wins.
                    for(AddressInfoDto info:addressList){
                        if(info.getIsDefault()) {
                            defaultAddress = info;
                        }
                    }
                    // With no flagged entry, the first address in the list is used instead.
                    if (defaultAddress==null) {
                        defaultAddress = addressList.get(0);
                    }

                    // Changes the DTO itself so its address reads area name followed by street
                    // address; for example, area "X District" and address "No. 5" become "X
                    // DistrictNo. 5", and this combined text is what the screens receive.
                    defaultAddress.setAddress(defaultAddress.getAreaName()+defaultAddress.getAddress());
                    // Both optional screens are checked independently, so a presenter built for
                    // the laundry index notifies only that screen, and one built for order
                    // submission notifies only the other.
                    if(EmptyUtils.isNotEmpty(laundryView)){
                        laundryView.getAddressSuccess(defaultAddress);
                    }
                    if(EmptyUtils.isNotEmpty(submitOrderView)){
                        submitOrderView.getAddressSuccess(defaultAddress);
                    }

                }else {
                    getAddressFailure("");
                }

            }
            @Override
            public void getAddressFailure(String msg) {
                // Failure, including an empty list, is forwarded without its message to whichever
                // of the two screens is present.
                if(EmptyUtils.isNotEmpty(laundryView)){
                    laundryView.getAddressFailure();
                }
                if(EmptyUtils.isNotEmpty(submitOrderView)){
                    submitOrderView.getAddressFailure();
                }
            }
        });
    }
}
