/*
 * Contract for loading received merchant vouchers; its listener type is nested in
 * MerchanVoucherModelImpl rather than declared here.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.MerchanVoucherVo;

public interface MerchanVoucherModel {
    public void getMerchanVoucher(MerchanVoucherVo vo, MerchanVoucherModelImpl.GetMerchanVoucherListlistener GetMerchanVoucherListlistener);
}
