/*
 * Contract for querying a vehicle's violation records; the listener type comes from the
 * implementation.
 */
package com.pellevex.anjia.home.model.peccancy;

import com.pellevex.anjia.vo.PeccancyVo;

public interface PeccancyModel {
    void queryPeccancyRecord(PeccancyVo vo , PeccancyModelImpl.OnPeccancyRecordListener listener);
}
