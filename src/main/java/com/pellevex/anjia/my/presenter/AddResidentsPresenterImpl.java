/*
 * Validates the resident form held by AddResidentView, sends it through AddResidentsModelImpl and
 * reports the outcome back to the view, keeping a progress indicator visible from the start of
 * addResidents until a result or a validation failure arrives.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.model.AddResidentsModel;
import com.pellevex.anjia.my.model.AddResidentsModelImpl;
import com.pellevex.anjia.my.view.AddResidentView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.vo.AddResidentVo;

public class AddResidentsPresenterImpl implements AddResidentsPresenter {
    private AddResidentView addResidentView;
    private AddResidentsModel addResidentsModel;
    public AddResidentsPresenterImpl(AddResidentView addResidentView) {
        this.addResidentView=addResidentView;
        addResidentsModel=new AddResidentsModelImpl();
    }

    @Override
    public void addResidents() {
        // Progress is shown before validation, so each early return must hide it again.
        addResidentView.showProgress();
        if (!(EmptyUtils.isNotEmpty(addResidentView.getCommunityNumber()))) {
            addResidentView.addresidentFailure("操作失败，请稍后再试");
            addResidentView.hideProgress();
            return;
        }
        if (!EmptyUtils.isNotEmpty(addResidentView.getRoomNumber())) {
            addResidentView.addresidentFailure("操作失败，请稍后再试");
            addResidentView.hideProgress();
            return ;
        }
        // Only the community and room numbers are checked; the other four view values go into the
        // request unchecked, in the order type, bound number, real name, phone, community, room.
        AddResidentVo vo=new AddResidentVo(addResidentView.getType(),addResidentView.getBoundNumber(),addResidentView.getRealName(),addResidentView.getPhone(),addResidentView.getCommunityNumber(),addResidentView.getRoomNumber());
        addResidentsModel.getAddResidents(vo, new AddResidentsModelImpl.AddResidentsListener() {
            // Both callbacks hide progress before passing the model's message through to the view.
            @Override
            public void addResidentsSuccess(String msg) {
                addResidentView.hideProgress();
                addResidentView.addResidentSuccess(msg);
            }

            @Override
            public void addResidentsFailyre(String msg) {
                addResidentView.hideProgress();
                addResidentView.addresidentFailure(msg);
            }
        });
    }
}
