/*
 * Runs a violation-record query and reports its outcome to the view, passing itself to the model
 * as the result listener. startQueryData shows the progress indicator, and each of the six
 * callbacks hides it after either showing a message or handing the record list to the view.
 */
package com.pellevex.anjia.home.presenter.peccancy;

import com.pellevex.anjia.dto.IllegalInformation;
import com.pellevex.anjia.home.model.peccancy.PeccancyModel;
import com.pellevex.anjia.home.model.peccancy.PeccancyModelImpl;
import com.pellevex.anjia.home.view.PeccancyView;
import com.pellevex.anjia.vo.PeccancyVo;

import java.util.List;

public class PeccancyQueryPresenterImpl implements PeccancyQueryPresenter, PeccancyModelImpl.OnPeccancyRecordListener {
    private PeccancyView view;
    private PeccancyModel model;
    public PeccancyQueryPresenterImpl(PeccancyView view){
        this.view = view;
        this.model = new PeccancyModelImpl();
    }
    @Override
    public void onNullResult() {
        view.showMsg("服务器未返回结果");
        view.hideProgress();
    }

    @Override
    public void onQueryFail(String errorMsg) {
        view.showMsg(errorMsg);
        view.hideProgress();
    }

    /**
     * An empty information result and a result with no records both end with the same "no
     * violation records found" message.
     */
    @Override
    public void onNullInformation() {
        view.showMsg("未查询到您的违章记录");
        view.hideProgress();
    }
    @Override
    public void onNoPeccancyRecord() {
        view.showMsg("未查询到您的违章记录");
        view.hideProgress();
    }

    @Override
    public void onPeccancyRecord(List<IllegalInformation.ViolationRecord> list) {
        view.onSuccess(list);
        view.hideProgress();
    }

    @Override
    public void onException() {
        view.showMsg("服务器出现异常");
        view.hideProgress();
    }

    @Override
    public void startQueryData(PeccancyVo vo) {
        view.showProgress();
        model.queryPeccancyRecord(vo, this);
    }

}
