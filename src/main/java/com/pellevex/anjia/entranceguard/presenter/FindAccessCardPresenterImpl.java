/*
 * Loads the user's access cards for a room. A null or empty room number fails at once with a fixed
 * message. Otherwise the model request starts, and the value it returns is registered with the
 * base presenter through addCancelable. The model's success callback splits the result into the
 * card list, the verified total and the verified count for the view.
 */
package com.pellevex.anjia.entranceguard.presenter;

import android.text.TextUtils;

import com.pellevex.anjia.community.dto.AccessCardAllDto;
import com.pellevex.anjia.entranceguard.model.FindAccessCardModel;
import com.pellevex.anjia.entranceguard.model.FindAccessCardModelImpl;
import com.pellevex.anjia.entranceguard.view.FindAccessCardView;

import org.xutils.common.util.LogUtil;

public class FindAccessCardPresenterImpl extends FindAccessCardPresenter implements FindAccessCardModel.FindAccessCardListener {

    private FindAccessCardView findView;
    private FindAccessCardModel model;

    public FindAccessCardPresenterImpl(FindAccessCardView findView){
        this.findView = findView;
        model = new FindAccessCardModelImpl();
    }

    @Override
    public void getMyAccessCard(String roomNumber, String authencateType, String userType) {
        if (TextUtils.isEmpty(roomNumber)){
            findView.findAccessCardFailure("缺少房间绑定编号");
        }else {
            addCancelable(model.getMyAccessCard(roomNumber, authencateType, userType,this));
        }
    }

    @Override
    public void findAccessCardSuccess(AccessCardAllDto accessCardAllDto) {
        LogUtil.d("FindAccessCardPresenterImpl-->findAccessCardSuccess");
        // A null result goes through the failure path with a null message, so the view sees a
        // failure rather than an empty list.
        if (accessCardAllDto == null){
            findAccessCardFailure(null);
        }else {
            findView.findAccessCardSuccess(accessCardAllDto.getAccessCards(),
                    accessCardAllDto.getVerifiedAccessCardTotal(),
                    accessCardAllDto.getVerifiedAccessCardCount());
        }
    }

    @Override
    public void findAccessCardFailure(String msg) {
        LogUtil.d("FindAccessCardPresenterImpl-->findAccessCardFailure");
        findView.findAccessCardFailure(msg);
    }

    @Override
    public void findAccessCardCancel() {
        LogUtil.d("FindAccessCardPresenterImpl-->findAccessCardCancel");
    }
}
