/*
 * A popup window that fills the parent's width, wraps its content's height and shows the view
 * passed in, dismissable by touching outside it.
 */
package com.pellevex.anjia.lock.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class LockPopWindow extends PopupWindow {

    public LockPopWindow(View contentView) {
        super();
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置弹出窗体可点击
        this.setFocusable(true);
        // Together with the background drawable and the focus flag set above, a touch outside the
        // window dismisses it.
        this.setOutsideTouchable(true);
        //设置弹出窗体的View
        this.setContentView(contentView);
    }
}
