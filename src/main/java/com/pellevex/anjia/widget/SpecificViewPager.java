/*
 * A ViewPager that reports taps on its current page to a listener as single-click, double-click
 * and raw touch events, and that sizes itself to its tallest child when its height isn't fixed.
 * The one-argument constructor always installs tap detection, while the XML constructor does so
 * only when its styleable flag is true. Once installed, a touch listener passes each event to the
 * listener and then to a gesture detector, whose callbacks send the current page index. The touch
 * listener returns false, so swiping still works.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pellevex.anjia.R;

public class SpecificViewPager extends ViewPager {


    /**
     * Defaults to false and is read only by the XML constructor, after init has loaded it from the
     * attributes.
     */
    private boolean canItemClicked = false;

    public SpecificViewPager(Context context) {
        super(context);
        setup();
    }

    public SpecificViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        // init must run before this check; otherwise the default false would always skip setup.
        if (canItemClicked) {
            setup();
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {

        void onItemClick(int position);//单击

        void onItemDoubleClick(int position);//双击

        void onItemTouch(MotionEvent event);//触摸
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.SpecificViewPager);
        // Index 0 is the first attribute declared in the SpecificViewPager styleable; if it is
        // absent, the flag stays false.
        canItemClicked = a.getBoolean(0, canItemClicked);
        a.recycle();
    }

    private void setup() {
        final GestureDetector tapGestureDetector = new GestureDetector(getContext(), new TapGestureListener());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemTouch(event);
                }
                tapGestureDetector.onTouchEvent(event);
                // Returning false leaves the event to the ViewPager's own handling, so paging
                // keeps working while taps are watched.
                return false;
            }
        });
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mOnItemClickListener != null) {
                // Reports the page shown now, not whatever lies under the finger.
                mOnItemClickListener.onItemClick(getCurrentItem());
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemDoubleClick(getCurrentItem());
            }
            return true;
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        // EXACTLY heights pass through unchanged; otherwise every child is measured with unbounded
        // height and the tallest wins. For example, children of 120 and 200 px make the pager
        // exactly 200 px tall, and no children gives 0.
        if (mode != MeasureSpec.EXACTLY) {
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = view.getMeasuredHeight();
                if (height > maxHeight) {
                    maxHeight = height;
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
