/*
 * Shows the other fees of a past bill exactly as PayBillDetailsAdapter shows them for a bill
 * awaiting payment, adding no behaviour of its own.
 */
package com.pellevex.anjia.community.adapter;

import android.content.Context;

import com.pellevex.anjia.community.dto.OtherFeeDto;

import java.util.List;

/**
 * 历史账单详情中的其他费用，与待缴账单详情同样显示
 */
public class HistoryBillDetailAdapter extends PayBillDetailsAdapter {

    public HistoryBillDetailAdapter(Context context, List<OtherFeeDto> list) {
        super(context, list);
    }
}
