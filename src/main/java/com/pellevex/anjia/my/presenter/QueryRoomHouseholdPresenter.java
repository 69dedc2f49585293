package com.pellevex.anjia.my.presenter;

/**
 * Loads the households of the room that the view names.
 */
public interface QueryRoomHouseholdPresenter {
    void getQueryRoomHousehold();
}
