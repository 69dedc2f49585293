/*
 * Declares a remote door-open request addressed by a device string plus the common BaseVo fields,
 * with a separate timeout callback alongside success and failure.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface RemoteOpenDoorModel {
    void remoteOpenDoor(String macAddr,BaseVo vo, RemoteOpenDoorListener remoteOpenDoorListener);

    interface RemoteOpenDoorListener{
        void remoteOpenDoorSuccess(BaseDto baseDto);
        void remoteOpenDoorFailuer(String message);
        void remoteOpenDoorTimeOut(String message);
    }
}
