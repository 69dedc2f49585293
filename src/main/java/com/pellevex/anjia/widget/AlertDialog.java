/*
 * Wraps an Android Dialog in a fixed order of use: construct, call builder to inflate a layout and
 * create the Dialog, chain the setters, then show. The setters only record flags and text; show
 * runs setLayout, which turns those flags into visibility and background choices for title,
 * message and one or two buttons before the dialog appears. OnShowingListener hears true after
 * show and false from the dismiss callback, however the dialog closes. Calling setMsg, a button
 * setter, setCancelable or show before builder throws, because the views and dialog only exist
 * after it; setTitle alone is null-guarded.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

/**
 * 仿iOS提示框：先 builder()（或 builder(布局)），再设置标题、内容、按钮，最后 show()。
 * 布局里的控件：lLayout_bg、txt_title（无标题布局可没有）、txt_msg、btn_neg、btn_pos、img_line。
 */
public class AlertDialog implements DialogInterface.OnDismissListener {
    private Context context;
    private Dialog dialog;
    private View lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private View img_line;
    /**
     * Used only in builder to size the dialog background to three quarters of the display width.
     */
    private Display display;
    /**
     * These four flags are set by the setters and read only by setLayout; nothing resets them, so
     * a second show keeps the earlier choices.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private OnShowingListener onShowingListener;

    /**
     * Only stores the context and looks up the default display; no views or Dialog exist until
     * builder runs.
     */
    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialog builder() {
        return builder(R.layout.view_alertdialog);
    }

    /**
     * Inflates the given layout, hides every part so that setLayout can reveal only what was set,
     * and creates a new Dialog with this object as its dismiss listener. Any of lLayout_bg,
     * txt_msg, btn_neg, btn_pos or img_line missing from the layout makes the next call on it
     * throw; only txt_title may be absent.
     */
    public AlertDialog builder(int layout) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(layout, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // The title view is optional, and every later use of txt_title checks for null.
        if (txt_title != null) {
            txt_title.setVisibility(View.GONE);
        }
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Registering this object makes onDismiss report false to the showing listener whichever
        // way the dialog closes; the background width set next is 75 percent of the display width,
        // e.g. 1080 px gives 810.
        dialog.setOnDismissListener(this);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.75),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * An empty string becomes the placeholder 标题, but null is not replaced. showTitle is set even
     * when the layout has no title view.
     */
    public AlertDialog setTitle(String title) {
        showTitle = true;
        if (txt_title != null) {
            txt_title.setText("".equals(title) ? "标题" : title);
        }
        return this;
    }

    /**
     * An empty string shows the placeholder 内容; txt_msg is used without a null check, so builder
     * must have run first.
     */
    public AlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText("".equals(msg) ? "内容" : msg);
        return this;
    }

    /**
     * Delegates to the Dialog made in builder, so builder must run first; the same holds for
     * setCanceledOnTouchOutside.
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The wrapped click runs the caller's listener, if any, first and then always dismisses, so a
     * listener cannot keep the dialog open. Empty text falls back to 确定.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText("".equals(text) ? "确定" : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Same pattern as the positive button: the listener runs first, then the dialog dismisses.
     * Empty text becomes 取消.
     */
    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText("".equals(text) ? "取消" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    // 设置按钮的显示内容和监听
    private void setLayout() {
        // The title shows when it was set, or when neither title nor message was set; in the
        // latter case it reads 提示 so the dialog is not blank. With only setMsg called, the title
        // stays hidden.
        if (txt_title != null && (showTitle || !showMsg)) {
            if (!showTitle) {
                txt_title.setText("提示");
            }
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        // The four flag combinations exclude each other, so exactly one of the following branches
        // runs. With no button set, a single 确定 button appears whose click only dismisses.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Two buttons get left and right backgrounds plus the divider line between them; a lone
        // button, handled below, gets the single background.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * setLayout must run before dialog.show so that visibility reflects the setters; the listener
     * hears true right after the dialog appears.
     */
    public void show() {
        setLayout();
        dialog.show();
        if (onShowingListener != null) {
            onShowingListener.isShowing(true);
        }
    }

    /**
     * Dismissing this way also reaches onDismiss, so the listener hears false.
     */
    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setOnShowingListener(OnShowingListener onShowingListener) {
        this.onShowingListener = onShowingListener;
    }

    /**
     * The Dialog calls this for every dismissal, whether from a button, dismissDialog, the back
     * key or an outside touch when that is allowed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onShowingListener != null) {
            onShowingListener.isShowing(false);
        }
    }

    /**
     * Receives true after show and false on dismissal.
     */
    public interface OnShowingListener {
        void isShowing(boolean showing);
    }
}
