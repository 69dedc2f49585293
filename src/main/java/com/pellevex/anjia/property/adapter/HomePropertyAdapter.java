/*
 * Adds nothing to PropertyPayAdapter and only passes the context up, so both lists behave the
 * same.
 */
package com.pellevex.anjia.property.adapter;

import android.content.Context;

/**
 * 物业缴费首页的账单列表，与确认缴费页同样显示固定的示例账单
 */
public class HomePropertyAdapter extends PropertyPayAdapter {

    public HomePropertyAdapter(Context context) {
        super(context);
    }
}
