/*
 * Declares the voucher-list call, which answers through getMyVouchersListener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.MyVouchersVo;

public interface MyVouchersModel {
    void getMyVouchers(MyVouchersVo myVouchersVo, MyVouchersModelImpl.getMyVouchersListener listener);
}
