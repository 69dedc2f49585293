/*
 * Loads the violation records for the licence the view supplies and passes them back to the view.
 * The progress indicator is shown before the model call. Both callbacks hide it first, so the view
 * has left its loading state before it renders data or an error.
 */
package com.pellevex.anjia.illegal.presenter;

import com.pellevex.anjia.illegal.dto.ViolationItem;
import com.pellevex.anjia.illegal.model.IllegalDetailsModel;
import com.pellevex.anjia.illegal.model.IllegalDetailsModelImpl;
import com.pellevex.anjia.illegal.view.IllegalDetailsView;
import com.pellevex.anjia.illegal.vo.IllegalDetailsVo;

import java.util.List;

public class IllegalDetailsPresenterImpl implements IllegalDetailsPresenter{
    private IllegalDetailsView illegalDetailsView;
    private IllegalDetailsModel illegalDetailsModel;

    public IllegalDetailsPresenterImpl(IllegalDetailsView illegalDetailsView){
        this.illegalDetailsView = illegalDetailsView;
        this.illegalDetailsModel = new IllegalDetailsModelImpl();
    }

    @Override
    public void getIllegalDetails() {
        illegalDetailsView.showProgress();
        IllegalDetailsVo vo = new IllegalDetailsVo(illegalDetailsView.license());
        illegalDetailsModel.getIllegalDetails(vo, new IllegalDetailsModelImpl.IllegalDetailsListListener() {
            @Override
            public void getIllegalDetailsSuccsee(List<ViolationItem> list) {
                illegalDetailsView.hideProgress();
                // A null or empty list is not passed on as success; the view gets a fixed
                // no-information message instead, so getIllegalDetailsSuccess always receives at
                // least one item.
                if (list!=null&&list.size()>0){
                    illegalDetailsView.getIllegalDetailsSuccess(list);
                }else {
                    illegalDetailsView.getIllegalDetailsFailure("没有查到相关信息，请稍后再试......");
                }

            }

            @Override
            public void getIllegalDetailsFailure(String msg) {
                illegalDetailsView.hideProgress();
                illegalDetailsView.getIllegalDetailsFailure(msg);
            }
        });
    }
}
