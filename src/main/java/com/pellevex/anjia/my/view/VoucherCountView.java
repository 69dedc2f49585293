/*
 * Receives a count together with the VoucherCountDto list, or failure text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.my.dto.VoucherCountDto;

import java.util.List;

public interface VoucherCountView extends BaseView {
    void success(int count,List<VoucherCountDto> voucherCounts);
    void failure(String msg);
}
