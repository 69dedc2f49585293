/*
 * Reads the license, target user name and end time from the view and sends them through the model
 * as one devolution request. The success or failure message is forwarded to the view, with a
 * progress indicator around the whole call.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.model.DevoluteLicensesModel;
import com.pellevex.anjia.my.model.DevoluteLicensesModelImpl;
import com.pellevex.anjia.my.view.DevoluteLicensesView;
import com.pellevex.anjia.vo.DevoluteLicensesVo;

public class DevoluteLicensesPresenterImpl implements DevoluteLicensesPresenter{

    private DevoluteLicensesView devoluteLicensesView;
    private DevoluteLicensesModel devoluteLicensesModel;

    public DevoluteLicensesPresenterImpl(DevoluteLicensesView devoluteLicensesView) {
        this.devoluteLicensesView=devoluteLicensesView;
        this.devoluteLicensesModel=new DevoluteLicensesModelImpl();
    }

    @Override
    public void getDevoluteLicenses() {
        devoluteLicensesView.showProgress();
        // No input is checked here, so empty or null view values reach the model unchanged; any
        // validation has to live in the view or the model.
        DevoluteLicensesVo devoluteLicensesVo=new DevoluteLicensesVo(devoluteLicensesView.license(),devoluteLicensesView.devoluteToUserName()
        ,devoluteLicensesView.endTime());
        devoluteLicensesModel.getDevoluteLicens(devoluteLicensesVo, new DevoluteLicensesModelImpl.DevoluteLicensesListListener() {
            @Override
            public void devoluteLicensesSuccess(String msg) {
                devoluteLicensesView.hideProgress();
                devoluteLicensesView.getDevoluteSuccess(msg);
            }

            @Override
            public void devoluteLicensesFailure(String msg) {
                devoluteLicensesView.hideProgress();
                devoluteLicensesView.getDevoluteFailure(msg);
            }
        });
    }
}
