/*
 * Acts as the base fragment that is also a click listener.
 */
package com.pellevex.anjia.market.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 商城 Fragment 的基类：子类在 onClick 里处理其视图的点击
 */
public abstract class BaseFragment_Super extends Fragment implements View.OnClickListener {

    /**
     * Declared again as abstract so that every concrete subclass must supply onClick.
     */
    @Override
    public abstract void onClick(View v);
}
