// Replacement for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves:
// a panel that slides up from the bottom of the activity over a dimmed screen. Subclasses put their
// views into contentContainer; a tap on the dimmed part closes a cancelable picker.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * Adds a full-screen dim layer holding a white bottom container to the activity's content view on
 * show(). dismiss() starts the slide-down and removes the layer 300 ms later, then calls the
 * dismiss listener. Meanwhile the dismissing flag keeps isShowing() false, so repeated dismiss()
 * calls do nothing until then.
 */
public class BasePickerView {
    private static final long ANIMATION_MILLIS = 300;

    protected ViewGroup contentContainer;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private OnDismissListener onDismissListener;
    private boolean dismissing;

    public BasePickerView(Context context) {
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(0xffffffff);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        if (isShowing()) return;
        dismissing = false;
        decorView.addView(rootView);
        contentContainer.startAnimation(getInAnimation());
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return rootView.getParent() != null && !dismissing;
    }

    public void dismiss() {
        if (!isShowing()) return;
        dismissing = true;
        contentContainer.startAnimation(getOutAnimation());
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                dismissing = false;
                if (onDismissListener != null) onDismissListener.onDismiss(BasePickerView.this);
            }
        }, ANIMATION_MILLIS);
    }

    public BasePickerView setCancelable(boolean cancelable) {
        rootView.setOnClickListener(cancelable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
        rootView.setClickable(true);
        return this;
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public Animation getInAnimation() {
        return slide(1f, 0f);
    }

    public Animation getOutAnimation() {
        return slide(0f, 1f);
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIMATION_MILLIS);
        return a;
    }
}
