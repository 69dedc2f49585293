/*
 * Declares one request, taking no arguments, to open a door remotely.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface RemoteOpenDoorPresenter {

    void remoteOpenDoor();

}
