/*
 * Shows app prompts through one static Dialog slot, so each new prompt first closes the one
 * before. The prompts are a title-and-message alert with one or two buttons, icon toasts that
 * either close themselves or stay, and a two-item menu. Every public show method inflates a
 * layout, wires its clicks, and hands the view to show(), which stores the dialog in the slot.
 * dismiss() closes whatever is stored and clears it, and callers use it to end prompts that do not
 * close on their own.
 */
package com.pellevex.anjia.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;

/**
 * 通用提示框；同一时间只显示一个，dismiss() 关闭当前的
 */
public class DialogUtils {

    /**
     * Keeps the current dialog, and through it its Activity, until dismiss() clears it. It is
     * replaced on every show call.
     */
    private static Dialog dialog;

    public interface OnBtnClickListener {
        void onBtnClick(View v);
    }

    /**
     * 提示框：texts 为 {内容} 或 {标题, 内容}；btns 为 {按钮} 或 {左按钮, 右按钮}
     */
    public static void showSimpleDialog(Activity activity, String[] texts, String[] btns, final OnBtnClickListener listener) {
        // Closes any previous prompt so that only one is ever on screen.
        dismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_simple, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_right);
        // texts must not be null. With one entry the title is hidden and that entry becomes the
        // message; an empty array shows an empty message.
        if (texts.length > 1) {
            tvTitle.setText(texts[0]);
            tvMsg.setText(texts[1]);
        } else {
            tvTitle.setVisibility(View.GONE);
            tvMsg.setText(texts.length > 0 ? texts[0] : "");
        }
        // When a listener is given, clicks do not close the dialog, so the listener must call
        // dismiss() itself. Both buttons share this handler, and the listener tells them apart by
        // v.getId().
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtnClick(v);
                } else {
                    dismiss();
                }
            }
        };
        btnLeft.setOnClickListener(click);
        btnRight.setOnClickListener(click);
        // With one label or none, the left button is hidden and the right one shows that label, or
        // "确定" when the array is empty.
        if (btns.length > 1) {
            btnLeft.setText(btns[0]);
            btnRight.setText(btns[1]);
        } else {
            btnLeft.setVisibility(View.GONE);
            btnRight.setText(btns.length > 0 ? btns[0] : "确定");
        }
        // Back press cannot close this alert; only a button can.
        show(activity, view, false);
    }

    /**
     * 短暂显示的提示（图标 -1 表示无图标），约 2 秒后自动关闭
     */
    public static void showToastDialog(Activity activity, String msg, int iconRes) {
        showToast(activity, msg, iconRes, true);
        // Captures the dialog just created so the delayed task can tell whether it has since been
        // replaced.
        final Dialog current = dialog;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If another prompt was shown within the 2000 ms, the task leaves that newer
                // dialog open.
                if (current == dialog) {
                    dismiss();
                }
            }
        }, 2000);
    }

    /**
     * 不会自动关闭、也不能取消的提示，返回图标（动画图标由调用者启动）
     */
    public static AnimationDrawable showUnAutoDismissToastDialog(Activity activity, String msg, int iconRes) {
        // Not cancelable, so it stays until dismiss() or another prompt replaces it. The returned
        // AnimationDrawable is null when the icon is not an animation.
        return showToast(activity, msg, iconRes, false);
    }

    /**
     * 不会自动关闭、可按返回键取消的提示，返回图标
     */
    public static AnimationDrawable showCancelableToastDialog(Activity activity, String msg, int iconRes) {
        return showToast(activity, msg, iconRes, true);
    }

    /**
     * 二选一的菜单：index 0 为物业费/月租费，1 为访客预约/我的小区
     */
    public static void showWindowDialog(Activity activity, int index, final OnBtnClickListener listener) {
        // Closes the current prompt before building the menu, the same as the other show methods.
        dismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_window, null);
        TextView content1 = (TextView) view.findViewById(R.id.dialog_view_content_1);
        TextView content2 = (TextView) view.findViewById(R.id.dialog_view_content_2);
        if (index == 0) {
            content1.setText("物业费");
            content2.setText("月租费");
        } else {
            content1.setText("访客预约");
            content2.setText("我的小区");
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click closes the menu first. The cancel view never reaches the listener,
                // and the two content views do.
                dismiss();
                if (listener != null && v.getId() != R.id.dialog_view_cancel) {
                    listener.onBtnClick(v);
                }
            }
        };
        content1.setOnClickListener(click);
        content2.setOnClickListener(click);
        view.findViewById(R.id.dialog_view_cancel).setOnClickListener(click);
        show(activity, view, true);
    }

    /**
     * 关闭当前提示框
     */
    public static void dismiss() {
        // Exceptions from dismissing, such as a window that is already gone, are caught. The slot
        // is cleared anyway, so a later call starts fresh.
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    private static AnimationDrawable showToast(Activity activity, String msg, int iconRes, boolean cancelable) {
        dismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_toast, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_toast_icon);
        ((TextView) view.findViewById(R.id.tv_toast_msg)).setText(msg);
        Drawable drawable = null;
        // An icon id of -1 hides the image, and no drawable is returned.
        if (iconRes == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(iconRes);
            drawable = icon.getDrawable();
        }
        show(activity, view, cancelable);
        // Only an animation icon is handed back so the caller can start it; any other drawable
        // gives null.
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }

    private static void show(Activity activity, View view, boolean cancelable) {
        // Overwrites the slot, so the caller must already have dismissed the previous dialog.
        dialog = new Dialog(activity, R.style.my_dialog_style);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // Outside touches never close these prompts, whatever the cancelable setting.
        dialog.setCanceledOnTouchOutside(false);
        // A finishing Activity leaves the dialog stored but unshown, so a later dismiss() finds
        // isShowing() false and only clears the slot.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
