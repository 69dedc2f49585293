/*
 * Declares the one request of this model, answered through DevoluteLicensesModelImpl's listener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.DevoluteLicensesVo;

public interface DevoluteLicensesModel {

    void getDevoluteLicens(DevoluteLicensesVo vo,DevoluteLicensesModelImpl.DevoluteLicensesListListener listener);
}
