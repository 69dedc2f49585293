// Replacement for Google's Flexbox layout manager (com.google.android.flexbox): the served 3.x is built on
// the androidx RecyclerView, the app on the support library one. Whether items go on to new lines.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int NOWRAP = 0;
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
