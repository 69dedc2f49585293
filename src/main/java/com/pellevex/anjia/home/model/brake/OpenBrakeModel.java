/*
 * Declares one asynchronous gate call that sends a command and reports the result through a
 * listener.
 */
package com.pellevex.anjia.home.model.brake;

import com.pellevex.anjia.vo.OpenBrakeVo;

/**
 * 操作栏锁
 */
public interface OpenBrakeModel {
    void operationBrake(OpenBrakeVo openBrakeVo, final OpenBrakeModelImpl.OnOpenBrakeListener listener);
}
