// Stand-in for the PhotoView library (com.bm.library), which no registry serves: the tree holds a
// zoomable image view (com.pellevex.anjia.util.zoom.PhotoView: pinch, double tap, drag), so this name
// is that view, with zooming switched on by enable() and a single tap reported as a click.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class PhotoView extends com.pellevex.anjia.util.zoom.PhotoView {
    private final GestureDetector taps;
    private boolean zoomEnabled;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        taps.onTouchEvent(event);
        if (zoomEnabled) super.onTouchEvent(event);
        return true;
    }
}
