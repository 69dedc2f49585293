/*
 * Single-method callback that receives the clicked View together with its int position.
 */
package com.pellevex.anjia.listeners;

import android.view.View;

public interface BoxItemClickListener {
    void onBoxItemClick(View v, int position);
}
