/*
 * Small red rounded label showing a count, meant to sit in a corner of an image. setTargetView
 * joins the image's FrameLayout parent directly. Otherwise it swaps the image out of its parent
 * for a new FrameLayout at the same index, holding both image and badge. setBadgeCount hides the
 * badge for counts of zero or below.
 */
package com.pellevex.anjia.widget.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 角标：红底白字的数字，挂在目标图片的角上（目标被包进一个 FrameLayout）。数量为 0 时隐藏。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // 4dp padding converted to pixels; the 20dp corner radius below is converted the same way,
        // so the shape looks alike on every density.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(20 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
        // Top-right by default. setBadgeGravity casts these params to FrameLayout.LayoutParams, so
        // params of another type set later would throw ClassCastException there.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // The text is set even when the badge is hidden, so a count of 0 or below still sits as
        // text in the gone view.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setTargetView(ImageView target) {
        // A view can have only one parent, and addView would throw IllegalStateException, so the
        // badge is detached from any earlier parent first.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewParent parent = target.getParent();
        // If the image has no ViewGroup parent, for example before it is attached, the badge stays
        // detached.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The index is read before removal so the wrapper goes back in the image's old place.
            int index = group.indexOfChild(target);
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The wrapper takes over the params the image had in the old parent; the image gets
            // plain wrap-content params inside the wrapper.
            container.setLayoutParams(target.getLayoutParams());
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(target);
            container.addView(this);
            group.addView(container, index);
        }
    }
}
