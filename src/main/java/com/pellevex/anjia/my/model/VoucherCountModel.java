/*
 * Declares the voucher-count request, answered through VoucherCountModelImpl's
 * GetVoucherCountListListener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.VoucherCountVo;

public interface VoucherCountModel {
    void getVoucherCounts(VoucherCountVo voucherCountVo,VoucherCountModelImpl.GetVoucherCountListListener listener);
}
