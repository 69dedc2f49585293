package com.pellevex.anjia.community.presenter;

/**
 * Unbinds the room identified by the view's bound number.
 */
public interface UnbindRoomPresenter {
    void unbindRoom();
}
