/*
 * Declares one action that loads the newer room list for a view.
 */
package com.pellevex.anjia.community.presenter;

public interface GetNewMyRoomsPresenter {
    void getRooms();
}
