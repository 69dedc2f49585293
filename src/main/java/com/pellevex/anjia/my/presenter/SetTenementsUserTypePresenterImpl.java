/*
 * Sends a tenement user type change built from two values read off the view. Progress is shown
 * first, and every exit hides it: each of the two validation failures, the model's success and the
 * model's failure. When either value is empty, the same generic failure message is shown and
 * nothing is sent. Otherwise both values are packed into a request object and handed to a newly
 * built model, whose listener forwards the result message to the view.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.model.SetTenementsUserTypeModel;
import com.pellevex.anjia.my.model.SetTenementsUserTypeModelImpl;
import com.pellevex.anjia.my.view.SetTenementsUserTypeView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.SetTenementsUserTypeVo;

public class SetTenementsUserTypePresenterImpl implements SetTenementsUserTypePresenter {
    private SetTenementsUserTypeView setTenementsUserTypeView;
    private SetTenementsUserTypeModel setTenementsUserTypeModel;

    public SetTenementsUserTypePresenterImpl(SetTenementsUserTypeView setTenementsUserTypeView) {
        this.setTenementsUserTypeView = setTenementsUserTypeView;
        this.setTenementsUserTypeModel = new SetTenementsUserTypeModelImpl();
    }

    @Override
    public void setTenementsUserType() {
        // Progress starts before validation, which is why each early return below must hide it
        // again.
        setTenementsUserTypeView.showProgress();
        if(!StringUtils.hasLength(setTenementsUserTypeView.getTenementsSubBoundNumber())){
            setTenementsUserTypeView.hideProgress();
            setTenementsUserTypeView.setTenementsUserTypeFailure("操作失败，请稍后再试");
            return;
        }
        // An empty user type gets the same message as an empty bound number, so the view cannot
        // tell which value was missing.
        if(!StringUtils.hasLength(setTenementsUserTypeView.getTenementsUserType())){
            setTenementsUserTypeView.hideProgress();
            setTenementsUserTypeView.setTenementsUserTypeFailure("操作失败，请稍后再试");
            return;
        }
        // The getters are called again here rather than reused, so the request carries whatever
        // the view returns at this moment.
        SetTenementsUserTypeVo vo = new SetTenementsUserTypeVo(setTenementsUserTypeView.getTenementsSubBoundNumber(), setTenementsUserTypeView.getTenementsUserType());
        setTenementsUserTypeModel.setTenementsUserType(vo, new SetTenementsUserTypeModelImpl.SetTenementsUserTypeListener() {
            @Override
            public void setTenementsUserTypeSuccess(String msg) {
                setTenementsUserTypeView.hideProgress();
                setTenementsUserTypeView.setTenementsUserTypeSuccess(msg);
            }

            @Override
            public void setTenementsUserTypeFailure(String msg) {
                setTenementsUserTypeView.hideProgress();
                setTenementsUserTypeView.setTenementsUserTypeFailure(msg);
            }
        });
    }
}
