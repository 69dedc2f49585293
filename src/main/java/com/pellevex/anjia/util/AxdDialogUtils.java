/*
 * Builds Android dialogs from a layout resource using the app's dialog style. Two factories create
 * unshown dialogs that differ only in whether an outside touch closes them. Two helpers fill the
 * shared dialog_simple layout with a title, a message and two buttons and then show it: one offers
 * a jump to the app's system settings page, the other calls back on the right button. Both helpers
 * depend on dialog_simple containing tv_title, tv_msg, btn_left and btn_right.
 */
package com.pellevex.anjia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.dialog.BaseDialog;

/**
 * 以布局创建的对话框
 */
public class AxdDialogUtils extends Dialog {

    /**
     * The content view is set in the constructor, so findViewById works right after construction
     * and before show().
     */
    public AxdDialogUtils(Context context, int layoutRes) {
        super(context, R.style.my_dialog_style);
        setContentView(layoutRes);
    }

    /**
     * 以布局创建对话框（未显示），点外部可关闭
     */
    public static AxdDialogUtils getDialog(Context context, int layoutRes) {
        AxdDialogUtils dialog = new AxdDialogUtils(context, layoutRes);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 以布局创建对话框（未显示），点外部不关闭
     */
    public static AxdDialogUtils getDialogNotTouchOutside(Context context, int layoutRes) {
        AxdDialogUtils dialog = new AxdDialogUtils(context, layoutRes);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 权限被拒绝时提示，可去应用设置页授权
     */
    public static Dialog gotoAppPermissionDialog(final Activity activity, String msg) {
        // Built so a touch outside cannot close it, leaving only the two buttons to end the
        // prompt.
        final AxdDialogUtils dialog = getDialogNotTouchOutside(activity, R.layout.dialog_simple);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("提示");
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
        ((TextView) dialog.findViewById(R.id.btn_left)).setText("取消");
        ((TextView) dialog.findViewById(R.id.btn_right)).setText("去设置");
        // The left button only closes the dialog and nothing else happens.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the settings screen is launched, so it is already
                // gone when the user comes back.
                dialog.dismiss();
                // The "package" URI built from this app's own package name makes the system open
                // this app's details page, where its permissions can be granted.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        // When the activity is finishing, showing would attach to a dying window, so the dialog is
        // returned without being shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 两个按钮的提示框并显示：左按钮关闭，右按钮关闭后回调 listener
     */
    public static BaseDialog showTwoBtnAlert(Activity activity, String title, String msg, String[] btns, final View.OnClickListener listener) {
        // The builder's show() displays the dialog at once; btns needs at least two entries,
        // otherwise btns[1] throws ArrayIndexOutOfBoundsException.
        final BaseDialog dialog = new BaseDialog.Builder(activity)
                .setContentView(R.layout.dialog_simple)
                .setText(R.id.tv_title, title)
                .setText(R.id.tv_msg, msg)
                .setText(R.id.btn_left, btns[0])
                .setText(R.id.btn_right, btns[1])
                .show();
        // Left button closes only and never calls the listener.
        dialog.setOnClickListener(R.id.btn_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.btn_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the listener receives the clicked right-button
                // view; with a null listener the click just closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return dialog;
    }
}
