/*
 * Contract for a presenter that exposes one no-argument request, getMyRooms.
 */
package com.pellevex.anjia.community.presenter;

public interface GetMyRoomsPresenter {

    void getMyRooms();

}
