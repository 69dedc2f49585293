/*
 * Contract for a presenter that confirms the room info of a binding.
 */
package com.pellevex.anjia.community.presenter;

public interface ConfirmRoomInfoPresenter {

    void confirmRoomInfo();
}
