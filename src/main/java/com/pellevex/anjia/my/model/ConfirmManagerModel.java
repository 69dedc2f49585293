/*
 * Declares the one request of this model, answered through ConfirmManagerModelImpl's listener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.ConfirmManagerVo;

public interface ConfirmManagerModel {

    void getConfirmManager(ConfirmManagerVo vo,ConfirmManagerModelImpl.ConfirmManagerListener listener);
}
