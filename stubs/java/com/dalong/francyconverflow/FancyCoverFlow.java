// Stand-in for the FancyCoverFlow library (com.dalong.francyconverflow), which no registry serves: the
// tree holds the same cover flow as com.pellevex.anjia.lock.gallery.FancyCoverFlow, so this name
// is that class.
package com.dalong.francyconverflow;

import android.content.Context;
import android.util.AttributeSet;

public class FancyCoverFlow extends com.pellevex.anjia.lock.gallery.FancyCoverFlow {
    public FancyCoverFlow(Context context) {
        super(context);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
