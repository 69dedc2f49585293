// Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer), a video renderer that can't be
// had: a plain player view. It shows the subclass's layout over the cover image, keeps the play
// state (start: preparing, then playing; pause, resume, completion, release) and calls the app's
// callbacks and state hooks as a player does, but decodes and draws no video. Full screen is a copy
// of the player laid over the activity's content.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final String FULLSCREEN_TAG = "gsy_fullscreen_player";

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected int mPlayPosition = -1;
    protected String mPlayTag = "";
    protected boolean mIfCurrentIsFullscreen;
    protected StandardVideoAllCallBack mVideoAllCallBack;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    private GSYBaseVideoPlayer smallPlayer;
    private GestureDetector gestureDetector;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this);
        mBackButton = new ImageView(context);
        mTopContainer = bar(mBackButton, Gravity.TOP);
        mFullscreenButton = new ImageView(context);
        // Both bars are built in code, start hidden, and nothing in this stub ever shows them,
        // whereas the library shows its control bars when the player is tapped.
        mBottomContainer = bar(mFullscreenButton, Gravity.BOTTOM);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
    }

    private ViewGroup bar(View button, int gravity) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.addView(button);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a double tap is handled, and it toggles play through clickStartIcon; the library's
        // swipes for seeking, volume and brightness do nothing here.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * cacheWithPlay is ignored here, whereas in the library it sends playback through the caching
     * proxy; this stub's setUp also gives true in every case.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        if (mCurrentState != CURRENT_STATE_NORMAL && GSYVideoManager.instance().listener() != this) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean cover = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING
                || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR;
        mThumbImageViewLayout.setVisibility(cover ? VISIBLE : INVISIBLE);
    }

    /** The start button: starts, pauses, resumes or restarts, by the state. */
    public void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) return;
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                if (!mUrl.startsWith("file") && !mUrl.contains("127.0.0.1")
                        && !com.shuyu.gsyvideoplayer.utils.CommonUtil.isWifiConnected(mContext)) {
                    showWifiDialog();
                } else {
                    startPlayLogic();
                }
        }
    }

    /** On a mobile network the player asks before it plays; without that question it plays. */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    protected void touchDoubleUp() {
        clickStartIcon();
    }

    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYBaseVideoPlayer previous = manager.listener();
        if (previous != null && previous != this) previous.setStateAndUi(CURRENT_STATE_NORMAL);
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // onPrepared fires on the view's next message-loop turn, not after a stream has loaded as
        // in the library; a release, or a start on another player, before then makes the posted
        // step return without a change.
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CURRENT_STATE_PREPAREING || GSYVideoManager.instance().listener() != GSYBaseVideoPlayer.this) {
                    return;
                }
                if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, GSYBaseVideoPlayer.this);
                setStateAndUi(CURRENT_STATE_PLAYING);
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        releaseCurrent();
    }

    /** Releases the current player: it goes back to its cover, and no player is current. */
    protected static void releaseCurrent() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYBaseVideoPlayer player = manager.listener();
        manager.setListener(null);
        manager.setPlayPosition(-1);
        manager.setPlayTag("");
        if (player != null && player.mCurrentState != CURRENT_STATE_AUTO_COMPLETE) player.setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * actionBar and statusBar are ignored here, whereas the library uses them to hide the action
     * bar and the status bar.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ViewGroup content = content(context);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.setTag(FULLSCREEN_TAG);
        full.smallPlayer = this;
        full.setUp(mUrl, true, mTitle);
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mVideoAllCallBack = mVideoAllCallBack;
        content.addView(full, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        full.setStateAndUi(mCurrentState);
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.instance().setListener(full);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /** Leaves full screen if a player is shown full screen in this activity: then true. */
    public static boolean backFromWindowFull(Context context) {
        ViewGroup content = content(context);
        View view = content == null ? null : content.findViewWithTag(FULLSCREEN_TAG);
        if (!(view instanceof GSYBaseVideoPlayer)) return false;
        GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) view;
        content.removeView(full);
        GSYBaseVideoPlayer small = full.smallPlayer;
        if (small != null) {
            small.setStateAndUi(full.mCurrentState);
            if (GSYVideoManager.instance().listener() == full) GSYVideoManager.instance().setListener(small);
        }
        if (full.mVideoAllCallBack != null) full.mVideoAllCallBack.onQuitFullscreen(full.mUrl, full.mTitle, small);
        return true;
    }

    private static ViewGroup content(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
    }
}
