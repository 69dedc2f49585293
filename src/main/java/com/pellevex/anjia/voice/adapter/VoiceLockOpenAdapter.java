/*
 * Lists voice recordings as rows and plays one at a time with a progress bar in the playing row.
 * updataView is the entry point: type 0 creates a fresh MediaPlayer for a row, prepares it
 * asynchronously and starts a one-second CountDownTimer once prepared, while type 1 stops and
 * releases it. Each tick posts to handleProgress, which updates the shared seekBar and tvStarts of
 * the playing row. It calls the NotifyChanged listener to end playback when duration is not
 * positive or the position stops advancing while not paused. getView reattaches the progress
 * widgets to whichever recycled row shows the playing position.
 */
package com.pellevex.anjia.voice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.GetVoiceDto;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MySeekBar;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuLayout;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;

import java.util.List;

public class VoiceLockOpenAdapter extends BaseAdapter {

    private Context context;
    private List<GetVoiceDto> list;
    private SwipeMenuListView swipeMenuListView;
    private NotifyChanged notifyChanged;
    /**
     * Scratch value holding the last formatted duration from getView.
     */
    private String time = null;
    /**
     * mday to msecond are overwritten by every forMat call as a side effect.
     */
    private long mday;
    private long mhour;
    private long mmin;
    private long msecond;
    private String url = null;
    /**
     * Position seen on the previous tick; handleProgress compares it with the current one to tell
     * that playback stopped advancing. Reset to 0 whenever a new player is made.
     */
    private int recordPosition = 0;// 用于记录特殊情况的暂停，也就是，一首歌曲音乐播放完毕,还未释放MediaPlayer资源
    private int currentPosition = 0;//当前位置
    private int duration = 0;//总时长
    private MediaPlayer player;
    private MySeekBar seekBar;

    /**
     * Set by the play/pause button and read on each tick so a paused player is not treated as
     * finished.
     */
    private boolean isPause = false;
    /**
     * Last computed seek bar progress, from max × position / duration.
     */
    private long pos = 0;
    private TextView tvStarts;
    private String start;
    /**
     * Index of the row that owns the player; updataView sets it before its visibility check.
     */
    private int positions = 0;

    private float firstX = 0f;
    private float twoX = 0f;


    public VoiceLockOpenAdapter(Context context, List<GetVoiceDto> list, NotifyChanged notifyChanged, SwipeMenuListView swipeMenuListView) {
        this.context = context;
        this.list = list;
        this.notifyChanged = notifyChanged;
        this.swipeMenuListView = swipeMenuListView;
    }

