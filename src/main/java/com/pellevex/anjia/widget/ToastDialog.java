/*
 * A dialog that shows a single line of text and dismisses itself after showTime milliseconds, like
 * a toast. The timer is posted when the dialog is shown and removed when it is dismissed, so a
 * manual dismiss cancels the pending one. Auto-dismiss is armed only when the dialog is built with
 * an Activity context; with any other context thread stays null, and the dialog stays until it is
 * dismissed.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;

@SuppressWarnings("ALL")
public class ToastDialog extends MyBaseDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private TextView textView;
    private Handler mHandler = new Handler();
    private Activity context;
    private DialogRunnable thread;
    /**
     * Delay in milliseconds. onShow reads it then, so setShowTime affects the next show.
     */
    private long showTime = 2000;

    public ToastDialog(Context context) {
        super(context, R.style.no_transition_dialog);
        View mView = View.inflate(context, R.layout.dailog_add_room_failure_hint2, null);
        textView = (TextView) mView.findViewById(R.id.tv_hint);
        setContentView(mView);
        setOnShowListener(this);
        setOnDismissListener(this);
        if (context instanceof Activity) {
            this.context = (Activity) context;
            thread = new DialogRunnable();
        }
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // No timer is posted if the Activity is already finishing.
        if (thread != null && !context.isFinishing()) {
            mHandler.postDelayed(thread, showTime);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (thread != null) {
            mHandler.removeCallbacks(thread);
        }
    }

    private class DialogRunnable implements Runnable {
        @Override
        public void run() {
            // Checked again at run time, because the Activity may have started finishing during
            // the delay.
            if (!context.isFinishing()) {
                ToastDialog.this.dismiss();
            }
        }
    }

}
