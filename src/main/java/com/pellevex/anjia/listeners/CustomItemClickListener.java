/*
 * Click callback that hands the implementer the clicked View and its int position.
 */
package com.pellevex.anjia.listeners;

import android.view.View;

/**
 * 自定义item监听
 */

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
