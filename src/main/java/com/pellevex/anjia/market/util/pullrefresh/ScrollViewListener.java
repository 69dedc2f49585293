/*
 * Callback that PullableListView calls from onScrollChanged after its load check, passing itself
 * and the new and old scroll offsets.
 */
package com.pellevex.anjia.market.util.pullrefresh;

public interface ScrollViewListener {

    void onScrollChanged(PullableListView m, int x, int y, int oldx, int oldy);
}
