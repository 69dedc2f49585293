/*
 * Declares the request for a room's list of community access points.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface CommunityAccessPresenter {

    void reqCommunityAccessList();
}
