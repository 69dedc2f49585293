/*
 * Sends an add-or-delete user-key request built by the view to LocksByUserModel and maps the
 * result back to that view. A reply with code 200 shows the server's message. Any other code shows
 * a fixed failure text, and a request failure passes its own message through.
 */
package com.pellevex.anjia.lock.lockmanage.presenter;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lock.lockmanage.model.LocksByUserModel;
import com.pellevex.anjia.lock.lockmanage.model.LocksByUserModelImpl;
import com.pellevex.anjia.lock.lockmanage.view.AddAndDelUserKeyView;

public class AddAndDelUserKeyPresenterImpl implements AddAndDelUserKeyPresenter {
    private AddAndDelUserKeyView addAndDelUserKeyView;
    private LocksByUserModel locksByUserModel;

    public AddAndDelUserKeyPresenterImpl(AddAndDelUserKeyView addAndDelUserKeyView) {
        this.addAndDelUserKeyView = addAndDelUserKeyView;
        locksByUserModel = new LocksByUserModelImpl();
    }

    @Override
    public void AddAndDelUserKey() {
        // The vo is read from the view at call time, so the view must have it filled before
        // AddAndDelUserKey is called.
        locksByUserModel.addAndDeleteUserKey(addAndDelUserKeyView.getUserkeyVo(), new LocksByUserModel.AddAndDeleteUserKeyListener() {
            @Override
            public void onSuccess(BaseDto baseDto) {
                if (baseDto.getCode() == 200) {
                    addAndDelUserKeyView.onAddAndDelUserKeySuccess(baseDto.getMsg());
                } else {
                    // The server's msg is dropped for codes other than 200.
                    addAndDelUserKeyView.onAddAndDelUserKeyFailuer("操作失败，请稍后再试" );
                }
            }

            @Override
            public void onFailure(String msg) {
                addAndDelUserKeyView.onAddAndDelUserKeyFailuer(msg);
            }
        });
    }
}
