/*
 * Shows a modal loading dialog built in code and closes it by itself if it is still up fifteen
 * seconds after it was last shown. showMyDialog shows the dialog and restarts a main-thread timer,
 * and closeMyDialog cancels the timer and dismisses the dialog. If the timer fires while the
 * dialog is showing, the dialog is closed and the timeout listener, if set, is called. A dialog
 * built on the application context is rebuilt for the activity passed to the first showMyDialog
 * call.
 */
package com.pellevex.anjia.market.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;

/**
 * 请求时的"加载中"对话框；超过 TIME_OUT 仍未关闭时自动关闭并回调 RequestTimeOut
 */
public class DialogAsyncTask {

    public interface RequestTimeOut {
        void requestTimeOut();
    }

    /**
     * In milliseconds, so 15000 is fifteen seconds counted from the latest showMyDialog call.
     */
    private static final long TIME_OUT = 15000;
    private Dialog ad;
    private RequestTimeOut requestTimeOut;
    /**
     * Bound to the main looper so the timeout runs on the UI thread whichever thread created this
     * object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            // The check skips the callback when the dialog was already closed, so the listener
            // fires only for a dialog still on screen.
            if (ad != null && ad.isShowing()) {
                closeMyDialog();
                if (requestTimeOut != null) {
                    requestTimeOut.requestTimeOut();
                }
            }
        }
    };

    /** The back-key listener set on the dialog, kept for a dialog made again for an activity. */
    private DialogInterface.OnKeyListener keyListener;

    /** activity may still be null (a pager's fragment not yet attached): the dialog is then made again when first shown. */
    public DialogAsyncTask(Activity activity) {
        ad = create(activity != null ? activity : AxdApplication.getInstance());
    }

    private Dialog create(Context context) {
        Dialog dialog = new Dialog(context) {
            @Override
            public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
                // A listener set from outside through getAd() is recorded here, so create can put
                // it on a rebuilt dialog.
                keyListener = onKeyListener;
                super.setOnKeyListener(onKeyListener);
            }
        };
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        // Null for the first dialog. For a rebuilt one this carries over the back-key listener of
        // the previous dialog.
        dialog.setOnKeyListener(keyListener);
        // The owner is set only for an Activity context, which lets showMyDialog detect an
        // application-context dialog by its null owner.
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        return dialog;
    }

    public void showMyDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (ad.getOwnerActivity() == null) {
            ad = create(activity);
        }
        if (!ad.isShowing()) {
            ad.show();
        }
        // Removing the timer first keeps only one timeout pending, so repeated calls count the
        // fifteen seconds from the last call.
        handler.removeCallbacks(timeOutTask);
        handler.postDelayed(timeOutTask, TIME_OUT);
    }

    public void closeMyDialog() {
        handler.removeCallbacks(timeOutTask);
        if (ad.isShowing()) {
            // Dismiss can throw IllegalArgumentException once the dialog's screen is gone. It is
            // swallowed so that closing late does not throw.
            try {
                ad.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在界面已关闭
            }
        }
    }

    public Dialog getAd() {
        return ad;
    }

    public void setRequestTimeOutListener(RequestTimeOut requestTimeOut) {
        this.requestTimeOut = requestTimeOut;
    }
}
