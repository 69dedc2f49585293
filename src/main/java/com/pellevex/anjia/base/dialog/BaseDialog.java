/*
 * Builds and shows a dialog in one step. A Builder collects the content view, the cancel flag,
 * texts keyed by view id and the window size. show() then creates the dialog, applies these
 * settings in that order and displays it. The dialog looks views up by id inside its content view
 * and caches them, so filling texts and wiring clicks after show() both go through getView.
 */
package com.pellevex.anjia.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellevex.anjia.R;

/**
 * 由 Builder 搭建的对话框：内容视图、文字、宽高在 Builder 里设置，show() 时生成并显示。
 */
public class BaseDialog extends Dialog {
    private View contentView;
    /**
     * Cache of views found by id, filled lazily by getView.
     */
    private SparseArray<View> views = new SparseArray<>();

    private BaseDialog(Activity activity, View contentView) {
        super(activity, R.style.my_dialog_style);
        this.contentView = contentView;
        setContentView(contentView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A miss falls back to findViewById. A null result is stored as well, but get returns null
        // again for it, so the search repeats next time.
        View view = views.get(viewId);
        if (view == null) {
            view = contentView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view class, or a
        // ClassCastException is thrown where the result is used.
        return (T) view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        // An id that is not present in the content view is ignored.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static class Builder {
        private Activity activity;
        private View contentView;
        private boolean cancelable = true;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private SparseArray<CharSequence> texts = new SparseArray<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setContentView(int layout) {
            // Inflated with no parent, so the XML root's layout params are dropped; the window
            // size set in show() decides the dialog size.
            this.contentView = LayoutInflater.from(activity).inflate(layout, null);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setText(int viewId, String text) {
            texts.put(viewId, text);
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder fullWidth() {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        public BaseDialog show() {
            BaseDialog dialog = new BaseDialog(activity, contentView);
            dialog.setCancelable(cancelable);
            // Touch-outside cancel follows the same flag, so a non-cancelable dialog also ignores
            // taps outside it.
            dialog.setCanceledOnTouchOutside(cancelable);
            for (int i = 0; i < texts.size(); i++) {
                View view = dialog.getView(texts.keyAt(i));
                // Ids that are missing, or that are not a TextView, are skipped silently.
                if (view instanceof TextView) {
                    ((TextView) view).setText(texts.valueAt(i));
                }
            }
            // Size is applied through the window attributes just before show(). For example,
            // fullWidth() sets width to MATCH_PARENT and leaves height at WRAP_CONTENT.
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = height;
                window.setAttributes(params);
            }
            dialog.show();
            return dialog;
        }
    }
}
