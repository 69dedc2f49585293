/*
 * Bottom-sheet picker built on BasePickerView: the content is inflated into contentContainer, the
 * Back key closes the sheet while it is showing, and subclasses get a hook once the show animation
 * ends.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.bigkoo.pickerview.view.BasePickerView;

/**
 * 底部弹出的选择框
 */
public class BottomSelectListView extends BasePickerView implements View.OnKeyListener {
    public BottomSelectListView(Context context,int resLayoutId) {
        super(context);
        // The layout is attached to contentContainer, the container that BasePickerView provides.
        LayoutInflater.from(context).inflate(resLayoutId, contentContainer);
        contentContainer.setOnKeyListener(this);
    }
    public BottomSelectListView(Context context) {
        super(context);
        contentContainer.setOnKeyListener(this);
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isOnKey = false;
        // Back is consumed only while the sheet is showing; otherwise false is returned so the key
        // event carries on to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
            isOnKey = true;
        }
        return isOnKey;
    }
    @Override
    public Animation getInAnimation() {
        Animation animation = super.getInAnimation();
        // An Animation holds a single listener, so this replaces any listener already set on the
        // base animation and relays its end to onAnimationEnd.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                BottomSelectListView.this.onAnimationEnd();
            }
        });
        return animation;
    }
    /**
     * 显示动画结束后执行的方法
     */
    protected void onAnimationEnd(){
    }
}
