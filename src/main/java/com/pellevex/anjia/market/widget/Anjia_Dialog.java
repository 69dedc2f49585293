/*
 * A non-cancelable dialog shell with a title, a centred content area and OK/cancel buttons,
 * inflated from a fixed layout and style. Callers fill the content through addDialogView or
 * cleasView and wire the buttons through the getters. onKeyDown handles the back key using
 * goneBackDown, isBack, the OnDownBackListener and isFinish. These decide whether the key is
 * swallowed, the dialog closes, a callback runs, or the owning activity finishes one second later.
 */
package com.pellevex.anjia.market.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class Anjia_Dialog extends Dialog {
    TextView title;
    public boolean isFinish;
    LinearLayout lLayout;
    Activity activity;
    /**
     * dialog 弹出layout的id
     */
    int layout_id;
    Button ok, ng;
    View my_view;
    EditText my_et;
    public boolean isBack = true;
    public boolean isDownBack = false;
    boolean goneBackDown = false;
    OnDialogStateListener onDialogStateListener;
    public interface OnDownBackListener {
        void onDownBack();
    }

    OnDownBackListener mOnDownBackListener;

    public void setOnDownBackListener(OnDownBackListener mOnDownBackListener) {
        this.mOnDownBackListener = mOnDownBackListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (onDialogStateListener!=null){
            // Every window focus change is passed on with the new focus flag, if a state listener
            // is set.
            onDialogStateListener.onDialogDestory(hasFocus);
        }
    }

    /**
     * 不受按了返回键的影响
     */
    public void setGoneBackDown() {
        // After this, onKeyDown consumes back before any dismiss, callback or finish.
        goneBackDown = true;
    }

    /**
     * @param context
     * @param isFinish 如果入退出activity为true;如果不退出activity为false;
     */
    public Anjia_Dialog(Context context, boolean isFinish) {
        super(context, R.style.my_dialog_style);
        // The context must be an Activity, since it is cast here and may be finished later.
        activity = (Activity) context;
        // With a non-null root, inflate attaches the layout to that RelativeLayout and returns it,
        // so my_view is the wrapper and the ids are found inside it.
        my_view = this.getLayoutInflater().inflate(R.layout.dialog_super_layout, new RelativeLayout(context));
        lLayout = (LinearLayout) my_view.findViewById(R.id.dialog_super_layout_layout);

        lLayout.setGravity(Gravity.CENTER);
        ok=(Button) my_view.findViewById(R.id.dialog_super_ok);
        ng=(Button) my_view.findViewById(R.id.dialog_super_off);
        title=(TextView) my_view.findViewById(R.id.dialog_super_layout_title);
        this.isFinish = isFinish;
        // Back and outside touches cannot cancel through the default path; onKeyDown alone decides
        // what back does.
        super.setCancelable(false);
        super.setContentView(my_view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Records whether the latest key press was back; any other key clears it.
            isDownBack = true;
            if (goneBackDown) {
                return true;
            }
            // With isBack true (the default), back dismisses first, then the listener or finish
            // logic below still runs.
            if (isBack)
                dismiss();
            // A listener takes precedence over isFinish and consumes the key; without one,
            // isFinish true finishes the activity 1000 ms later and the key still goes to super.
            if (mOnDownBackListener != null) {
                mOnDownBackListener.onDownBack();
                return true;
            } else if (isFinish) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        activity.finish();
                    }
                }, 1000);
            }
        }else {
            isDownBack = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 去除底部按钮
     */
    public void delectorButton() {
        // GONE removes the whole button bar from layout, while the single-button methods below use
        // INVISIBLE and keep the space.
        findViewById(R.id.dialog_super_layout_button_layout).setVisibility(View.GONE);
    }

    /**
     * 去除肯定键
     */
    public void goneOkButton() {
        findViewById(R.id.dialog_super_ok).setVisibility(View.INVISIBLE);
    }

    public void goneNgButton() {
        // Hides the cancel button and its divider together; showNgButton restores both.
        findViewById(R.id.verlin).setVisibility(View.INVISIBLE);
        findViewById(R.id.dialog_super_off).setVisibility(View.INVISIBLE);
    }

    public void showNgButton() {
        findViewById(R.id.verlin).setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_super_off).setVisibility(View.VISIBLE);
    }

    public void cleasView() {
        lLayout.removeAllViews();
    }

    public void addDialogView(View v) {
        lLayout.addView(v);

    }

    public void setTitleText(String s) {
        title.setText(s);
    }

    public Button getOkButton() {
        return ok;
    }

    public Button getNgButton() {
        return ng;
    }
    public void setOkButtonText(String s){
        ok.setText(s);
    }
    public void setOnDialogStateListener(OnDialogStateListener onDialogStateListener){
        this.onDialogStateListener=onDialogStateListener;
    }

    public void setNgButtonText(String s) {
        ng .setText(s);
    }
}
