/*
 * Builds five star ImageViews in a row. Each star's click handler carries its own 1-based count,
 * so tapping the third star selects three. setCountSelected is the only place that stores the
 * rating and swaps the star images. The listener runs only on taps, not on calls from code. show
 * is read on each click, so setShow can switch the bar to display-only at any time.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellevex.anjia.R;

/**
 * 五星评分：点第 n 颗星选中 n 颗并回调 OnRatingChangeListener；setShow(true) 时只显示不可点。
 */
public class ReviewRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private boolean show;
    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;

    public ReviewRatingBar(Context context) {
        this(context, null);
    }

    public ReviewRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        // Stars are 24 dp with a sixth of that as margin on each side: at density 2.0, this gives
        // 48-pixel stars with 8-pixel margins.
        int margin = size / 6;
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            // Copied into a final local so each listener keeps its own value.
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (show) {
                        return;
                    }
                    setCountSelected(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onChange(count);
                    }
                }
            });
            addView(star, params);
        }
        // Gives every star its unselected image before any rating is set.
        setCountSelected(0);
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setCountSelected(int countSelected) {
        // Clamped to 0..5, so setCountSelected(7) shows five stars and -1 shows none.
        this.countSelected = Math.max(0, Math.min(STAR_COUNT, countSelected));
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < this.countSelected
                    ? R.drawable.widget_star_selected : R.drawable.widget_star_unselected);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }
}
