/*
 * Reuses OilCustomAdapter's rows with select set to -1. No position matches -1, so every cell has
 * the unselected look.
 */
package com.pellevex.anjia.refuel.adapter;

import android.content.Context;

import java.util.List;

/**
 * 加油详情的信息格子（无选中项）
 */
public class RefuelDetailsSubmitAdapter extends OilCustomAdapter {

    public RefuelDetailsSubmitAdapter(Context context, List<String> list) {
        super(context, list);
        setSelect(-1);
    }
}
