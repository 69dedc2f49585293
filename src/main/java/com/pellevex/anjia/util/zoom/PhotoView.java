/*
 * Shows an ImageView's drawable through two matrices. baseMatrix fits and centers the image in the
 * view, and suppMatrix holds the user's zoom and pan. Their product in drawMatrix is what
 * setImageMatrix receives. A pinch scales suppMatrix around the focus, kept between 1 and
 * MAX_SCALE. A double tap toggles between 1 and MAX_SCALE at the tap point. A drag pans only while
 * zoomed in. After pinch and drag, checkBounds re-centers or pins the edges before the matrix is
 * applied. A new drawable or view size rebuilds the fit.
 */
package com.pellevex.anjia.util.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动
 */
public class PhotoView extends ImageView {

    /**
     * This is the largest zoom relative to the fitted size.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The superclass setter is called directly, because this class's own setScaleType ignores
        // its argument.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only uniform scaling is applied, so the X scale read here also stands for Y.
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Ignores zooming in at the maximum and zooming out at the fitted size.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > 1f || factor > 1f)) {
                    // Clamps the factor so the scale stays within 1 to 3. For example, scale 2.5
                    // with factor 1.5 becomes min(1.5, 1.2) = 1.2, giving 3.0.
                    factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // Bounds are corrected before drawing, so the uncorrected position is never
                    // shown.
                    checkBounds();
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                // Any zoom above 1 goes back to 1. Otherwise the target is MAX_SCALE.
                final float target = getScale() > 1f ? 1f : MAX_SCALE;
                final float x = e.getX();
                final float y = e.getY();
                Runnable zoom = new Runnable() {
                    @Override
                    public void run() {
                        if (target == 1f) {
                            // reset also clears the translation, so the image returns to its
                            // fitted, centered place.
                            suppMatrix.reset();
                        } else {
                            // The factor uses the scale at run time. For example, from scale 1 it
                            // is 3, centered on the tap.
                            float factor = target / getScale();
                            suppMatrix.postScale(factor, factor, x, y);
                        }
                        applyMatrix();
                    }
                };
                // The zoom runs later, through SDK16.postOnAnimation on API 16 and above or
                // through post otherwise. That is why the target and tap point are captured in
                // final variables.
                if (Build.VERSION.SDK_INT >= 16) {
                    SDK16.postOnAnimation(PhotoView.this, zoom);
                } else {
                    post(zoom);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // No panning happens at the fitted scale.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-dx, -dy);
                    checkBounds();
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors. Returning true claims the whole gesture, so the move
        // and second-tap events keep arriving.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * External scale types are ignored, so the view always stays in MATRIX mode.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // 始终以矩阵显示，图片按 FIT_CENTER 放入
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调用，此时矩阵还未创建
        if (suppMatrix != null) {
            // A new drawable drops any zoom or pan, then refits.
            suppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same guard as in setImageDrawable. The fit depends on the view size, so it is rebuilt on
        // every size change.
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    /**
     * Reads only suppMatrix, so 1 means the fitted size, whatever the base scale.
     */
    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片居中适应视图
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a view size or an intrinsic drawable size, base stays identity. CENTER scales
        // uniformly and centers. For example, a 1000x500 image in a 500x500 view is scaled by 0.5
        // to 500x250 and offset 125 down.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // Applies the result so that the new base matrix is shown at once.
        applyMatrix();
    }

    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Maps the drawable's intrinsic rectangle through base then supp to get where it lands on
        // screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        float w = getWidth();
        float h = getHeight();
        float dx = 0;
        float dy = 0;
        // A rectangle narrower than the view is centered. A wider one is shifted so that no gap
        // shows at an edge. For example, with w = 500 and a 600-wide rectangle at 20 to 620, dx =
        // -20.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        // The shift is post-applied to suppMatrix in view coordinates. Callers still have to call
        // applyMatrix afterwards.
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        // Base is applied first and supp after it, so zoom and pan work in view coordinates on top
        // of the fit.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
