/*
 * Gives each Gallery child a matrix transform at draw time: a Y-axis rotation and a scale-down
 * that both grow with distance from the centre, capped once that distance reaches actionDistance.
 * The constructor turns on static transformations and custom drawing order, without which the two
 * overrides are not called. The setters only store values and trigger no redraw.
 */
package com.pellevex.anjia.lock.gallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流：居中的一项正常显示，两侧的项按离中心的距离缩小并绕Y轴旋转。
 * actionDistance 是效果达到最大时离中心的距离（Integer.MAX_VALUE 表示按控件宽度的一半计算）。
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {
    private float unselectedScale = 0.75f;
    private float scaleDownGravity = 0.5f;
    private int maxRotation = 60;
    private int actionDistance = Integer.MAX_VALUE;
    private final Camera transformationCamera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // 选中的一项最后画，压在两侧的项上面
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        // If the selected item is not among the visible children, keep the default order.
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        // Example: childCount 5 and selected 1 give the order 0,2,3,4,1. Indices from the selected
        // one onward shift up by one, and the last slot draws the selected child.
        if (i == childCount - 1) {
            return selected;
        }
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Centre of the padded content area in the view's own x coordinates, the same frame as
        // child.getLeft().
        int coverFlowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // Math.max(1, ...) avoids division by zero when the width is still 0 before layout, and it
        // turns a zero or negative actionDistance into 1.
        int distance = actionDistance == Integer.MAX_VALUE ? Math.max(1, coverFlowCenter) : Math.max(1, actionDistance);
        // Positive for children left of centre and clamped to [-1, 1]. Example: width 600, no
        // padding, centre 300; a child centred at 150 gives 0.5, and one centred at 0 gives 1.
        float effect = Math.max(-1f, Math.min(1f, (coverFlowCenter - childCenter) / (float) distance));

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        int width = child.getWidth();
        int height = child.getHeight();

        if (maxRotation != 0) {
            transformationCamera.save();
            transformationCamera.rotateY(effect * maxRotation);
            transformationCamera.getMatrix(matrix);
            transformationCamera.restore();
            // Camera rotates about the origin, so these translations move the pivot to the child's
            // centre; at effect 0.5 and maxRotation 60 the child turns 30 degrees.
            matrix.preTranslate(-width / 2f, -height / 2f);
            matrix.postTranslate(width / 2f, height / 2f);
        }
        if (unselectedScale != 1f) {
            // Example: unselectedScale 0.75 and effect 0.5 give 1 - 0.25*0.5 = 0.875, and at
            // |effect| 1 the scale is 0.75. The pivot sits at height*scaleDownGravity.
            float scale = 1f - (1f - unselectedScale) * Math.abs(effect);
            matrix.postScale(scale, scale, width / 2f, height * scaleDownGravity);
        }
        return true;
    }
}
