/*
 * Bridges AddNewUserView and AddNewUserModelImpl: addNewUser passes the value object to the model
 * with this presenter as its listener, and the model's success or failure reply is relayed
 * unchanged to the view.
 */
package com.pellevex.anjia.lock.lockstate.presenter;

import com.pellevex.anjia.lock.lockstate.model.AddNewUserModel;
import com.pellevex.anjia.lock.lockstate.model.AddNewUserModelImpl;
import com.pellevex.anjia.lock.lockstate.view.AddNewUserView;
import com.pellevex.anjia.vo.AddNewUserVo;

public class AddNewUserPresenterImpl implements AddNewUserPresenter,AddNewUserModelImpl.AddNewUserListener{
    private AddNewUserView view;
    private AddNewUserModel model;
    public AddNewUserPresenterImpl(AddNewUserView view) {
        this.view = view;
        // The model is created here rather than passed in, so each presenter gets its own
        // AddNewUserModelImpl.
        this.model  = new AddNewUserModelImpl();
    }


    @Override
    public void addNewUser(AddNewUserVo addNewUserVo) {
        model.addNewUser(addNewUserVo,this);
    }

    @Override
    public void addUserSuccess() {
        view.addUserSuccess();
    }

    @Override
    public void addUserFail(String msg) {
        view.addUserFail(msg);
    }
}
