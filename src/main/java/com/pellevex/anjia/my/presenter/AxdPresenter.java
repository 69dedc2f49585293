/*
 * Declares loading Axd information for a given AxdVo request.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.vo.AxdVo;

public interface AxdPresenter {
    public void getAXdInfo(AxdVo axdVo);

}
