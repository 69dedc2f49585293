/*
 * Customizes the GSY standard video player with a cover layout that holds a Glide-loaded
 * thumbnail, a start button, a play row, a continue-play prompt and a replay state. init wires the
 * cover controls so that each click first checks connectivity. When offline it only shows a toast,
 * and otherwise it starts playback, hides part of the cover and, for the start button and the play
 * row, notifies the optional VideoStatusListener. setStateAndUi is hooked so that after each state
 * change the small play/pause icon follows the playing or paused state, and the listener is told.
 * The fullscreen button is hidden and disabled, and double-tap handling does nothing.
 */
package com.pellevex.anjia.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.VideoStatusListener;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import moe.codeest.enviews.ENPlayView;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    ImageView mCoverImage;
    TextView tv_know_more;
    ImageView mPlay;
    TextView tv_play;
    TextView mContinuePlay;
    ImageView iv_replay;
    ENPlayView ev_start;
    LinearLayout ll_play;
    LinearLayout ll_cover;
    LinearLayout ll_continue_play;
    LinearLayout ll_play_ref;
    /**
     * Kept so that startWindowFullscreen can give the fullscreen player the same cover.
     */
    String mUrl;
    int mDefaultRes;

    /**
     * Optional, and every use checks it for null.
     */
    VideoStatusListener mListener;

    public void setListener(VideoStatusListener videoStatusListener){
        mListener = videoStatusListener;
    }


    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // The base init runs before the lookups below and before the use of mFullscreenButton.
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        mFullscreenButton.setVisibility(GONE);
        mFullscreenButton.setEnabled(false);
        ev_start= (ENPlayView) findViewById(R.id.ev_start);
        ev_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.isNetOnline()) {
                    ToastUtils.showToast("您已经进入没有网络的空间啦!~");
                } else {
                    // Online path: start through the base player, notify the listener, then hide
                    // only this start button.
                    clickStartIcon();
                    if (mListener != null) {
                        mListener.playing();
                    }
                    ev_start.setVisibility(GONE);
                }
            }
        });
        tv_know_more= (TextView) findViewById(R.id.tv_know_more);

        tv_play=(TextView) findViewById(R.id.tv_play);
        ll_play= (LinearLayout) findViewById(R.id.ll_play);
        ll_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.isNetOnline()) {
                    ToastUtils.showToast("您已经进入没有网络的空间啦!~");
                } else {
                    clickStartIcon();
                    if (mListener != null) {
                        mListener.playing();
                    }
                    // Hides the whole cover, while the start button hides only itself.
                    ll_cover.setVisibility(GONE);
                }
            }
        });
        // ll_cover is assigned after the ll_play listener that hides it. This works because the
        // listener reads the field only when a click happens.
        ll_cover=(LinearLayout) findViewById(R.id.ll_cover);
        ll_continue_play=(LinearLayout) findViewById(R.id.ll_continue_play);
        ll_play_ref=(LinearLayout)findViewById(R.id.ll_play_ref);
        mContinuePlay=(TextView) findViewById(R.id.tv_continue_play);
        mContinuePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.isNetOnline()) {
                    ToastUtils.showToast("您已经进入没有网络的空间啦!~");
                } else {
                    // The continue-play prompt calls startPlayLogic directly and, unlike the start
                    // paths, does not notify the listener.
                    startPlayLogic();
                    ll_cover.setVisibility(View.GONE);
                }
            }
        });
        iv_replay=(ImageView)findViewById(R.id.iv_replay);

        //暂停播放按钮
        mPlay=(ImageView)findViewById(R.id.iv_play);
        // Same offline check, but this only calls clickStartIcon, with no listener call and no
        // change to visibility.
        ll_play_ref.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.isNetOnline()) {
                    ToastUtils.showToast("您已经进入没有网络的空间啦!~");
                } else {
                    clickStartIcon();
                }
            }
        });

    }

    /**
     * Only PLAYING and PAUSE change the icon and notify. Any other state leaves the icon as it is.
     * Because this runs on every state change, the listener can hear playing() both from a start
     * click and from here.
     */
    private void setImage(ImageView iv){
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            iv.setImageResource(R.drawable.img_video_pause_small);
            if(mListener!=null){
                mListener.playing();
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            iv.setImageResource(R.drawable.img_video_play_small);
            if(mListener!=null){
                mListener.pause();
            }
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        // setImage reads mCurrentState after the base update, so the icon follows the state just
        // applied.
        super.setStateAndUi(state);
        setImage(mPlay);
    }

    /**
     * Shows the cover with the continue-play prompt in place of the play row and start button,
     * matching showWifiDialog's online branch.
     */
    public void showGprsHint(){
        ll_cover.setVisibility(View.VISIBLE);
        ll_continue_play.setVisibility(View.VISIBLE);
        ll_play.setVisibility(View.GONE);
        ev_start.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    /**
     * res is stored together with url for the fullscreen copy. Glide is given the application
     * context.
     */
    public void loadCoverImage(String url, int res) {
        mUrl = url;
        mDefaultRes = res;
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .into(mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The cast assumes the base builds the fullscreen player as this class, which then reloads
        // the stored cover.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        sampleCoverVideo.loadCoverImage(mUrl, mDefaultRes);
        return gsyBaseVideoPlayer;
    }

    public TextView getTv_know_more() {
        return tv_know_more;
    }

    /**
     * With no network this shows only a long toast. Otherwise the continue-play prompt appears in
     * the cover instead of a dialog.
     */
    @Override
    protected void showWifiDialog() {
        //没有网络
        if (!NetworkUtils.isAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
        } else {
            ll_cover.setVisibility(View.VISIBLE);
            ll_continue_play.setVisibility(View.VISIBLE);
            ll_play.setVisibility(GONE);
            ev_start.setVisibility(View.GONE);
        }
    }

    //屏蔽双击操作
    @Override
    protected void touchDoubleUp() {
    }

    @Override
    public void onAutoCompletion() {
        // After the base completion handling, reopens the cover as a replay screen and hides the
        // top and bottom control bars.
        super.onAutoCompletion();
        ll_cover.setVisibility(View.VISIBLE);
        ll_play.setVisibility(VISIBLE);
        ll_continue_play.setVisibility(View.GONE);
        iv_replay.setImageResource(R.drawable.img_video_replay);
        tv_play.setText("重播");
        mTopContainer.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
    }
}
