/*
 * Single-method callback that is handed a SwipeMenu.
 */
package com.pellevex.anjia.widget.swipelistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
