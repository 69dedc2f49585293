/*
 * Lists the user's license plates, sets one as default and deletes one through a single model. The
 * presenter is the listener for all three operations. A successful set-default or delete calls
 * queryMyCars again so the view's list is refreshed. Every callback updates the view before hiding
 * progress.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.dto.LicenseListDto;
import com.pellevex.anjia.my.model.MyCarsModel;
import com.pellevex.anjia.my.model.MyCarsModelImpl;
import com.pellevex.anjia.my.view.MyCarsView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.DeleteCarVo;
import com.pellevex.anjia.vo.SetDefaultCarVo;

import java.util.List;

public class MyCarsPresenterImpl implements MyCarsPresenter, MyCarsModelImpl.MyCarsListener {

    private MyCarsModel mCarsModel;
    private MyCarsView mCarsView;


    public MyCarsPresenterImpl(MyCarsView myCarsView) {
        mCarsModel = new MyCarsModelImpl();
        mCarsView = myCarsView;
    }

    @Override
    public void queryMyCars() {
        mCarsView.showProgress();
        mCarsModel.queryMyCars(new BaseVo(),this);
    }


    @Override
    public void setDefaultCars() {
        mCarsView.showProgress();
        // The plate and the devolution flag are read from the view when the call is made, so the
        // view must already hold the selected plate.
        mCarsModel.setDefaultCars(new SetDefaultCarVo(mCarsView.licensePlate(),
                mCarsView.isByDevoluted()),
                this);
    }

    @Override
    public void deleteCar() {
        mCarsView.showProgress();
        // Deletion sends the view's current plate together with the fixed argument "d".
        mCarsModel.deleteCar(new DeleteCarVo(mCarsView.licensePlate(), "d"),this);
    }


    @Override
    public void onSuccess(List<LicenseListDto> licenseListDtos) {
        // When EmptyUtils finds the list non-empty, the view switches to list mode and gets the
        // new data; otherwise it switches to its no-plates state.
        if (EmptyUtils.isNotEmpty(licenseListDtos)) {
            mCarsView.showLicensePlateList();
            mCarsView.notifyDataSetChanged(licenseListDtos);
        }else {
            mCarsView.noLicensePlateList();
        }
        mCarsView.hideProgress();
    }

    @Override
    public void onFailure(String msg) {
        mCarsView.showMsg(msg);
        mCarsView.hideProgress();
    }

    @Override
    public void setDefaultSuccess(String msg) {
        // The refresh query starts before the message is shown, and hideProgress then runs right
        // after it has started.
        queryMyCars();
        mCarsView.showMsg(msg);
        mCarsView.hideProgress();
    }

    @Override
    public void setDefaultFail(String msg) {
        mCarsView.showMsg(msg);
        mCarsView.hideProgress();
    }

    @Override
    public void deleteCarSuccess(String msg) {
        queryMyCars();
        mCarsView.showMsg(msg);
        mCarsView.hideProgress();
    }

    @Override
    public void deleteCarFail(String msg) {
        mCarsView.showMsg(msg);
        mCarsView.hideProgress();
    }

}
