// Replacement for Google's Flexbox layout manager (com.google.android.flexbox): the served 3.x is built on
// the androidx RecyclerView, the app on the support library one. How items lie across a line.
package com.google.android.flexbox;

public final class AlignItems {
    public static final int FLEX_START = 0;
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
