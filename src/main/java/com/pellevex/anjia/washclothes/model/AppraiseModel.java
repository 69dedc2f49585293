/*
 * Declares review submission, answered through the listener nested in AppraiseModelImpl.
 */
package com.pellevex.anjia.washclothes.model;

import com.pellevex.anjia.vo.AppraiseVo;

public interface AppraiseModel {

    void getAPpraise (AppraiseVo vo, AppraiseModelImpl.GetAppraiseListListener listListener);
}
