/*
 * Connects a remote door-open screen to its model: remoteOpen reads the access number from the
 * view and sends it with an empty BaseVo, and the presenter itself receives the model's success,
 * failure or timeout callback and forwards it to the matching view method.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.model.RemoteOpenDoorModel;
import com.pellevex.anjia.entranceguard.model.RemoteOpenDoorModelImpl;
import com.pellevex.anjia.entranceguard.view.RemoteOpenDoorView;
import com.pellevex.anjia.vo.BaseVo;

public class RemoteOpenDoorPresenterImpl implements RemoteOpenPresenter, RemoteOpenDoorModel.RemoteOpenDoorListener{
    private RemoteOpenDoorView remoteOpenDoorView;
    private RemoteOpenDoorModel remoteOpenDoorModel;
    public  RemoteOpenDoorPresenterImpl(RemoteOpenDoorView remoteOpenDoorView){
        this.remoteOpenDoorView = remoteOpenDoorView;
        remoteOpenDoorModel = new RemoteOpenDoorModelImpl();
    }

    @Override
    public void remoteOpen() {
        remoteOpenDoorModel.remoteOpenDoor(remoteOpenDoorView.getAccessNum(),new BaseVo(),this);
    }

    @Override
    public void remoteOpenDoorSuccess(BaseDto baseDto) {
        remoteOpenDoorView.remoteOpenDoorSuccess();
    }

    @Override
    public void remoteOpenDoorFailuer(String msg) {
        remoteOpenDoorView.remoteOpenDoorFailuer();
    }

    @Override
    public void remoteOpenDoorTimeOut(String msg) {
        remoteOpenDoorView.remoteOpenDoorTimeOut();
    }


}
