package com.pellevex.anjia.listeners;

/**
 * Generic click callback that passes the clicked element itself, typed as T, instead of a
 * position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T t);
}
