/*
 * A PullToRefreshLayout that zeroes the inherited pullUpDistance before every layout pass, so the
 * pull-up offset is cleared each time it is laid out.
 */
package com.cc.anjia.myControl;

import android.content.Context;
import android.util.AttributeSet;

import com.cc.anjia.PublicClass.PullToRefreshLayout;

public class CarNumberListView extends PullToRefreshLayout
{
    public CarNumberListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	pullUpDistance=0;
        super.onLayout(changed, l, t, r, b);
    }
}
