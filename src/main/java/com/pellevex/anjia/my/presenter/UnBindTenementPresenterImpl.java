/*
 * Unbinds tenements by reading the bound numbers and a version from the view and sending them to a
 * newly built model. Progress is shown first. When the bound numbers are empty, progress is hidden
 * and a generic failure is shown without calling the model. Both listener outcomes hide progress,
 * then pass the model's message to the view.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.model.UnBindTenementModel;
import com.pellevex.anjia.my.model.UnBindTenementModelImpl;
import com.pellevex.anjia.my.view.UnBindTenementView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.vo.UnBindTenementVo;

public class UnBindTenementPresenterImpl implements UnBindTenementPresenter {

    private UnBindTenementView unBindTenementView;
    private UnBindTenementModel unBindTenementModel;

    public UnBindTenementPresenterImpl(UnBindTenementView unBindTenementView) {
        this.unBindTenementView = unBindTenementView;
        this.unBindTenementModel = new UnBindTenementModelImpl();
    }

    @Override
    public void unBind() {
        unBindTenementView.showProgress();
        // This goes on only when EmptyUtils reports the bound numbers as not empty; anything else
        // ends with the generic failure.
        if(!EmptyUtils.isNotEmpty(unBindTenementView.getBoundNumbers())){
            unBindTenementView.hideProgress();
            unBindTenementView.unBindTenementFailure("操作失败，请稍后再试");
            return;
        }
        // The version is passed on without any check, unlike the bound numbers.
        UnBindTenementVo vo = new UnBindTenementVo(unBindTenementView.getBoundNumbers(), unBindTenementView.getVersion());
        unBindTenementModel.unBindTenement(vo, new UnBindTenementModelImpl.UnBindTenementListener() {
            @Override
            public void unBindTenementSuccess(String msg) {
                unBindTenementView.hideProgress();
                unBindTenementView.unBindTenementSuccess(msg);
            }

            @Override
            public void unBindTenementFailure(String msg) {
                unBindTenementView.hideProgress();
                unBindTenementView.unBindTenementFailure(msg);
            }
        });
    }
}
