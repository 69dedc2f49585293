/*
 * Click callback taking a View and int position under the name onItemsClick, so one class can
 * implement it alongside CustomItemClickListener without a clash.
 */
package com.pellevex.anjia.listeners;

import android.view.View;

public interface CustomPackageItemClickListener {
    void onItemsClick(View view, int position);
}
