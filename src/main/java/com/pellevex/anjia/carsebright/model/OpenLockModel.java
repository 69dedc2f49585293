/*
 * Declares an order status check and a lock-opening call, each taking an OpenLockVo and a listener
 * nested in OpenLockModelImpl.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.vo.OpenLockVo;

public interface OpenLockModel {
    void checkOrderStatues(OpenLockModelImpl.OnCheckOrderListener activity, OpenLockVo openLockVo);
    void openLock(OpenLockModelImpl.OnOpenLockListener activity, OpenLockVo openLockVo, String lockStatus) ;
}
