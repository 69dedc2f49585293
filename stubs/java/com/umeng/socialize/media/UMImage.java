// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), a sign-in service that can't be had:
// an image (here a drawable resource) shared with a web page.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
