/*
 * Wraps the base alert dialog and overrides each chained setter to call super and return this. The
 * return type is narrowed, so a chain of calls keeps this subclass type.
 */
package com.pellevex.anjia.market.widget;

import android.content.Context;
import android.view.View;

/**
 * 商城的提示框：即 widget.AlertDialog（链式调用返回本类），另有 setMsg2（内容，同 setMsg）
 */
public class AlertDialog extends com.pellevex.anjia.widget.AlertDialog {

    public AlertDialog(Context context) {
        super(context);
    }

    @Override
    public AlertDialog builder() {
        // Calls the base builder first; the returned object is this instance, not a new dialog.
        super.builder();
        return this;
    }

    @Override
    public AlertDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialog setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }

    public AlertDialog setMsg2(String msg) {
        // Delegates to setMsg, so both calls set the same message.
        return setMsg(msg);
    }

    @Override
    public AlertDialog setCancelable(boolean cancel) {
        super.setCancelable(cancel);
        return this;
    }

    @Override
    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }
}
