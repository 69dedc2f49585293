// Replacement for Google's Flexbox layout manager (com.google.android.flexbox): the served 3.x is built on
// the androidx RecyclerView, the app on the support library one. The main axis of a FlexboxLayoutManager.
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
