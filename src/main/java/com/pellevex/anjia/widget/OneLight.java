/*
 * An image view that draws two white arcs over its logo image and a green progress ring at its
 * edge, and turns taps and holds into listener callbacks. Each touch event builds its own Handler:
 * a press starts a countdown timer that fills the ring and queues a long-click message one second
 * later, and a release either reports the end of the long click or, for a short tap, starts the
 * arc animation. In that animation rotAddARC and rotSubArc hand off to each other, reposting
 * runnables that change ROT_ANGLE and invalidate, so that onDraw reads the new angle. All three
 * listeners must be set before the first touch, because they are called directly.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomOnAnimListener;
import com.pellevex.anjia.listeners.CustomOnLongClickListener;
import com.pellevex.anjia.listeners.CustomOnLongClickUpListener;

public class OneLight extends AppCompatImageView{
	private Paint mPaint;
	//rotation offset of the two outer arcs (starts at 45)
	private int ROT_ANGLE = 45;
	/**
	 * True while the tap animation runs, so a second tap only calls onAnimStartListener and does
	 * not restart the arcs.
	 */
	private boolean isLight;
	//number of completed grow/shrink rounds of the arc animation
	private int rotTimes = 0;
	/**
	 * With 1, the arcs swing up and back twice: the first return to 35 or below finds rotTimes 0
	 * and starts another round, and the second finds rotTimes 1 and ends.
	 */
	private final int MAX_ROT_TIME = 1;
	/**
	 * Used as both the stroke width and the ring's inset, so the centred stroke stays inside the
	 * view; dip2px works here because field initializers run after the super constructor.
	 */
	private final int PRO_WIDTH = dip2px(3);
	private CustomOnAnimListener mCustomOnAnimListener;
	private CustomOnLongClickListener mCustomOnLongClickLisrener;
	private CustomOnLongClickUpListener mCustomOnLongClickUpLisrener;

	public void setCustomOnAnimListener(CustomOnAnimListener customOnAnimListener) {
		this.mCustomOnAnimListener = customOnAnimListener;
	}

	public void setCustomOnLongClickLisrener(CustomOnLongClickListener customOnLongClickLisrener) {
		this.mCustomOnLongClickLisrener = customOnLongClickLisrener;
	}

	public void setCustomOnLongClickUpLisrener(CustomOnLongClickUpListener customOnLongClickUpLisrener) {
		this.mCustomOnLongClickUpLisrener = customOnLongClickUpLisrener;
	}

	//inset of the rectangle holding the two outer arcs
	private final int ARC_OFFSET = dip2px(8);
	private Paint textPaint;
	private Paint progressPaint;
	//sweep angle of the progress ring
	private float percent = 0;
	private final String PRO_COLOR = "#58EBC6";
	private boolean isDrawLine = true;
	private boolean isLongTouch = false;
	/**
	 * Starts true so that no long click can fire before the first press; ACTION_DOWN clears it,
	 * and the CANCEL message or ACTION_CANCEL sets it again.
	 */
	private boolean cancelLongTouch = true;
	private long current_move_time;
	private final int LONG_TOUCH = 123;
	private final int CANCEL = 321;
	private final int START_PRO = 233;
	private final int DELAYED_TIME = 1000;
	private long upTime;
	private CountDownTimer mDownTimer;
	private Handler mPressHandler;

    /**
     * Only takes effect on the next redraw, because it does not invalidate.
     */
    public void setDrawLine(boolean drawLine) {
        isDrawLine = drawLine;
    }

	public OneLight(Context context) {
		this(context, null);
	}

	public OneLight(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public OneLight(Context context, AttributeSet attrs,
					int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mPaint = new Paint();
		textPaint = new Paint();
		progressPaint = new Paint();
		setImageResource(R.drawable.img_mainui_logo_befor);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		// In pixels, unlike the dp-scaled progress stroke.
		mPaint.setStrokeWidth(2.5f);
		mPaint.setStyle(Paint.Style.STROKE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(dip2px(11));
		textPaint.setTextAlign(Paint.Align.CENTER);
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(Color.parseColor(PRO_COLOR));
		progressPaint.setStrokeWidth(PRO_WIDTH);
		progressPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
		RectF rect = new RectF();
		rect.left = ARC_OFFSET;
		rect.right = getWidth() - ARC_OFFSET;
		rect.top = ARC_OFFSET;
		rect.bottom = getHeight() - ARC_OFFSET;
		if(isDrawLine){
			// Two 105-degree arcs whose starts are 175 degrees apart leave two gaps; with
			// ROT_ANGLE 45 they span 260 to 365 and 85 to 190, measured clockwise from three
			// o'clock.
			canvas.drawArc(rect, ROT_ANGLE + 215, 105, false, mPaint);
			canvas.drawArc(rect, ROT_ANGLE + 40, 105, false, mPaint);
		}
		RectF proRect = new RectF();
		proRect.left = PRO_WIDTH ;
		proRect.top = PRO_WIDTH;
		proRect.right = getWidth()  - PRO_WIDTH ;
		proRect.bottom = getHeight() -  PRO_WIDTH;
		//progress ring starting at the top
		canvas.drawArc(proRect, 270, percent, false, progressPaint);
	}
	public void openBrakeSucess(){
        isDrawLine = true;
        // 90 marks the opened pose; a later tap resets the angle to 45 and the animation ends at
        // 45.
        ROT_ANGLE = 90;
        setImageResource(R.drawable.img_mainui_logo_after);
        invalidate();
    }

    public void closeBrakeSucess(){
        isDrawLine = true;
        ROT_ANGLE = 45;
        setImageResource(R.drawable.img_mainui_logo_befor);
        invalidate();
    }

	/**
	 * A short tap starts the arc animation, holding shows the progress ring and triggers the long click.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each event gets a new handler; a pending LONG_TOUCH is removed on the next press, and
		// cancelLongTouch stops it after release.
		Handler longTouchHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					case LONG_TOUCH:
						// LONG_TOUCH only counts if the finger is still down when it arrives.
						if(!cancelLongTouch){
							isLongTouch = true;
							mCustomOnLongClickLisrener.onLongClickListener();
						}
						break;
					case START_PRO:
						mDownTimer = new CountDownTimer(11000,30) {
							@Override
							public void onTick(long millisUntilFinished) {
							if(cancelLongTouch){
									mDownTimer.cancel();
									percent = 0;
									postInvalidate();
								}else {

									// pre is the elapsed time in units of 10 ms, so the sweep
									// reaches 360 degrees after one second, the same as
									// DELAYED_TIME; at 10500 ms left, the elapsed time is 500, pre
									// is 50 and the sweep is 180 degrees. Larger sweeps draw a
									// full circle.
									long pre = (11000 - millisUntilFinished) * 100 / 1000;
									percent = 360.0f * pre / 100.0f;
									drawPro();
								}
							}

							@Override
							public void onFinish() {
								// After 11 seconds of holding, the ring is cleared even if the
								// finger is still down.
								percent = 0;
								drawPro();
							}
						};
						mDownTimer.start();
						break;
					case CANCEL :
						cancelLongTouch = true;
						break;
					default:break;
				}
			}
		};
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				current_move_time = System.currentTimeMillis();
				cancelLongTouch = false;
				// The earlier press's LONG_TOUCH would otherwise fire early, since this press has
				// just cleared cancelLongTouch again.
				if (mPressHandler != null) {
					mPressHandler.removeMessages(LONG_TOUCH);
				}
				mPressHandler = longTouchHandler;
				longTouchHandler.sendEmptyMessage(START_PRO);
				// The ring starts now; the long click follows after DELAYED_TIME ms.
				longTouchHandler.sendEmptyMessageDelayed(LONG_TOUCH,DELAYED_TIME);
				break;
			case MotionEvent.ACTION_UP:
				upTime = System.currentTimeMillis();
				// The flag is set when the queue reaches CANCEL, which is still ahead of any
				// LONG_TOUCH due later.
				longTouchHandler.sendEmptyMessage(CANCEL);
				if(isLongTouch){
					mCustomOnLongClickUpLisrener.onLongClickUpListener();
				}else {
					mCustomOnAnimListener.onAnimStartListener();
					if (!isLight) {
						ROT_ANGLE = 45;
						isLight = true;
						invalidate();
						rotAddARC();
					}
				}
				// Resets the flag so that the next press starts out as a short tap.
				isLongTouch = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				cancelLongTouch = true;
				break;
			default:
				break;
		}
		// Consuming ACTION_DOWN is what makes the later move and up events of the gesture arrive.
		return true;
	}

	//rotates the arcs forward by 8 degrees per frame up to 190, then back
	private void rotAddARC() {

		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// From 45 in steps of 8, the angle first passes 189 and stops at 197; the way back
				// stops at 29, and the second round again climbs from 29 to 197.
				if (ROT_ANGLE >= 45 + 145) {
					rotSubArc();
				} else {
					// Each step runs on a later pass of the message queue, which spaces the frames
					// of the animation.
					post(this);
					ROT_ANGLE += 8;
					invalidate();
				}
			}
		});
	}

	//rotates the arcs back by 8 degrees per frame down to 35, then repeats or ends the animation
	private void rotSubArc() {

		new Handler().post(new Runnable() {

			@Override
			public void run() {
				if (ROT_ANGLE <= 35) {
					if (rotTimes >= MAX_ROT_TIME) {
						rotTimes = 0;
						isLight = false;

						mCustomOnAnimListener.onAnimEndListener();

						ROT_ANGLE = 45;
						invalidate();
					} else {
						rotAddARC();
						rotTimes++;
					}
				} else {
					post(this);
					ROT_ANGLE -= 8;
					invalidate();
				}
			}
		});
	}

	/**
	 * Scales by densityDpi over 160 and truncates, so 3 dp at 480 dpi gives 9 px.
	 */
	public int dip2px(float dpValue) {

		final float scale = getResources().getDisplayMetrics().densityDpi;

		return (int) (dpValue * (scale / (float) DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * Called from the timer callbacks; postInvalidate queues the redraw instead of drawing at
	 * once.
	 */
	private void drawPro() {
	    postInvalidate();
    }
}
