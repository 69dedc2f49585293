/*
 * Draws a slide-to-unlock control: a rounded grey track with a growing ripple highlight and hint
 * text, a round knob dragged to the right, a yellow fill behind it, and a lock image beside the
 * track that rotates as the fill grows. initView() fixes every size from the two bitmaps,
 * onTouchEvent() moves the knob and fill, and onDraw() paints from these shared fields and reposts
 * itself for the ripple. Releasing past 70% of the travel broadcasts OPEN_LOCK, otherwise
 * SHUT_LOCK, and openSuccess() or openFail() let outside code snap the view to open or closed.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;

import org.xutils.common.util.LogUtil;

/**
 * 滑动开锁视图
 *
 */
public class LockView extends AppCompatImageView {
	private static final String TAG = "LockView";
	//发送开锁广播
	public static final String OPEN_LOCK = "com.pellevex.anjia.open";
	//发送锁门广播
	public static final String SHUT_LOCK = "com.pellevex.anjia.shut";
	
	/**
	 * circlePaint1 paints the inner lock ring and is swapped between circlePaint, its original
	 * grey, and circlePaint3, a yellow whose alpha follows the drag.
	 */
	private Paint bitmapPaint, circlePaint1, circlePaint2, circlePaint3,
			roundRectPaint1, roundRectPaint2, roundRectPaint3, roundRectPaint4,
			roundRectPaint5, dragButtonPaint, textPaint;
	//锁图片
	private Bitmap imgLock;
	//背景图片
	private Bitmap imgBackground;
	//图片宽高
	private int backgroundWidth, backgroundHeight;
	//视图宽高
	private int viewWidth, viewHeight;
	//解锁按钮距离背景图片的长度
	private int lockOffset = 100;
	//锁解锁时的角度
	private float rotAngle;
	//锁的y坐标，锁心的x,y坐标
	private int lockY, lockInnerCircleX, lockInnerCircleY;
	private RectF rectF;
	//滑动最大偏移量(滑动按钮x坐标最大值)
	private int slideOffsetMax;
	//滑动按钮当前x坐标
	private float slideOffsetLeft;
	//拖动区域宽度
	private float roundRectWidth;
	//矩阵
	private Matrix matrix;
	//涟漪波波的宽度
	private int rippleWidth1, rippleWidth2, rippleWidth3;
	//圆形绘制板子
	private Paint circlePaint;
	//是否在拖动
	private boolean isDrag;
	private float firstX;
	private float preX;

	/**
	 * Fraction of the track covered by the fill, from 0 to 1; it sets the lock rotation (times 180
	 * degrees) and the alpha of circlePaint3.
	 */
	private float specificValue;
	/**
	 * Fill colour; it stays 0, fully transparent, until the first drag sets it to yellow.
	 */
	private int color;
	//是否开门，是否准备好界面
	public boolean isOpen;
	/**
	 * While true the ripple stops growing in onDraw(), as it also does while open or dragging.
	 */
	public boolean onResum;
	//停止涟漪
	private boolean isStop;

