/*
 * Single-call contract to request the access list, with no arguments.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface ReqAccessListPresenter {
    void reqAccessList();
}
