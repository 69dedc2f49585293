/*
 * Contract for asking that a user key be added or deleted.
 */
package com.pellevex.anjia.lock.lockmanage.presenter;

public interface AddAndDelUserKeyPresenter {
    void AddAndDelUserKey();
}
