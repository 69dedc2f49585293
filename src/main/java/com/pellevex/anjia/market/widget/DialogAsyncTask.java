package com.pellevex.anjia.market.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求时的"加载中"对话框；超过 TIME_OUT 仍未关闭时自动关闭并回调 RequestTimeOut
 */
public class DialogAsyncTask {

    public interface RequestTimeOut {
        void requestTimeOut();
    }

    private static final long TIME_OUT = 15000;
    private Dialog ad;
    private RequestTimeOut requestTimeOut;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            if (ad != null && ad.isShowing()) {
                closeMyDialog();
                if (requestTimeOut != null) {
                    requestTimeOut.requestTimeOut();
                }
            }
        }
    };

    public DialogAsyncTask(Activity activity) {
        ad = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("加载中...");
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        ad.setContentView(layout);
        ad.setCanceledOnTouchOutside(false);
    }

    public void showMyDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!ad.isShowing()) {
            ad.show();
        }
        handler.removeCallbacks(timeOutTask);
        handler.postDelayed(timeOutTask, TIME_OUT);
    }

    public void closeMyDialog() {
        handler.removeCallbacks(timeOutTask);
        if (ad.isShowing()) {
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
