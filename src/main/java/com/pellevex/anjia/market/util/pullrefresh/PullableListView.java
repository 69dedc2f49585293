/*
 * A ListView with a "load more" footer that asks its OnLoadListener for the next page when the
 * user reaches the bottom. It also shares touch handling with the ancestor four levels up, handing
 * a downward pull at the top of the list to that ancestor. checkLoad runs after every scroll
 * change, on finger lift and on a footer click. It calls onLoad only when reachBottom holds, state
 * is not LOADING and no finger is down. After onLoad the caller must end the load with
 * finishLoading, finishLoad or loadError; the last two leave state at LOADING so that scrolling
 * cannot start another load.
 */
package com.pellevex.anjia.market.util.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevex.anjia.R;

import org.xutils.common.util.LogUtil;

public class PullableListView extends ListView implements View.OnClickListener {
    private OnLoadListener mOnLoadListener;
    private ScrollViewListener scrollViewListener = null;
    private TextView mStateTextView;
    public static final int INIT = 0;
    public static final int LOADING = 1;
    private AnimationDrawable mLoadAnim;
    private ImageView mLoadingView;
    public static final int LOADINGALL = 2;
    public static final int LOADERROR = 3;
    /**
     * checkLoad starts a load only while this is not LOADING; finishLoad and loadError set it back
     * to LOADING after updating the footer.
     */
    private int state = INIT;
    private View view;
    /**
     * False from finger down until finger up, so scrolling during a drag never starts a load; the
     * check runs again when the finger lifts.
     */
    private boolean canLoad = true;
    private Context context;

    /**
     * Returns false when the content fits (range 0); otherwise compares the scroll offset with its
     * maximum. Example: range 1000 and extent 400 give a maximum of 600, so at offset 599 downward
     * scrolling returns false.
     */
    public boolean canScrollVertical(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    public PullableListView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.context = context;
    }


    float mLastMotionY = 0;
    /**
     * Requires at least four ancestors, the fourth being a View, since it is cast. On finger down
     * that ancestor may not intercept; on up or cancel it may intercept again. Each event still
     * reaches the list through super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionY = ev.getY();
                getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // dy is the finger travel since the previous move event, negative when the finger
                // moves down the screen.
                float dy = mLastMotionY - ev.getY();
                mLastMotionY = ev.getY();
                LogUtil.d("scroll:" + getScrollY() + "   direction:" + dy);

                // At the top with the finger moving down more than 5 px (for example last Y 200,
                // now 210, dy -10), the move is also passed directly to the ancestor's
                // onTouchEvent.
                if (!canScrollVertical(-1) && dy < -5) {
                    getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    ((View)(getParent().getParent().getParent().getParent())).onTouchEvent(ev);
                }
                else{
                    getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The footer is inflated once and added as non-selectable. Setting a click listener makes a
     * view clickable, so clickable is cleared afterwards; only loadError makes the footer
     * clickable again.
     */
    private void init(final Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.button_load_more, null);
        mLoadingView = (ImageView) view.findViewById(R.id.loading_icon);
        mLoadingView.setBackgroundResource(R.drawable.loading_anim);
        mLoadAnim = (AnimationDrawable) mLoadingView.getBackground();
        mStateTextView = (TextView) view.findViewById(R.id.loadstate_tv);
        view.setOnClickListener(this);
        view.setClickable(false);
        addFooterView(view, null, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                canLoad = false;
                break;
            case MotionEvent.ACTION_UP:
                canLoad = true;
                checkLoad();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        checkLoad();
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    private void checkLoad() {
        if (reachBottom()) {
            if (mOnLoadListener != null && state != LOADING && canLoad) {
                mOnLoadListener.onLoad(this);
                changeState(LOADING);
            }
        }
    }

    /**
     * Stores the new state, then updates the footer: LOADING shows the spinner and starts its
     * animation, and the other three states stop and hide it and set their text.
     */
    private void changeState(int state) {
        this.state = state;
        switch (state) {
            case INIT:
                mLoadAnim.stop();
                mLoadingView.setVisibility(INVISIBLE);
                mStateTextView.setText(R.string.more);
                break;
            case LOADING:
                mLoadingView.setVisibility(VISIBLE);
                mLoadAnim.start();
                mStateTextView.setText(R.string.loading);
                break;
            case LOADINGALL:
                mLoadAnim.stop();
                mLoadingView.setVisibility(INVISIBLE);
                mStateTextView.setText(R.string.no_more);
                break;
            case LOADERROR:
                mLoadAnim.stop();
                mLoadingView.setVisibility(INVISIBLE);
                mStateTextView.setText(R.string.load_error);
                break;
        }

    }

    public void finishLoading() {
        changeState(INIT);
    }

    /**
     * Shows the no-more text, then forces state back to LOADING so that checkLoad never fires
     * again until finishLoading resets it.
     */
    public void finishLoad() {
        view.setClickable(false);
        changeState(LOADINGALL);
        state = LOADING;
    }
    public void removeFooterView(){
        removeFooterView(view);
    }
    /**
     * Shows the error text and makes the footer clickable; state is forced to LOADING so that only
     * a tap (onClick) or finishLoading re-enables loading.
     */
    public void loadError() {
        view.setClickable(true);
        changeState(LOADERROR);
        state = LOADING;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * With 10 or more rows, it is true only when the last row is visible and its top lies above
     * the list's bottom edge. With fewer rows it is true whenever the footer is not clickable, so
     * a short list in INIT state loads on any check.
     */
    public boolean reachBottom() {
        if (getCount() != 0 && getCount() >= 10) {
            if ((getLastVisiblePosition() == getCount() - 1)) {
                View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
                if (last != null && last.getTop() < getMeasuredHeight()) {
                    return true;
                }
            }
        } else if (!view.isClickable()){
            return true;
        }
        return false;
    }

    /**
     * The tap retry resets state and canLoad, then reloads only if reachBottom holds at that
     * moment.
     */
    @Override
    public void onClick(View v) {
        state = INIT;
        canLoad = true;
        checkLoad();

    }

    public interface OnLoadListener {
        void onLoad(PullableListView view);
    }
}
