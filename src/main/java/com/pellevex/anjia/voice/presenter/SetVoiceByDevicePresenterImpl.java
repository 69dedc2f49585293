/*
 * Collects voice settings from a SetVoiceByDeviceView and sends them through
 * SetVoiceByDeviceModel, acting as the model's listener itself. Progress is shown before the
 * request and hidden in whichever callback answers, before the view gets the message.
 */
package com.pellevex.anjia.voice.presenter;

import android.text.TextUtils;

import com.pellevex.anjia.home.view.SetVoiceByDeviceView;
import com.pellevex.anjia.vo.SetVoiceByDeviceVo;
import com.pellevex.anjia.voice.model.SetVoiceByDeviceModel;
import com.pellevex.anjia.voice.model.SetVoiceByDeviceModelImpl;

public class SetVoiceByDevicePresenterImpl implements SetVoiceByDevicePresenter,SetVoiceByDeviceModel.SetVoiceByDeviceLinstener {

    private SetVoiceByDeviceView mDeviceView;
    private SetVoiceByDeviceModel mDeviceModel;

    public SetVoiceByDevicePresenterImpl(SetVoiceByDeviceView deviceView) {
        mDeviceView = deviceView;
        mDeviceModel = new SetVoiceByDeviceModelImpl();
    }

    @Override
    public void setVoiceByDevice() {
        mDeviceView.showProgress();
        // Six view values are always passed to the constructor; text and duration are optional and
        // set only when non-empty.
        SetVoiceByDeviceVo setVoiceByDeviceVo = new SetVoiceByDeviceVo(mDeviceView.getDeviceType(), mDeviceView.getIdentifyRef(), mDeviceView.getType(), mDeviceView.getFilePath(), mDeviceView.getVoiceName(), mDeviceView.getVersion());
        if (!TextUtils.isEmpty(mDeviceView.getText())) {
            setVoiceByDeviceVo.setText(mDeviceView.getText());
        }
        if (!TextUtils.isEmpty(mDeviceView.getDuration())) {
            setVoiceByDeviceVo.setDuration(mDeviceView.getDuration());
        }
        // Passing this routes the model's result to the two callback methods below, which close
        // the progress shown above.
        mDeviceModel.setVoiceByDevice(setVoiceByDeviceVo,this);
    }

    @Override
    public void setVoiceByDeviceSuccess(String msg) {
        mDeviceView.hideProgress();
        mDeviceView.setVoiceByDeviceSuccess(msg);
    }

    @Override
    public void setVoiceByDeviceFailure(String msg) {
        mDeviceView.hideProgress();
        mDeviceView.setVoiceByDeviceFailure(msg);
    }
}
