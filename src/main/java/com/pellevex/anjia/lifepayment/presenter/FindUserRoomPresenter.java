/*
 * Requests the next page of rooms, or restarts from page one.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface FindUserRoomPresenter {
    void findUserRoom();
    void findUserRoomRefresh();
}