    @Override
    public int getCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // list must not be null and position must be inside it.
        GetVoiceDto getVoiceDto = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.voice_lock_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ivMessage = convertView.findViewById(R.id.iv_message);
            viewHolder.llBar = convertView.findViewById(R.id.ll_bar);
            viewHolder.ivVoiceType = convertView.findViewById(R.id.iv_voice_type);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvTimeLong = convertView.findViewById(R.id.tv_time_long);
            viewHolder.tvStart = convertView.findViewById(R.id.tv_start);
            viewHolder.tvEnd = convertView.findViewById(R.id.tv_end);
            viewHolder.sbVoice = convertView.findViewById(R.id.sb_voice);
            viewHolder.rlStop = convertView.findViewById(R.id.rl_stop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the row at positions gets a visible bar while a player exists, and its widgets
        // become the tick targets. Every other recycled row is reset to zero progress and 00:00:00
        // so it never shows another row's progress.
        if (player != null && position == positions) {
            viewHolder.llBar.setVisibility(View.VISIBLE);
            seekBar = viewHolder.sbVoice;
            tvStarts = viewHolder.tvStart;
        } else {
            viewHolder.llBar.setVisibility(View.GONE);
            viewHolder.sbVoice.setProgress(0);
            viewHolder.tvStart.setText(forMat(0));
        }
        //时间
        if (StringUtils.hasLength(getVoiceDto.getCreateDate())) {
            // Every dash in the creation date string becomes a slash; an empty value shows the
            // unknown placeholder.
            viewHolder.tvTime.setText(getVoiceDto.getCreateDate().replaceAll("-", "/"));
        } else {
            viewHolder.tvTime.setText("未知");
        }
        //箭头
        if (getVoiceDto.getDeviceType() == 0 || getVoiceDto.getDeviceType() == 1) {
            if (getVoiceDto.getType() == 0) {
                viewHolder.ivVoiceType.setImageResource(R.drawable.img_voice_open_right);
            } else if (getVoiceDto.getType() == 1) {
                viewHolder.ivVoiceType.setImageResource(R.drawable.img_voice_close_right);
            }
        } else if (getVoiceDto.getDeviceType() == 2 || getVoiceDto.getDeviceType() == 3 || getVoiceDto.getDeviceType() == 4) {
            viewHolder.ivVoiceType.setImageResource(R.drawable.img_voice_open_right);
        }
        //名称
        if (StringUtils.hasLength(getVoiceDto.getVoiceName())) {
            viewHolder.tvName.setText(getVoiceDto.getVoiceName());
        } else if (StringUtils.hasLength(getVoiceDto.getText())) {
            viewHolder.tvName.setText(getVoiceDto.getText());
        } else {
            viewHolder.tvName.setText("未知");
        }
        //时长
        time = forMat(getVoiceDto.getDuration() * 1000L);
        if (StringUtils.hasLength(time)) {
            viewHolder.tvTimeLong.setText(time);
            viewHolder.tvEnd.setText(time);
        } else {
            viewHolder.tvTimeLong.setText("未知");
        }


        //播放或者暂停
        viewHolder.rlStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isPlaying()) {
                    player.pause();
                    isPause = true;
                } else if (player != null && !player.isPlaying()) {
                    player.start();
                    isPause = false;
                }
            }
        });

        return convertView;
    }


    /**
     * 字条串显示时分秒
     *
     * @param times
     */
    private String forMat(long times) {
        // Splits milliseconds into days, hours, minutes and seconds by subtraction; days are left
        // out of the result, so 90061000 ms (1 d 1 h 1 min 1 s) prints 01:01:01.
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;

        mday = times / dd;
        mhour = (times - mday * dd) / hh;
        mmin = (times - mday * dd - mhour * hh) / mi;
        msecond = (times - mday * dd - mhour * hh - mmin * mi) / ss;

        String hour;
        String min;
        String second;

        // Single-digit values get a leading zero, e.g. 7 becomes 07 while 12 stays 12.
        if (String.valueOf(mhour).length() == 1) {
            hour = "0" + String.valueOf(mhour);
        } else {
            hour = String.valueOf(mhour);
        }

        if (String.valueOf(mmin).length() == 1) {
            min = "0" + String.valueOf(mmin);
        } else {
            min = String.valueOf(mmin);
        }

        if (String.valueOf(msecond).length() == 1) {
            second = "0" + String.valueOf(msecond);
        } else {
            second = String.valueOf(msecond);
        }

        return hour + ":" + min + ":" + second;
    }

    public class ViewHolder {
        private ImageView ivMessage;
        public LinearLayout llBar;
        private ImageView ivVoiceType;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTimeLong;
        private TextView tvStart;
        private TextView tvEnd;
        private MySeekBar sbVoice;
        private RelativeLayout rlStop;
    }

    /**
     * posi is the row index, type 0 starts playback and 1 stops it, and size 1 or 2 selects the
     * fixed list height to expand or collapse to; other sizes leave the height as it is.
     */
    public void updataView(final int posi, SwipeMenuListView listView, int type, int size) {
        this.positions = posi;

        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();

        // Off-screen rows return here with only positions updated, so getView shows the bar when
        // that row scrolls back in.
        if (posi < visibleFirstPosi || posi > visibleLastPosi) {
            // 当前位置不在可见位置，直接return,不需要更新不可见的item
            return;
        } else {
            // 得到要更新item的view
            View view1 = ((SwipeMenuLayout) listView.getChildAt(posi - visibleFirstPosi)).getChildAt(0);

            ViewHolder holder = (ViewHolder) view1.getTag();
            if (type == 0) {
                // 从可见的item中更新
                holder.llBar.setVisibility(View.VISIBLE);

                // The previous player is released and the timer cancelled first, so only one
                // recording plays and ticks stop reading the old player.
                if (player != null) {
                    player.release();
                    countDownTimer.cancel();
                }
                player = new MediaPlayer();
                // A new player starts unpaused with recordPosition 0, so its first tick only
                // records the position instead of comparing it.
                isPause = false;
                recordPosition = 0;
                // A URL containing http, //, or ftp is used as is; anything else is joined to
                // Constant.Gateway.FirlUrl. With an empty resource URL, url is null.
                url = null;
                if (StringUtils.hasLength(list.get(posi).getResourceUrl())) {
                    if (list.get(posi).getResourceUrl().contains("http") || list.get(posi).getResourceUrl().contains("//") || list.get(posi).getResourceUrl().contains("https") || list.get(posi).getResourceUrl().contains("ftp")) {
                        url = list.get(posi).getResourceUrl();
                    } else {
                        // A relative path such as voice/a.mp3 is appended to FirlUrl exactly as
                        // given, with no separator added.
                        url = Constant.Gateway.FirlUrl + list.get(posi).getResourceUrl();
                    }
                }
                try {
                    // Any exception while setting the source or starting preparation is logged and
                    // shown as a play-failure toast.
                    player.setDataSource(context, Uri.parse(url));
                    // Prepared off the calling thread; playback and the timer start once ready,
                    // and a failure is shown to the user.
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.seekTo(0);
                            mp.start();
                            countDownTimer.start();
                        }
                    });
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            showPlayError();
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // go on to call a completion listener.
                            return true;
                        }
                    });
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    showPlayError();
                }

                // This row's seek bar and start label become the targets of every tick until
                // another row takes over.
                seekBar = holder.sbVoice;
                tvStarts = holder.tvStart;

                // Size 1 expands to 120 dp with a 50 px top margin, size 2 to 227 dp with 15 px;
                // the collapse branch uses 87 and 194 dp, so each expansion adds 33 dp for the
                // bar.
                if (size == 1) {//展开
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 120));
                    lp.setMargins(0, 50, 0, 0);
                    listView.setLayoutParams(lp);
                } else if (size == 2) {//展开
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 227));
                    lp.setMargins(0, 15, 0, 0);
                    listView.setLayoutParams(lp);
                }


            } else if (type == 1) {
                // 从可见的item中更新
                holder.llBar.setVisibility(View.GONE);

                if (player != null) {
                    // Stopped and released, then nulled so the play button and later ticks see no
                    // player.
                    player.stop();
                    player.release();
                    player = null;
                }

                // Cancelled even when no player existed, so ticks stop in both cases.
                countDownTimer.cancel();

                if (size == 1) {//收起
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 87));
                    lp.setMargins(0, 50, 0, 0);
                    listView.setLayoutParams(lp);
                } else if (size == 2) {//收起
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 194));
                    lp.setMargins(0, 15, 0, 0);
                    listView.setLayoutParams(lp);
                }


            }


        }

    }

    /**
     * handleProgress calls this with type 1 and a count of 2 when the list holds two entries, else
     * 1, the same values updataView takes to stop playback and collapse the list.
     */
    public interface NotifyChanged {
        void notiys(int position, int type, int count);
    }

    private void showPlayError() {
        Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
    }


    /**
     * Ticks once a second for 10,000,000 ms, about 2.8 hours; onFinish does nothing, so updates
     * simply stop after that.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(10000000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            // Ticks only post message 0; the player is read and the widgets updated in
            // handleProgress on the handler's thread.
            handleProgress.sendEmptyMessage(0);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * 刷新界面
     */
    @SuppressLint("HandlerLeak")
    private Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (player != null) {
                        // With no player, the previous currentPosition and duration are kept and
                        // reused.
                        currentPosition = player.getCurrentPosition();
                        duration = player.getDuration();
                    }

                    // Progress is max × position / duration, e.g. max 100 at 30000 of 120000 ms
                    // gives 25 and the label 00:00:30.
                    if (duration > 0) {
                        if (isPause) {
                            // While paused, a recorded position is shown in place of the live one.
                            if (recordPosition != 0) {
                                start = forMat(recordPosition);
                                pos = seekBar.getMax() * recordPosition / duration;
                            } else {
                                start = forMat(currentPosition);
                                pos = seekBar.getMax() * currentPosition / duration;
                            }
                        } else {
                            start = forMat(currentPosition);
                            pos = seekBar.getMax() * currentPosition / duration;
                        }
                        tvStarts.setText(start);
                        seekBar.setProgress((int) pos);

                    } else {
                        // A non-positive duration ends playback through the listener and clears
                        // the row's isSelect flag.
                        if (list.size() == 2) {
                            notifyChanged.notiys(positions, 1, 2);
                        } else {
                            notifyChanged.notiys(positions, 1, 1);
                        }
                        list.get(positions).setIsSelect(0);
                    }

                    // A zero recordPosition just records the first position. An unchanged position
                    // while playing means playback stopped advancing, so the row is closed as
                    // above; while paused the position is only kept.
                    if (recordPosition == 0) {
                        recordPosition = currentPosition;
                    } else if (recordPosition == currentPosition) {
                        if (isPause) {
                            recordPosition = currentPosition;
                        } else {
                            if (list.size() == 2) {
                                notifyChanged.notiys(positions, 1, 2);
                            } else {
                                notifyChanged.notiys(positions, 1, 1);
                            }
                            list.get(positions).setIsSelect(0);
                        }
                    } else {
                        recordPosition = currentPosition;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
