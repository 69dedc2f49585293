/*
 * Same remote-open flow against a different model and view pair: remoteOpen hands the model an
 * empty BaseVo plus the view's access number, and the three listener callbacks pass their message
 * text through to the view.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.model.RemoteOpenModel;
import com.pellevex.anjia.entranceguard.model.RemoteOpenModelImpl;
import com.pellevex.anjia.entranceguard.view.RemoteOpenView;
import com.pellevex.anjia.vo.BaseVo;

public class RemoteOpenPresenterImpl implements RemoteOpenPresenter, RemoteOpenModel.RemoteOpenListener{
    private RemoteOpenView remoteOpenView;
    private RemoteOpenModel remoteOpenModel;

    public RemoteOpenPresenterImpl(RemoteOpenView remoteOpenView){
        this.remoteOpenView = remoteOpenView;
        this.remoteOpenModel = new RemoteOpenModelImpl();
    }

    @Override
    public void remoteOpen() {
        remoteOpenModel.remoteOpen(new BaseVo(),remoteOpenView.getAccessNumber(),this);
    }

    @Override
    public void remoteOpenSuccess(BaseDto baseDto) {
        // Success shows the message carried in the returned BaseDto, so the model must pass a
        // non-null dto.
        remoteOpenView.remoteOpenSuccess(baseDto.getMsg());
    }

    @Override
    public void remoteOpenTimeOut(String msg) {
        remoteOpenView.remoteOpenTimeOut(msg);
    }

    @Override
    public void remoteOpenError(String msg) {
        remoteOpenView.remoteOpenError(msg);
    }

}
