/*
 * Loads a cloud style and downloads cloud voice files through a model, acting as the listener for
 * both requests. Style results hide the view's progress and are then forwarded to it, while a
 * finished download passes only its file path to the view.
 */
package com.pellevex.anjia.home.presenter.main;

import com.pellevex.anjia.home.Vo.LoadCloudStyleVo;
import com.pellevex.anjia.home.dto.LoadCloudStyleDto;
import com.pellevex.anjia.home.model.main.LoadCloudStyleModel;
import com.pellevex.anjia.home.model.main.LoadCloudStyleModelImpl;
import com.pellevex.anjia.home.view.LoadCloudStyleView;
import com.pellevex.anjia.util.SharedPreferencesUtil;

public class LoadCloudStylePresenterImpl implements LoadCloudStylePresenter, LoadCloudStyleModel.LoadCloudStyleListener,LoadCloudStyleModel.DownloadListener {

    private LoadCloudStyleView mCloudStyleView;
    private LoadCloudStyleModel mCloudStyleModel;


    public LoadCloudStylePresenterImpl(LoadCloudStyleView cloudStyleView) {
        this.mCloudStyleView = cloudStyleView;
        this.mCloudStyleModel = new LoadCloudStyleModelImpl();
    }


    @Override
    public void loadCloudStyle() {
        // The request combines the view's button type with cityNo and location read from shared
        // preferences; either stored value comes back null when it was never saved.
        LoadCloudStyleVo loadCloudStyleVo = new LoadCloudStyleVo(mCloudStyleView.getButtonType(), SharedPreferencesUtil.read("AXD","cityNo",String.class,null),SharedPreferencesUtil.read("AXD","location",String.class,null));
        mCloudStyleModel.loadCloudStyle(loadCloudStyleVo,this);
    }

    @Override
    public void downloadCloudVoice(String cloudVoiceUrl) {
        // Passes this presenter as the DownloadListener, so the result arrives in downloadSuccess.
        mCloudStyleModel.downloadCloudVoice(cloudVoiceUrl,this);
    }

    @Override
    public void loadCloudStyleSuccess(LoadCloudStyleDto fValue) {
        mCloudStyleView.hideProgress();
        mCloudStyleView.loadCloudStyleSuccess(fValue);
    }

    @Override
    public void loadCloudStyleFailure(String msgError) {
        mCloudStyleView.hideProgress();
        mCloudStyleView.loadCloudStyleFailure(msgError);
    }

    @Override
    public void downloadSuccess(String path) {
        mCloudStyleView.downloadSuccess(path);
    }
}
