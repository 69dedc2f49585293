/*
 * Item-click callback passing the View and int position under the distinct name onLockItemClick.
 */
package com.pellevex.anjia.listeners;

import android.view.View;

/**
 * 自定义item监听
 */

public interface LockItemClickListener {
    void onLockItemClick(View v, int position);
}
