/*
 * Callback invoked with the long-pressed View and its int position in the list.
 */
package com.pellevex.anjia.listeners;

import android.view.View;

public interface CustomItemLongClickListener {
    void onItemLongClick(View v, int position);
}