	public LockView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
	}

	public LockView(Context context) {
		this(context, null);
	}

	public LockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 初始化变量
	 */
	private void initView() {
		bitmapPaint = new Paint();
		circlePaint1 = new Paint();
		circlePaint2 = new Paint();
		circlePaint3 = new Paint();
		roundRectPaint1 = new Paint();
		roundRectPaint2 = new Paint();
		roundRectPaint3 = new Paint();
		roundRectPaint4 = new Paint();
		roundRectPaint5 = new Paint();
		textPaint = new Paint();
		dragButtonPaint = new Paint();
		bitmapPaint.setAntiAlias(true);// 设置抗锯齿
		circlePaint1.setAntiAlias(true);// 设置抗锯齿
		circlePaint2.setAntiAlias(true);// 设置抗锯齿
		roundRectPaint1.setAntiAlias(true);// 设置抗锯齿
		roundRectPaint2.setAntiAlias(true);// 设置抗锯齿
		roundRectPaint3.setAntiAlias(true);// 设置抗锯齿
		roundRectPaint4.setAntiAlias(true);// 设置抗锯齿
		roundRectPaint5.setAntiAlias(true);// 设置抗锯齿
		textPaint.setAntiAlias(true);// 设置抗锯齿
		dragButtonPaint.setAntiAlias(true);// 设置抗锯齿

		// 圆角矩形的颜色
		roundRectPaint1.setARGB(255, 75, 75, 75);
		roundRectPaint2.setARGB(90, 255, 255, 255);
		roundRectPaint3.setARGB(60, 255, 255, 255);
		roundRectPaint4.setARGB(30, 255, 255, 255);

		circlePaint1.setARGB(255, 116, 116, 116);
		circlePaint1.setStyle(Paint.Style.STROKE);
		circlePaint1.setStrokeWidth(15);

		circlePaint2.setARGB(200, 236, 236, 236);
		circlePaint2.setStyle(Paint.Style.STROKE);
		circlePaint2.setStrokeWidth(12);

		circlePaint3.setStyle(Paint.Style.STROKE);
		circlePaint3.setStrokeWidth(15);

		// 绘制文字设置
		textPaint.setTextSize(20 * getResources().getDisplayMetrics().density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
		textPaint.setXfermode(mode);

		dragButtonPaint.setARGB(245, 255, 255, 255);

		// Keeps the original ring paint so flushStatus() can restore it after drags replace
		// circlePaint1.
		circlePaint = circlePaint1;

		imgLock = BitmapFactory.decodeResource(getResources(), R.drawable.img_lock);
		imgBackground = BitmapFactory.decodeResource(getResources(), R.drawable.img_lock_gray_background);

		backgroundWidth = imgBackground.getWidth();
		// The track height adds 6 dp to the bitmap height, and every vertical position below
		// derives from this padded height.
		backgroundHeight = imgBackground.getHeight() + dip2px(6);

		rippleWidth1 = imgBackground.getHeight() + 20;

		// Fixed view size: track, 100 px gap, lock bitmap and 30 px spare across; track plus 25 dp
		// down. onMeasure() reports exactly this and ignores the parent's specs.
		viewWidth = (backgroundWidth + imgLock.getWidth()) + lockOffset + 30;
		viewHeight = (backgroundHeight + dip2px(25));

		lockY = (backgroundHeight - imgLock.getHeight()) / 2;

		lockInnerCircleX = backgroundWidth + lockOffset + imgLock.getHeight() / 2;
		// This reduces to backgroundHeight / 2, the vertical centre of the track.
		lockInnerCircleY = (imgLock.getHeight() + backgroundHeight - imgLock.getHeight()) / 2;

		// The knob centre travels from backgroundHeight / 2 to this value so the whole circle
		// stays inside the track; a 600 by 100 px track gives 50 to 550.
		slideOffsetMax = backgroundWidth - backgroundHeight / 2;

		slideOffsetLeft = backgroundHeight / 2;

		roundRectWidth = imgLock.getWidth();

		rectF = new RectF(0, 0, backgroundWidth, backgroundHeight);

		matrix = new Matrix();
	}

	/**
	 * Setting true ends the redraw loop: the already posted invalidate still runs, but its draw
	 * posts no new one.
	 */
	public void setStop(boolean stop) {
		this.isStop = stop;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Idle only: the ripple grows 2 px per draw and wraps back to the bitmap height once it
		// passes the track width.
		if (!isOpen && !isDrag && !onResum) {
			if (rippleWidth1 <= backgroundWidth) {
				rippleWidth1 += 2;
				rippleWidth2 = rippleWidth1 - 70;
				rippleWidth3 = rippleWidth1 - 140;
			} else {
				rippleWidth1 = imgBackground.getHeight();
			}
		}
		// 上面矩形
		RectF rect1 = new RectF(0, 0, rippleWidth1, backgroundHeight);
		// 矩形
		RectF rect4 = new RectF(0, 0, roundRectWidth, backgroundHeight);

		// 绘制圆角矩形
		canvas.drawRoundRect(rectF, dip2px(30), dip2px(30), roundRectPaint1);
		canvas.drawRoundRect(rect1, dip2px(30), dip2px(30), roundRectPaint2);

		// 绘制提示文字
		canvas.drawText("滑动打开柜门", ((backgroundWidth / 2) + (10 * getResources().getDisplayMetrics().density)), ((backgroundHeight / 2) + (8 * getResources().getDisplayMetrics().density)), textPaint);

		// 设置拖动区域背景颜色
		roundRectPaint5.setColor(color);

		// 画布拉动处理
		circlePaint3.setARGB((int) (255 * specificValue), 255, 240, 0);
		// The fill is drawn after the hint text and covers it, and the knob follows so it always
		// sits on top of the fill.
		canvas.drawRoundRect(rect4, dip2px(30), dip2px(30), roundRectPaint5);

		canvas.drawCircle(slideOffsetLeft, backgroundHeight / 2, backgroundHeight / 2, dragButtonPaint);

		// The lock turns about its own centre, then moves to the right of the track and 10 dp
		// down, where the two rings are centred.
		matrix.setRotate(rotAngle, imgLock.getWidth() / 2, imgLock.getHeight() / 2 + 1);
		matrix.postTranslate((backgroundWidth + lockOffset), (lockY + dip2px(10)));
		canvas.drawBitmap(imgLock, matrix, bitmapPaint);
		canvas.drawCircle(lockInnerCircleX, lockInnerCircleY + dip2px(10), imgLock.getHeight() / 2 + 4 + 1, circlePaint1);
		canvas.drawCircle(lockInnerCircleX, lockInnerCircleY + dip2px(10), imgLock.getHeight() / 2 + 18, circlePaint2);

		rippleRefresh();
	}

	/**
	 * 开锁成功回调
	 */
	public void openSuccess() {
		// Snaps to fully open whatever the knob position, since flushStatus() overwrites all drag
		// values.
		isOpen = true;
		flushView();
		flushStatus();
	}

	/**
	 * 开锁失败回调
	 */
	public void openFail() {
		isOpen = false;
		flushView();
		flushStatus();
	}

	/**
	 * Each draw asks for one more draw 800 ms later, so the ripple moves while the view is drawn and
	 * stops once isStop is set.
	 */
	private void rippleRefresh() {
		if (!isStop) {
			this.postDelayed(new Runnable() {
				@Override
				public void run() {
					invalidate();
				}
			}, 800);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				firstX = event.getX();
				preX = firstX;
				break;

			case MotionEvent.ACTION_MOVE:
				// A move counts as a drag only once the finger is more than 30 px from where it
				// went down; smaller moves leave the knob still.
				if (Math.abs(event.getX() - firstX) > 30) {
					isDrag = true;
				} else {
					isDrag = false;
				}
				// The knob moves by the change since the previous event, not to the finger, and
				// only over the track; drawRoundRect() then clamps it and sizes the fill to the
				// finger position.
				if (event.getX() < backgroundWidth && isDrag) {
					float offset = event.getX() - preX;
					slideOffsetLeft = slideOffsetLeft + offset;
					preX = event.getX();
					drawRoundRect(event.getX());
				}
				break;

			case MotionEvent.ACTION_UP:
				// With slideOffsetMax 550 the knob centre must pass 385 to open; either way a
				// broadcast goes out through the application context and flushStatus() snaps the
				// view to fully open or back to start.
				if (slideOffsetLeft > (slideOffsetMax * 0.7)) {
					isOpen = true;
					LogUtil.d(""+isOpen());
					Intent openLockIntent = new Intent();
					openLockIntent.setAction(OPEN_LOCK);
					AxdApplication.getInstance().sendBroadcast(openLockIntent);
				} else {
					isOpen = false;
					LogUtil.d(""+isOpen());
					Intent shutLockIntent = new Intent();
					shutLockIntent.setAction(SHUT_LOCK);
					AxdApplication.getInstance().sendBroadcast(shutLockIntent);
				}
				isDrag = false;
				flushStatus();
				break;
		}
		// Consuming every event, ACTION_DOWN included, is what keeps the later MOVE and UP events
		// coming to this view.
		return true;
	}

	/**
	 * 绘制拖动区域
	 */
	private void drawRoundRect(float leftPoint) {
		flushView();
		color = Color.parseColor("#FFF000");

		// 当前矩形右边点
		roundRectWidth = leftPoint;
		// Near the end the fill snaps to the full bitmap width, and below 10 px it vanishes. With
		// a 600 px track a finger at 300 px gives specificValue 0.5, a 90 degree rotation and ring
		// alpha 127.
		if (roundRectWidth >= slideOffsetMax) {
			roundRectWidth = imgBackground.getWidth();
		} else if (roundRectWidth < 10) {
			roundRectWidth = 0;
		}

		circlePaint1 = circlePaint3;
		// 占比百分比,当前矩形右边点占整个圆角矩形的百分比，以根据背景色渐变程度
		specificValue = ((roundRectWidth / backgroundWidth));
		rotAngle = specificValue * 180;
		invalidate();

	}

	/**
	 * 刷新状态
	 */
	private void flushStatus() {
		// Puts every drag-derived field at its fully open or fully closed value so the next draw
		// shows a settled state.
		if (isOpen) {
			slideOffsetLeft = slideOffsetMax;
			roundRectWidth = backgroundWidth;
			rotAngle = 180;
			specificValue = 1.0f;
			circlePaint1 = circlePaint3;
		} else {
			slideOffsetLeft = backgroundHeight / 2;
			roundRectWidth = 0f;
			rotAngle = 0;
			specificValue = 0f;
			circlePaint1 = circlePaint;
		}
		invalidate();
	}

	/**
	 * 刷新view
	 */
	private void flushView() {
		// Clamps the knob centre into the range from backgroundHeight / 2 to slideOffsetMax.
		slideOffsetLeft = slideOffsetLeft >= backgroundHeight / 2 ? slideOffsetLeft : backgroundHeight / 2;
		slideOffsetLeft = slideOffsetLeft <= slideOffsetMax ? slideOffsetLeft : slideOffsetMax;
		invalidate();
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Scales by densityDpi / 160 and truncates, so 30 dp at 480 dpi gives 90 px.
		return (int) (metrics.densityDpi / 160f * dpValue);
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean open) {
		isOpen = open;
	}

	public boolean isOnResum() {
		return onResum;
	}

	public void setOnResum(boolean onResum) {
		this.onResum = onResum;
	}
}
