/*
 * Declares the bill query; its listener type is nested in GetMyBillModelImpl.
 */
package com.pellevex.anjia.community.model;

import com.pellevex.anjia.community.vo.MyBillVo;

public interface GetMyBillModel {

    void getMyBills(MyBillVo myBillVo, GetMyBillModelImpl.GetMyBillListListener getMyBillListListener);

}
