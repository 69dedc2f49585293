/*
 * Shows progress, packs eight values read from the view into an UploadDataVo and sends it through
 * the model with this presenter as listener. Either callback hides progress and then passes the
 * model's message to the view.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.model.UploadDataModel;
import com.pellevex.anjia.refuel.model.UploadDataModelImpl;
import com.pellevex.anjia.refuel.view.UploadDataView;
import com.pellevex.anjia.refuel.vo.UploadDataVo;

public class UploadDataPresenterImpl implements UploadDataPresenter, UploadDataModel.UploadDataListener {

    private UploadDataView mDataView;
    private UploadDataModel mDataModel;


    public UploadDataPresenterImpl(UploadDataView dataView) {
        mDataView = dataView;
        mDataModel = new UploadDataModelImpl();

    }

    @Override
    public void uploadData() {
        mDataView.showProgress();
        // Argument order matters for this positional constructor: real name, ID card, recommend,
        // business number, gas number, data type, ID image, upload data. Nothing is validated
        // here.
        UploadDataVo vo = new UploadDataVo(mDataView.getRealName(), mDataView.getIdcard(),
                mDataView.getRecommend(), mDataView.getBusinessNum(),
                mDataView.getGasNum(), mDataView.getDataType(),
                mDataView.getIdImage(), mDataView.getUploadData()
        );
        mDataModel.uploadData(vo, this);
    }

    @Override
    public void uploadDataSuccess(String msg) {
        mDataView.hideProgress();
        mDataView.uploadDataSuccess(msg);
    }

    @Override
    public void uploadDataFailure(String msg) {
        mDataView.hideProgress();
        mDataView.uploadDataFailure(msg);
    }
}
