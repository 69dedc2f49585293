/*
 * Deletes the voice whose id the VoicManagerView supplies, using VoicManagerModel, and listens for
 * the result itself. Each callback hides the progress shown by deleteVoice before passing a
 * message to the view.
 */
package com.pellevex.anjia.voice.presenter;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.voice.model.VoicManagerModel;
import com.pellevex.anjia.voice.model.VoicManagerModelImpl;
import com.pellevex.anjia.voice.view.VoicManagerView;
import com.pellevex.anjia.voice.vo.DeleteVoiceVo;

public class VoicManagerPresenterImpl implements VoicManagerPresenter, VoicManagerModel.VoicManagerListener {

    private VoicManagerView voicManagerView;
    private VoicManagerModel voicManagerModel;
    public VoicManagerPresenterImpl(VoicManagerView voicManagerView) {
        this.voicManagerView=voicManagerView;
        this.voicManagerModel=new VoicManagerModelImpl();
    }

    @Override
    public void deleteVoice() {
        voicManagerView.showProgress();
        // The DeleteVoiceVo carries only the id here and is handed to the model as a BaseVo.
        DeleteVoiceVo deleteVoiceVo=new DeleteVoiceVo();
        deleteVoiceVo.setId(voicManagerView.getId());
        voicManagerModel.deleteVoiceDevice(deleteVoiceVo,this);
    }

    @Override
    public void deleteVoiceSuccess(BaseDto baseDtoComplex) {
        voicManagerView.hideProgress();
        // Only the reply's message reaches the view; the rest of the BaseDto is not used.
        voicManagerView.deleteVoiceSuccess(baseDtoComplex.getMsg());
    }

    @Override
    public void deleteVoiceFailuer(String msg) {
        voicManagerView.hideProgress();
        voicManagerView.deleteVoiceFailuer(msg);
    }
}
