/*
 * Lays out three children stacked vertically (header at index 0, content at index 1, footer at
 * index 2) and shifts all three by the current pull offset, so dragging past the content's top or
 * bottom shows the header or footer. dispatchTouchEvent turns finger movement into damped
 * pullDownDistance or pullUpDistance and moves the state through the constants below. On release
 * it calls the RefreshListener and hands the return movement to ScrollTimer through startScroll.
 * The content child must implement ScrollStateListener, and the caller reports the outcome with
 * refreshFinished or loadFinished.
 */
package com.cc.anjia.PublicClass;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class PullToRefreshLayout extends RelativeLayout {
	
	private Context context;
	/**
	 * Starts at SUCCEED, which shares the value 0 with INIT, so a new layout begins in the idle
	 * state.
	 */
	int state = SUCCEED;
	/**
	 * Pull offsets in pixels: pullDownDistance is zero or positive, pullUpDistance zero or
	 * negative, and onLayout shifts the children by their sum.
	 */
	public float pullDownDistance = 0f;
	public float pullUpDistance = 0f;
	/**
	 * Default pull needed to arm a refresh or load; onLayout replaces both on its first pass with
	 * the measured height of the first child of the header and of the footer.
	 */
	float refreshThreshold = 200;
	float loadThreshold = 200;
	public float moveThreshold = 8f;
	private RefreshListener listener;
	
	public static final int INIT = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int RELEASE_TO_LOAD = 3;
	public static final int LOADING = 4;
	public static final int DONE = 5;
	
	public static final int SUCCEED = 0;
	
	private View headView;
	private View footView;
	private View contentView;
	private RotateAnimation reverseAnim;
	private RotateAnimation rotateAnim;
	View pullIcon;
	private TextView stateTv;
	private View refreshingIcon;
	private View stateIv;
	View pullupIcon;
	private TextView loadstateTv;
	private View loadingIcon;
	private View loadstateIv;
	
	
	private boolean inited = false;
	/**
	 * Set when the user drags the header during REFRESHING or the footer during LOADING; ACTION_UP
	 * clears it only when released past a threshold.
	 */
	boolean isTouchMove = false;
	ScrollTimer timer;
	private float downY;
	private float lastY;
	/**
	 * Divisor applied to each finger movement; starts at 2 and is recomputed after every move.
	 */
	private float damping = 2;
	
	/**
	 * Cleared for one direction when a pull in the other is pushed back past zero, so the rest of
	 * that gesture cannot restart it; ACTION_DOWN and any move with neither pull active set both
	 * back to true.
	 */
	private boolean canPullDown = true;
	private boolean canPullUp = true;
	
	Handler handler = new RefreshHandler(this);
	
	public PullToRefreshLayout(Context context) {
		super(context);
		initView(context);
	}
	
	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Passes the return movement to ScrollTimer with an argument of 5; called after every release
	 * and after a finish whose header or footer is already hidden.
	 */
	final void startScroll() {
		timer.scheduleAfter(5);
	}
	
	/**
	 * Loads the two rotate animations used by changeState and gives both a linear interpolator so
	 * they turn at an even rate.
	 */
	private void initView(Context context) {
		
		this.context = context;
		
		timer = new ScrollTimer(this, handler);
		reverseAnim = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.reverse_anim);
		rotateAnim = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.rotating);
		LinearInterpolator lir = new LinearInterpolator();
		reverseAnim.setInterpolator(lir);
		rotateAnim.setInterpolator(lir);
		
	}
	
	private void resetFlags() {
		this.canPullDown = true;
		this.canPullUp = true;
	}
	
	/**
	 * Must run after headView and footView are assigned, which onLayout does on its first pass
	 * just before calling this.
	 */
	private void findViews() {
		pullIcon = headView.findViewById(R.id.pull_icon);
		stateTv = (TextView) headView.findViewById(R.id.state_tv);
		refreshingIcon = headView.findViewById(R.id.refreshing_icon);
		stateIv = headView.findViewById(R.id.state_iv);
		pullupIcon = footView.findViewById(R.id.pullup_icon);
		loadstateTv = (TextView) footView.findViewById(R.id.loadstate_tv);
		loadingIcon = footView.findViewById(R.id.loading_icon);
		loadstateIv = footView.findViewById(R.id.loadstate_iv);
		
	}

	/**
	 * Records the state and updates the header and footer views; DONE and any other value only
	 * change the field. The RELEASE_TO_ states start the flip animation on the arrow, while
	 * REFRESHING and LOADING hide the arrow and spin the progress icon.
	 */
	final void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			stateIv.setVisibility(View.GONE);
			stateTv.setText(R.string.pull_to_refresh);
			pullIcon.clearAnimation();
			pullIcon.setVisibility(View.VISIBLE);
			loadstateIv.setVisibility(View.GONE);
			loadstateTv.setText(R.string.pullup_to_load);
			pullupIcon.clearAnimation();
			pullupIcon.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_REFRESH:
			stateTv.setText(R.string.release_to_refresh);
			pullIcon.startAnimation(reverseAnim);
			break;
		case REFRESHING:
			pullIcon.clearAnimation();
			refreshingIcon.setVisibility(View.VISIBLE);
			pullIcon.setVisibility(View.INVISIBLE);
			refreshingIcon.startAnimation(rotateAnim);
			stateTv.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadstateTv.setText(R.string.release_to_load);
			pullupIcon.startAnimation(reverseAnim);
			break;
		case LOADING:
			pullupIcon.clearAnimation();
			loadingIcon.setVisibility(View.VISIBLE);
			pullupIcon.setVisibility(View.INVISIBLE);
			loadingIcon.startAnimation(rotateAnim);
			loadstateTv.setText(R.string.loading);
			break;
		}
	}

	/**
	 * Stops the refresh spinner and shows the success icon for SUCCEED and the failure icon for
	 * any other code. If the header is still out, RefreshDoneHandler gets a message one second
	 * later; otherwise the state goes straight to DONE and the layout scrolls back.
	 */
	public void refreshFinished(int refreshResult) {
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		switch(refreshResult){
		case SUCCEED:
			stateIv.setVisibility(View.VISIBLE);
			stateTv.setText(R.string.refresh_succeed);
			stateIv.setBackgroundResource(R.drawable.refresh_succeed);
			break;
		default:
			stateIv.setVisibility(View.VISIBLE);
			stateTv.setText(R.string.refresh_fail);
			stateIv.setBackgroundResource(R.drawable.refresh_failed);
			break;
		}
		if (pullDownDistance > 0)
			new RefreshDoneHandler(this).sendEmptyMessageDelayed(0, 1000);
		else {
			changeState(DONE);
			startScroll();
		}
	}
	
	/**
	 * Footer counterpart of refreshFinished; a negative pullUpDistance means the footer is still
	 * showing.
	 */
	public void loadFinished(int loadResult) {
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		switch(loadResult){
		case SUCCEED:
			loadstateIv.setVisibility(View.VISIBLE);
			loadstateTv.setText(R.string.load_succeed);
			loadstateIv.setBackgroundResource(R.drawable.load_succeed);
			break;
		default:
			loadstateIv.setVisibility(View.VISIBLE);
			loadstateTv.setText(R.string.load_fail);
			loadstateIv.setBackgroundResource(R.drawable.load_failed);
			break;
		}
		if (pullUpDistance < 0)
			new LoadDoneHandler(this).sendEmptyMessageDelayed(0, 1000);
		else {
			changeState(DONE);
			startScroll();
		}
	}
	
	/**
	 * Set to -1 when a second pointer goes down or up; the next move then only resyncs lastY, so
	 * the jump between two fingers' positions is not counted as a pull.
	 */
	int touchState;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		switch (event.getActionMasked()) {
		
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastY = downY;
			// Stopping the timer lets a new touch catch the header or footer partway back and keep
			// dragging it from where it is.
			timer.stop();
			touchState = 0;
			
			resetFlags();
			
			break;

		case MotionEvent.ACTION_MOVE:
			
			// the first move after a pointer change does not pull
			if (touchState != 0) {
				touchState = 0;
			} else if (pullDownDistance>0 || ((ScrollStateListener)contentView).isAtTop() && canPullDown && state != LOADING) {
				
				// Runs while the header is already out, or when the content reports it is at its
				// top with no load running. A move back up past zero clamps to 0 and disables
				// pull-down, so the rest of the gesture can become a pull-up.
				pullDownDistance += (event.getY() - lastY)/damping;
				if (pullDownDistance < 0) {
					pullDownDistance = 0;
					canPullDown = false;
					canPullUp = true;
				}
				
				// Clamped to the layout height, which also bounds the tan argument in the damping
				// formula at pi/2.
				if (pullDownDistance > getMeasuredHeight())
					pullDownDistance = getMeasuredHeight();
				
				if (state == REFRESHING) {
					isTouchMove = true;
				}
			} else if (pullUpDistance < 0 || ((ScrollStateListener)contentView).isAtBottom() && canPullUp && state != REFRESHING) {
				
				// Mirror of the pull-down branch: pullUpDistance grows more negative, a move back
				// down past zero clamps it to 0 and re-enables pull-down, and the lower limit is
				// minus the layout height.
				pullUpDistance += (event.getY() - lastY)/damping;
				if (pullUpDistance > 0) {
					pullUpDistance = 0;
					canPullDown = true;
					canPullUp = false;
				}
				
				if (pullUpDistance < -getMeasuredHeight()) {
					pullUpDistance = -getMeasuredHeight();
				}
				
				if(state == LOADING) {
					isTouchMove = true;
				}
			} else {
				// Neither pull applies, so both directions are allowed again on the next move.
				resetFlags();
			}
			lastY = event.getY();
			
			// Damping grows with the total pull as 2 + 2*tan(pi/2 * pull / height). With a height
			// of 1000, a pull of 0 gives 2 and a pull of 500 gives tan(pi/4) = 1, so 4. It climbs
			// steeply near the full height, so the header follows the finger less the further it
			// is pulled.
			damping = (float)(2 + 2 * Math.tan(Math.PI/2/getMeasuredHeight()*(pullDownDistance+Math.abs(pullUpDistance))));
			
			// Relayout only while something is pulled out; onLayout reads the new offsets.
			if (pullDownDistance > 0 || pullUpDistance < 0)
				requestLayout();
			
			if (pullDownDistance > 0) {
				// Below the threshold the header goes back to the prompt state from
				// RELEASE_TO_REFRESH or DONE, and at or above it INIT arms the refresh; REFRESHING
				// and LOADING are left as they are.
				if (pullDownDistance <= refreshThreshold
						&& (state == RELEASE_TO_REFRESH || state == DONE)) {
					changeState(INIT);
				}
				if (pullDownDistance >= refreshThreshold && state == INIT) {
					changeState(RELEASE_TO_REFRESH);
				}
			}
			else if (pullUpDistance < 0) {
				// Same rules for the footer, using the magnitude of pullUpDistance against
				// loadThreshold.
				if (-pullUpDistance <= loadThreshold
						&& (state == RELEASE_TO_LOAD || state == DONE)) {
					changeState(INIT);
				}
				if (-pullUpDistance >= loadThreshold && state == INIT) {
					changeState(RELEASE_TO_LOAD);
				}
			}
			
			// Once the combined pull exceeds 8 pixels, the children receive ACTION_CANCEL instead
			// of the move, so they abandon the gesture rather than treat it as a press.
			if (pullDownDistance + Math.abs(pullUpDistance) > 8) {
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;

		case MotionEvent.ACTION_UP:
			
			if (pullDownDistance > refreshThreshold || -pullUpDistance > loadThreshold)
				isTouchMove = false;
			
			// Only an armed state starts work on release; whatever the state, startScroll then
			// moves the layout back.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (listener != null)
					listener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (listener != null)
					listener.onLoadMore(this);
			} 
			
			startScroll();
			
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			
			touchState = -1;
			break;
		}
		
		// Children still get the event, possibly rewritten to ACTION_CANCEL, and returning true
		// keeps every later event of the gesture coming to this layout.
		super.dispatchTouchEvent(event);
		
		return true;
	}
	
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		Log.d("Test", "Test");
		
		// Children are picked by index on the first layout only, so they must be declared header,
		// content, footer in that order, with the header and footer being ViewGroups.
		if (!inited) {
			headView = getChildAt(0);
			contentView = getChildAt(1);
			footView = getChildAt(2);
			inited = true;
			findViews();
			refreshThreshold = ((ViewGroup) headView).getChildAt(0).getMeasuredHeight();
			loadThreshold = ((ViewGroup) footView).getChildAt(0).getMeasuredHeight();
		}
		
		// All three children move by pullDownDistance + pullUpDistance. With a 200 px header and
		// pullDownDistance 120, the header spans -80 to 120 and the content starts at 120, and the
		// footer always sits directly under the content.
		headView.layout(0, (int) (pullDownDistance + pullUpDistance) - headView.getMeasuredHeight(),
				headView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance));
		
		contentView.layout(0, (int) (pullDownDistance + pullUpDistance), 
				contentView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance) + contentView.getMeasuredHeight());

		footView.layout(0, (int) (pullDownDistance + pullUpDistance) + contentView.getMeasuredHeight(),
				footView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance) + contentView.getMeasuredHeight() + footView.getMeasuredHeight());
		
	}
	
	public void setOnRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}
}
