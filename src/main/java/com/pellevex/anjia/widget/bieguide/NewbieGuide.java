/*
 * Full-screen guide overlay added to the activity's decor view. Highlight views are paired by
 * index with a shape. Each draw re-reads their screen positions, fills the overlay with
 * translucent black and clears a circle or rectangle over each; the same rectangles are hit-tested
 * when a touch ends. The overlay consumes every touch, so the screen below stays unusable until
 * remove or recycler takes it off.
 */
package com.pellevex.anjia.widget.bieguide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导层：盖在整个界面上的半透明遮罩，高亮的控件处挖空（形状 CIRCULAR 为圆，否则为矩形），
 * 其上放引导图文。点高亮处（或 setEveryWhereTouchable(true) 时点任意处）回调 OnHighLightClickListener。
 */
public class NewbieGuide extends RelativeLayout {
    public static final int CIRCULAR = 0;
    public static final int RECTANGULAR = 1;
    private Activity activity;
    private List<View> highLightViews = new ArrayList<>();
    private List<Integer> shapes = new ArrayList<>();
    private List<RectF> holes = new ArrayList<>();
    private boolean everyWhereTouchable;
    private OnHighLightClickListener onHighLightClickListener;
    private View mGuideView;
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewbieGuide(Activity activity) {
        super(activity);
        this.activity = activity;
        // ViewGroups skip onDraw by default; without this the dim layer and holes would not be
        // drawn.
        setWillNotDraw(false);
        // The software layer gives the view its own bitmap, so the CLEAR paint erases the dim fill
        // to transparent within it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public NewbieGuide addHighLightView(View view, int shape) {
        // Views and shapes are parallel lists, and onDraw reads shapes.get(i) for holes.get(i), so
        // both must grow together.
        highLightViews.add(view);
        shapes.add(shape);
        return this;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Each child added through this overload replaces the remembered guide view, so only the
        // last one is kept.
        mGuideView = child;
        super.addView(child, params);
    }

    public NewbieGuide setEveryWhereTouchable(boolean everyWhereTouchable) {
        this.everyWhereTouchable = everyWhereTouchable;
        return this;
    }

    public void setHighLightClick(OnHighLightClickListener listener) {
        this.onHighLightClickListener = listener;
    }

    public void setmGuideView(View guideView) {
        this.mGuideView = guideView;
    }

    /** 盖到当前界面上；animate 为真时淡入 */
    public void show(boolean animate) {
        // Already attached or finishing: nothing happens, so repeated calls add the overlay only
        // once.
        if (getParent() != null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (animate) {
            setAlpha(0f);
            // Fades in over 300 ms from fully transparent.
            animate().alpha(1f).setDuration(300).start();
        }
    }

    public void remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Unlike remove, this also drops the child views, the highlight lists and the guide view
     * reference.
     */
    public void recycler() {
        remove();
        removeAllViews();
        highLightViews.clear();
        shapes.clear();
        mGuideView = null;
    }

    /**
     * Converts each highlight's screen position into overlay coordinates by subtracting the
     * overlay's own position. A view at (100, 300) with the overlay at (0, 60) gives a hole
     * starting at (100, 240).
     */
    private void computeHoles() {
        holes.clear();
        int[] self = new int[2];
        getLocationOnScreen(self);
        int[] loc = new int[2];
        for (View view : highLightViews) {
            view.getLocationOnScreen(loc);
            float left = loc[0] - self[0];
            float top = loc[1] - self[1];
            holes.add(new RectF(left, top, left + view.getWidth(), top + view.getHeight()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeHoles();
        canvas.drawColor(Color.argb(160, 0, 0, 0));
        for (int i = 0; i < holes.size(); i++) {
            RectF hole = holes.get(i);
            if (shapes.get(i) == CIRCULAR) {
                // The radius is half the larger side, so an 80x40 view gets a 40px-radius circle
                // that spills past its short sides.
                canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, clearPaint);
            } else {
                canvas.drawRect(hole, clearPaint);
            }
        }
        // Children are drawn after onDraw, so the guide content sits on top of the dim layer and
        // holes.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Holes come from the last draw. A circular hole is tested by its view's bounding
            // rectangle, not by the drawn circle.
            boolean hit = everyWhereTouchable;
            for (RectF hole : holes) {
                if (hole.contains(event.getX(), event.getY())) {
                    hit = true;
                }
            }
            if (hit && onHighLightClickListener != null) {
                onHighLightClickListener.onHighLightClick();
            }
        }
        // 引导层挡住下面的界面
        return true;
    }

    public interface OnHighLightClickListener {
        void onHighLightClick();
    }
}
