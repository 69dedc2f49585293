/*
 * Builds one OpinionVo from the view, hands it to OpinionModelImpl and relays the result back to
 * the view.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.model.OpinionModel;
import com.pellevex.anjia.my.model.OpinionModelImpl;
import com.pellevex.anjia.my.view.OpinionView;
import com.pellevex.anjia.vo.OpinionVo;

/**
 * Reads the text and phone from the view and submits them as feedback from the app (user type 1).
 */
public class OpinionPresenterImpl implements OpinionPresenter {

    /** 用户方类型：App */
    private static final Byte USER_TYPE_APP = 1;

    private OpinionView opinionView;
    private OpinionModel opinionModel;

    public OpinionPresenterImpl(OpinionView opinionView) {
        this.opinionView = opinionView;
        this.opinionModel = new OpinionModelImpl();
    }

    @Override
    public void submit() {
        // The message and phone are read at submit time and not checked here. No progress dialog
        // is shown, and on failure only the text reaches the view; the Throwable is not passed on.
        OpinionVo vo = new OpinionVo(opinionView.getMsg(), opinionView.getPhone(), USER_TYPE_APP);
        opinionModel.submmit(new OpinionModelImpl.OnLoadImageListListener() {
            @Override
            public void onSuccess(String result) {
                opinionView.onSuccess(result);
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                opinionView.onFailure(msg);
            }
        }, vo);
    }
}
