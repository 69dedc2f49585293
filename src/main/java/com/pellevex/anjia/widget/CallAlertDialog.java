/*
 * Chained wrapper around a Dialog inflated from call_alertdialog. builder creates the views and
 * the dialog; setTitle, setMsg and the button setters fill those views and raise flags; show then
 * lets setLayout turn the flags into visibility and button backgrounds before displaying. builder
 * must run before every other call except setOnShowingListener, and a showing listener must be set
 * before show, because show and onDismiss call it without a null check; the listener receives true
 * on show and false on every dismissal.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class CallAlertDialog implements DialogInterface.OnDismissListener{
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView tv_msg;
    private Button btn_cancel;
    private Button btn_confirm;
    private ImageView img_line;
    private Display display;
    /**
     * These flags are raised by the setters and read by setLayout at show time to choose which
     * views appear and which backgrounds the buttons get.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private OnShowingListener onShowingListener;
    public CallAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Kept so that builder can size the panel from this display's width.
        display = windowManager.getDefaultDisplay();
    }
    /**
     * Creates every view and the dialog that the other methods use. The message, both buttons and
     * the divider start hidden; the title keeps its laid-out visibility until setLayout runs.
     */
    public CallAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.call_alertdialog, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        tv_msg= (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setVisibility(View.GONE);
        btn_cancel= (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(View.GONE);
        btn_confirm= (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setVisibility(View.GONE);
        img_line= (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // This object is registered as the dismiss listener, so every way of closing the dialog
        // reports false to the showing listener.
        dialog.setOnDismissListener(this);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.75), LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }
    /**
     * An empty title shows the placeholder 标题 instead; setMsg does the same with 内容.
     */
    public CallAlertDialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }
    public CallAlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            tv_msg.setText("内容");
        } else {
            tv_msg.setText(msg);
        }
        return this;
    }
    public CallAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }
    /**
     * The wrapper runs the caller's listener and then dismisses, so a press always closes the
     * dialog; a null listener throws before the dismiss is reached.
     */
    public CallAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_confirm.setText("确定");
        } else {
            btn_confirm.setText(text);
        }
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }
    /**
     * Mirrors setPositiveButton on the cancel button, with 取消 as the default for empty text.
     */
    public CallAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_cancel.setText("取消");
        } else {
            btn_cancel.setText(text);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }
    // 设置按钮的显示内容和监听
    private void setLayout() {
        // With neither a title nor a message set, the title shows 提示, so the dialog never appears
        // without text.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            tv_msg.setVisibility(View.VISIBLE);
        }
        // With no button configured, a single 确定 button appears whose only action is to dismiss.
        if (!showPosBtn && !showNegBtn) {
            btn_confirm.setText("确定");
            btn_confirm.setVisibility(View.VISIBLE);
            btn_confirm.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // With both buttons set, they get left and right backgrounds and the divider between them
        // is shown.
        if (showPosBtn && showNegBtn) {
            btn_confirm.setVisibility(View.VISIBLE);
            btn_confirm.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }
        // A lone button uses the full-width single background, whichever of the two it is.
        if (showPosBtn && !showNegBtn) {
            btn_confirm.setVisibility(View.VISIBLE);
            btn_confirm.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!showPosBtn && showNegBtn) {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }
    /**
     * setLayout runs on every show, so flags raised between shows take effect; views that were
     * made visible are never hidden again.
     */
    public void show() {
        setLayout();
        dialog.show();
        onShowingListener.isShowing(true);
    }
    public void setOnShowingListener(OnShowingListener onShowingListener){
        this.onShowingListener = onShowingListener;
    }
    public interface OnShowingListener {
        void isShowing(boolean is);
    }
    /**
     * Dismissing through here also triggers onDismiss, which reports false.
     */
    public void dismissDialog(){
        dialog.dismiss();
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        onShowingListener.isShowing(false);
    }
}
