/*
 * Minimal no-argument click callback that takes no View, unlike Android's View.OnClickListener.
 */
package com.pellevex.anjia.listeners;

public interface MyOnClickListener {
    void onClick();
}
