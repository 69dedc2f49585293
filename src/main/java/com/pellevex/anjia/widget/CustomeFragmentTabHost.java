/*
 * Adds no behaviour: both constructors pass straight to FragmentTabHost, so it acts exactly like
 * the base class.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 主界面底部的 FragmentTabHost。
 */
public class CustomeFragmentTabHost extends FragmentTabHost {

    public CustomeFragmentTabHost(Context context) {
        super(context);
    }

    public CustomeFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
