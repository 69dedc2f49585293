/*
 * An ImageView that draws a handrail bitmap turned about a pivot near its bottom-right corner,
 * between 0 and 90 degrees, and uses a four-cornered region that turns with it as its touch
 * target. onMeasure fixes the pivot and the unturned corner points once, openBrake and closeBrake
 * step rotAngle one frame at a time through repeated post calls, measureRectRange turns the
 * corners to match, and onDraw rebuilds the hit region from them before rotating the canvas. A
 * down press inside the region does not move the rail itself; it only tells the listener to open
 * or close, according to isOpen. isCanMove lets only one animation run at a time.
 */
package com.pellevex.anjia.widget.rotview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomOnClickListener;

import org.xutils.common.util.LogUtil;

public class RotHandRail extends ImageView {
    private Path mPath;  //绘制路径
    private float rotAngle = 0f;   //曲线旋转角度   0到90
    private float rotX, rotY;   //旋转中心的坐标
    private float rotSpeed = 1f;    //旋转角度变化速率
    private final float BASIC_SPEED = 1.5f;   //基础速率
    /**
     * Screen width divided by 1080, used to scale the pixel offsets; on a 720 px wide screen it is
     * about 0.667, so OFFSET of 30 becomes 20 px.
     */
    private float offsetMultiple;


    private final int SLIDE_OFFSET_MIN = 1;    //有效触摸的最小值
    private final int OFFSET = 30;
    private float firstX;
    private float firstY;
    private boolean isDrag = false;
    private boolean isCanMove = true;   //是否可以启动
    private boolean isOpen;   //是否开启状态


    /**
     * Current corners of the hit area, turned by rotAngle, which onDraw reads to build the path.
     */
    private float[] leftTop = new float[2];
    private float[] leftBottom = new float[2];
    private float[] rightTop = new float[2];
    private float[] rightBottom = new float[2];
    /**
     * Corners at 0 degrees, kept so each animation frame turns the originals and not the already
     * turned points.
     */
    private float[] leftTop1 = new float[2];
    private float[] leftBottom1 = new float[2];
    private float[] rightTop1 = new float[2];
    private float[] rightBottom1 = new float[2];
    private Region region = new Region();  //路径的不规则形状
    private int handrailWeigth;
    private int handrailHeight;
    long current_move_time = 0L;
    long upTime = 0L;

    private CustomOnClickListener mCustomOnClickListener;

    public void setCustomOnClickListener(CustomOnClickListener customOnClickListener) {
        mCustomOnClickListener = customOnClickListener;
    }

    public RotHandRail(Context context) {
        this(context, null);

    }

    public RotHandRail(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RotHandRail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        int width = display.getWidth();

        offsetMultiple = (float)(width/1080.0);
        initView();
    }

    private void initView() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bitmap's size is read here; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.img_brake_handrail, options);
        handrailWeigth = options.outWidth;
        handrailHeight = options.outHeight;

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The cast needs the view to sit in a RelativeLayout, or it throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        LogUtil.d(getWidth()  + ":" + getPaddingBottom() + ":" + getHeight());
        int width = getWidth();
        int height = getHeight();
        // Early in layout getWidth and getHeight can still be 0, so the size saved from the last
        // good pass is used.
        if(width == 0 && height == 0){
            width = Constant.AxdParameter.width;
            height = Constant.AxdParameter.height;
        }

        /*
      当前旋转角度为0°时曲线的旋转中心坐标
      */
        //指定画布的锚点
        rotX = width - (offsetMultiple*OFFSET);
        rotY = height - getPaddingBottom() - (offsetMultiple*OFFSET);
        // The pivot sits 30 scaled px in from the right edge and above the bottom padding; if the
        // view is too small for that, nothing is stored.
        if(rotX < 0 || rotY < 0){
            return;
        }

