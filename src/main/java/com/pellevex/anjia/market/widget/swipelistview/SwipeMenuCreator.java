package com.pellevex.anjia.market.widget.swipelistview;

import com.pellevex.anjia.widget.swipelistview.SwipeMenu;

/**
 * This Class need to create deferent swipemenu for deferent listitem
 *
 */
public interface SwipeMenuCreator {

    /**
     * Implementations add their items to the given menu, so each list item can get a different
     * menu.
     */
    public void create(SwipeMenu menu);
}
