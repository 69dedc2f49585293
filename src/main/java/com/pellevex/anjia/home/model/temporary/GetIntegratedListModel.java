/*
 * Declares one asynchronous request whose parking records, bindings and bind flag arrive through
 * GetIntegratedListener.
 */
package com.pellevex.anjia.home.model.temporary;

import com.pellevex.anjia.home.Vo.GetIntegratedListVo;

public interface GetIntegratedListModel {
    void getIntegratedList(GetIntegratedListVo getIntegratedListVo, GetIntegratedListModelImpl.GetIntegratedListener getIntegratedListener);
}