        Constant.AxdParameter.width = width;
        Constant.AxdParameter.height = height;
        // Runs while leftTop's y is still 0, which is only before the first good pass, so later
        // passes keep the base corners. The band spans from 60 scaled px left of the left margin
        // to 30 past the pivot, and 30 above to 30 below it, for example 60 px tall when the scale
        // is 1.
        if(leftTop[1] <= 0){
            leftTop1 = new float[]{layoutParams.leftMargin - (offsetMultiple*60), rotY - (offsetMultiple*OFFSET)};
            rightTop1 = new float[]{rotX + (offsetMultiple*OFFSET), rotY - (offsetMultiple*OFFSET)};
            rightBottom1 = new float[]{rotX + (offsetMultiple*OFFSET), rotY + (offsetMultiple*OFFSET)};
            leftBottom1 = new float[]{layoutParams.leftMargin - (offsetMultiple*60), rotY + (offsetMultiple*OFFSET)};

            leftTop = leftTop1;
            rightTop = rightTop1;
            leftBottom = leftBottom1;
            rightBottom = rightBottom1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is grown by 5 px on the left and 15 px up and down, unscaled. The region is
        // clipped to the path's bounds, so contains() later matches the shape and not just its
        // box.
        mPath = new Path();
        mPath.moveTo(leftTop[0] - 5, leftTop[1] - 15);
        mPath.lineTo(rightTop[0], rightTop[1] - 15);
        mPath.lineTo(rightBottom[0], rightBottom[1] + 15);
        mPath.lineTo(leftBottom[0] - 5, leftBottom[1] + 15);
        mPath.close();
        RectF rectF = new RectF();
        mPath.computeBounds(rectF, true);
        region.setPath(mPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        // Only the drawing is rotated. The region was built from corners already turned by
        // measureRectRange, so both stay lined up.
        canvas.rotate(rotAngle, rotX, rotY);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //首先判断 Down 点在不在操作区域 . 不在话不再执行.
                LogUtil.d(("Raw" + event.getRawX() + " : " + event.getRawY()));
                LogUtil.d(("X" + event.getX() + ":" + event.getY()));
                firstX = event.getX();
                firstY = event.getY();
                // Only ACTION_DOWN is handled, but the method returns true for every event so the
                // view keeps getting the gesture. firstX and firstY are the start point that
                // measureDistance compares against.
                if (region.contains((int) event.getX(), (int) event.getY())) {
                    isDrag = true;
                    if(isOpen){
                        mCustomOnClickListener.onCloseListener();
                    }else if(!isOpen()){
                        mCustomOnClickListener.onOpenListener();
                    }

                } else {
                    isDrag = false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * 判断滑动是否有效
     */
    private boolean measureDistance(float x, float y) {
        float offsetX = x - firstX;
        float offsetY = y - firstY;
        // The Euclidean length of the move; the inner abs times offsetY still comes to offsetY
        // squared.
        double distance = Math.sqrt(Math.abs(offsetX) * Math.abs(offsetX) + Math.abs(Math.abs(offsetY) * (offsetY)));
        if (distance > SLIDE_OFFSET_MIN) {   //开闭的逻辑  如果是向上滑动并且角度小于 20° 还是关闭状态  那就是打开操作
            // It counts an upward swipe while closed and under 20 degrees, or a downward swipe
            // while open and over 70 degrees, once the move passes 1 px.
            if ((offsetY < 0 && rotAngle < 20 && !isOpen()) || (offsetY > 0 && rotAngle > 70 && isOpen())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭操作
     */
    public void closeBrake() {
        // Clearing isCanMove first makes a call made during any running animation return at once.
        if (isCanMove) {
            isCanMove = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (rotAngle <= 0) {
                        isOpen = false;
                        rotAngle = 0;
                        isCanMove = true;
                    } else {
                        // The runnable posts itself again before stepping, so each frame lowers
                        // the angle by 1.5 and redraws. From 90 that takes 60 frames, and the next
                        // run clamps to 0, sets the state to closed and frees isCanMove.
                        post(this);
                        rotAngle = rotAngle - (BASIC_SPEED * rotSpeed);
                        measureRectRange();
                        invalidate();
                    }
                }
            });
        }

    }

    /**
     * 打开操作
     */
    public void openBrake() {
        if (isCanMove) {
            isCanMove = false;
            post(new Runnable() {
                @Override
                public void run() {
                    // This mirrors closeBrake. Steps of 1.5 from 0 reach 90 after 60 frames, and
                    // only then is isOpen set and rotAngle clamped to exactly 90.
                    if (rotAngle >= 90) {
                        isCanMove = true;
                        isOpen = true;
                        rotAngle = 90;
                    } else {
                        post(this);
                        rotAngle = rotAngle + (BASIC_SPEED * rotSpeed);
                        measureRectRange();
                        invalidate();
                    }
                }
            });
        }
    }

    private void measureRectRange() {
        // New arrays are passed so the base corners in the ...1 fields are never changed.
        leftTop = calculateCoordinate(new float[]{leftTop1[0], leftTop1[1]});
        rightTop = calculateCoordinate(new float[]{rightTop1[0], rightTop1[1]});
        rightBottom = calculateCoordinate(new float[]{rightBottom1[0], rightBottom1[1]});
        leftBottom = calculateCoordinate(new float[]{leftBottom1[0], leftBottom1[1]});
    }

    /**
     * 计算当前点顺着画布的旋转角度所以坐标值
     */
    private float[] calculateCoordinate(float[] original) {
        float[] res = new float[2];
        // The negative angle in this rotation formula turns points clockwise on screen, the same
        // way canvas.rotate does. At 90 degrees a point 100 px left of the pivot maps to 100 px
        // above it.
        float hd = new Float(Math.toRadians(-rotAngle));
        res[0] = new Float((original[0] - rotX) * Math.cos(hd) + (original[1] - rotY) * Math.sin(hd) + rotX);
        res[1] = new Float(-(original[0] - rotX) * Math.sin(hd) + (original[1] - rotY) * Math.cos(hd) + rotY);
        return res;

    }

    private float computationSpeed(long down_time, long up_time, float value) {
        // A float divided by a long gives float division, so equal times give Infinity or NaN and
        // do not throw.
        return value / (up_time - down_time);
    }

    public boolean isOpen() {
        return isOpen;
    }
}
