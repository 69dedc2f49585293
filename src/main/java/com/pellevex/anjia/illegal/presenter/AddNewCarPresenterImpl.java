/*
 * Reads the licence, engine and code fields from the view, bundles them into an AddNewCarVo and
 * hands them to the model. It then relays the model's success or failure back to the view. The
 * presenter is itself the model's listener, so the progress indicator shown before the request is
 * hidden in whichever callback fires, before the view gets the result.
 */
package com.pellevex.anjia.illegal.presenter;

import com.pellevex.anjia.illegal.model.AddNewCarModel;
import com.pellevex.anjia.illegal.model.AddNewCarModelImpl;
import com.pellevex.anjia.illegal.view.AddNewCarView;
import com.pellevex.anjia.illegal.vo.AddNewCarVo;

public class AddNewCarPresenterImpl implements AddNewCarPresenter ,AddNewCarModel.AddNewCarModelListListener{
    private AddNewCarView mAddNewCarView;
    private AddNewCarModel mAddNewCarModel;
    public AddNewCarPresenterImpl(AddNewCarView addNewCarView){
        this.mAddNewCarView = addNewCarView;
        mAddNewCarModel = new AddNewCarModelImpl();
    }
    @Override
    public void addNewCar() {
        mAddNewCarView.showProgress();
        AddNewCarVo vo = new AddNewCarVo(mAddNewCarView.getLicense(),mAddNewCarView.getCarEngine(),mAddNewCarView.getCarCode());
        mAddNewCarModel.addNewCar(this,vo);
    }

    @Override
    public void addNewCarSuccess(String msg) {
        mAddNewCarView.hideProgress();
        mAddNewCarView.addNewCarSuccess(msg);
    }

    @Override
    public void addNewCarFailure(String msg, int type) {
        mAddNewCarView.hideProgress();
        mAddNewCarView.addNewCarFailure(msg,type);
    }
}
