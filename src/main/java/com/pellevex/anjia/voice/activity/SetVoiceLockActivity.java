/*
 * Records a spoken command for a device's voice lock, lets the user review and name it, uploads
 * it, and lists, selects and deletes saved ones. A long press asks for recording permission; once
 * it is granted, the speech recognizer listens, writes audio to temp.wav in the cache folder and
 * collects text into tempText. Finger moves mark the take cancelled, and lifting the finger stops
 * listening. The last result opens an edit dialog whose confirm button renames the file and calls
 * the set-voice presenter, with the getters supplying its data. Saves and deletes reload the list
 * via getVoices, whose callbacks refill dtoList and set the layout.
 */
package com.pellevex.anjia.voice.activity;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.GetVoiceDto;
import com.pellevex.anjia.home.view.SetVoiceByDeviceView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.JsonParser;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.voice.adapter.VoiceLockOpenAdapter;
import com.pellevex.anjia.voice.presenter.GetVoicePresenter;
import com.pellevex.anjia.voice.presenter.GetVoicePresenterImpl;
import com.pellevex.anjia.voice.presenter.SetVoiceByDevicePresenter;
import com.pellevex.anjia.voice.presenter.SetVoiceByDevicePresenterImpl;
import com.pellevex.anjia.voice.presenter.VoicManagerPresenter;
import com.pellevex.anjia.voice.presenter.VoicManagerPresenterImpl;
import com.pellevex.anjia.voice.view.GetVoiceView;
import com.pellevex.anjia.voice.view.VoicManagerView;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.MySeekBar;
import com.pellevex.anjia.widget.MyVoiceView;
import com.pellevex.anjia.widget.swipelistview.SwipeMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuCreator;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuItem;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.FileUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_set_voice_lock)
public class SetVoiceLockActivity extends BaseActivity implements View.OnClickListener, GetVoiceView, VoiceLockOpenAdapter.NotifyChanged, VoicManagerView, SetVoiceByDeviceView{
    @ViewInject(R.id.rl_close_voice)
    private RelativeLayout rlCloseVoice;
    @ViewInject(R.id.rl_open_voice)
    private RelativeLayout rlOpenVoice;
    @ViewInject(R.id.iv_record)
    private ImageView ivRecord;
    @ViewInject(R.id.iv_add_open)
    private ImageView ivAddOpen;
    @ViewInject(R.id.iv_add_close)
    private ImageView ivAddClose;
    @ViewInject(R.id.sml_open)
    private SwipeMenuListView swipeMenuListViewOpen;
    @ViewInject(R.id.ll_voice)
    private LinearLayout llVoice;
    @ViewInject(R.id.ll_voice_lock)
    private LinearLayout llVoiceLock;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    @ViewInject(R.id.rl_none)
    private RelativeLayout rlNone;
    @ViewInject(R.id.tv_message)
    private TextView tvMessage;

    /**
     * Each of the three presenters is built with this activity as its view; the view callbacks and
     * getters further down are how they exchange data with it.
     */
    private GetVoicePresenter getVoicePresenter = new GetVoicePresenterImpl(this);
    private VoiceLockOpenAdapter adapter;
    /**
     * Shared with the adapter and the click handlers; getSuccess refills this same instance in
     * place, and positions in it match list rows.
     */
    private List<GetVoiceDto> dtoList = new ArrayList<>();
    /**
     * Both are read from the launching intent in init and handed out through getDeviceType and
     * getIdentifyRef; deviceType also picks the branches in noData and onResult.
     */
    private String deviceType = null;
    private String identifyRef = null;

    private CountDownTimer mDownTimer, playTimer;
    private MediaPlayer player;
    private SpeechRecognizer mIat;// 语音识别对象
    private MySeekBar my_seek_bar;
    private TextView tv_text, tv_time;
    private Dialog recordDialog;
    private MyBaseDialog dialog;

    private String id = null;
    private VoicManagerPresenter voicManagerPresenter = new VoicManagerPresenterImpl(this);
    private SetVoiceByDevicePresenter mSetVoiceByDevicePresenter = new SetVoiceByDevicePresenterImpl(this);

    /**
     * Set by the long-click handler; on finger-up it decides whether stopListening is called, and
     * then it is cleared, so a short tap never stops the recognizer.
     */
    private boolean longClicked = false;                                                    //判断是否是长按
    /**
     * Reset on finger-down and set while the finger is more than MOVE_DISTANCE above where it went
     * down; onResult skips the dialog when it is true at the last result.
     */
    private boolean isCancel = false;                                                       //判断是否取消录音
    /**
     * Set when the recognizer reports end of speech and cleared when speech begins; while it is
     * set, finger moves only restore the default label.
     */
    private boolean isEnd = false;
    /**
     * Pixel value of 80 dp, computed in init for the current screen.
     */
    private int MOVE_DISTANCE;                                                              //手指移动距离
    private float downY;
    /**
     * Time speech began, set in onBeginOfSpeech; duration is measured from it.
     */
    private long startTime;
    /**
     * Cache folder with a trailing slash. The recognizer writes to TEMP_PATH plus TEMP_NAME, the
     * player reads the same path, and the confirm button renames the file within this folder.
     */
    private final String TEMP_PATH = FileUtil.getCacheDir(Constant.VOICE_CACHE_PATH).getAbsolutePath() + "/";
    private final String TEMP_NAME = "temp.wav";
    /**
     * Defaults to OPEN; the two add icons switch it before recording, and getType returns it.
     */
    private String voType = "OPEN";
    /**
     * Accumulates recognized text across the partial results of one take; cleared in
     * onBeginOfSpeech.
     */
    private StringBuffer tempText = new StringBuffer();
    /**
     * Whole seconds as a string, from integer division of the elapsed milliseconds; for example,
     * 3400 ms gives "3". It is set on finger-up and at end of speech, and showDialog parses it
     * back to an int.
     */
    private String duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(SetVoiceLockActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both timers, the recognizer and the player, so none of their callbacks reach the
        // views of a destroyed activity.
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
        if (playTimer != null) {
            playTimer.cancel();
        }
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("设置语音锁");
        MOVE_DISTANCE = DisplayUtil.dip2px(this, 80);
        // Must run before any recognizer callback, because onBeginOfSpeech shows recordDialog and
        // starts mDownTimer, and the touch handler writes to tv_text.
        initDialog();

        // Creates and configures mIat, which requestRecordSuccess and the touch handler use.
        initVoice();
        deviceType = getIntent().getStringExtra("deviceType");
        identifyRef = getIntent().getStringExtra("identifyRef");
        ivAddOpen.setOnClickListener(this);
        ivAddClose.setOnClickListener(this);

        // Returns false for every event so the view still processes the press and can fire the
        // long-click listener that starts recording.
        ivRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = event.getRawY();
                    isCancel = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float curY = event.getRawY();
                    // Positive when the finger has moved up. For example, down at 900 px and now
                    // at 700 px gives 200; on a screen where 80 dp is 160 px, that exceeds
                    // MOVE_DISTANCE and the take is marked cancelled.
                    float distance = downY - curY;
                    if (isEnd) {
                        tvType.setText("长按录音");
                    } else if (distance > MOVE_DISTANCE) {
                        tvType.setText("松手取消");
                        tv_text.setText("松手取消录音");
                        isCancel = true;
                    } else {
                        tvType.setText("松手保存");
                        tv_text.setText("上滑取消录音");
                        isCancel = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvType.setText("长按录音");
                    // Recomputed from startTime here; onEndOfSpeech also sets it, and whichever
                    // runs last wins.
                    duration = (System.currentTimeMillis() - startTime) / 1000 + "";
                    if (recordDialog != null && recordDialog.isShowing()) {
                        recordDialog.dismiss();
                    }
                    // Only a press that reached the long-click handler started a recording, so
                    // only then is listening stopped.
                    if (longClicked) {
                        mIat.stopListening();
                    }
                    longClicked = false;
                }
                return false;
            }
        });
        ivRecord.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Request code 1007 ties this request to the proxy, which calls
                // requestRecordSuccess on grant or requestRecordFailed on denial; recording starts
                // only on the grant path.
                MPermissions.requestPermissions(SetVoiceLockActivity.this, 1007, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                longClicked = true;
                return true;
            }
        });

        // Built over dtoList, with this activity as its NotifyChanged callback (see notiys).
        adapter = new VoiceLockOpenAdapter(this, dtoList, this, swipeMenuListViewOpen);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Gives every row a single 60 dp delete item, so the menu click handler has only one
            // action to handle.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#F97952")));
                // set item width
                deleteItem.setWidth(DisplayUtil.dip2px(SetVoiceLockActivity.this, 60));
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        swipeMenuListViewOpen.setMenuCreator(creator);

        // step 2. listener item click event
        swipeMenuListViewOpen.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The entry's id is kept in the field because deleteVoice takes no arguments and
                // the activity exposes the id through getId; a successful delete reloads the list.
                id = String.valueOf(dtoList.get(position).getId());
                voicManagerPresenter.deleteVoice();
            }
        });

        swipeMenuListViewOpen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap opens the row's swipe menu, alongside the selection toggle below.
                swipeMenuListViewOpen.smoothOpenMenu(position);
                //若当前语音锁已选中，点击改变选择状态
                if (dtoList.get(position).getIsSelect() == 1) {
                    if (dtoList.size() == 2) {
                        adapter.updataView(position, swipeMenuListViewOpen, 1, 2);
                    } else {
                        adapter.updataView(position, swipeMenuListViewOpen, 1, 1);
                    }
                    dtoList.get(position).setIsSelect(0);
                    return;
                } else {
                    dtoList.get(position).setIsSelect(1);
                }
                //当前语音锁若没有选中，须修改选择状态,且当总个数为2时，须判断另一项是否选中
                if (dtoList.size() == 2) {
                    if (position == 0 && dtoList.get(1).getIsSelect() == 1) {                  //点击第一项，第二项已选中
                        dtoList.get(1).setIsSelect(0);
                        adapter.updataView(1, swipeMenuListViewOpen, 1, 2);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updataView(0, swipeMenuListViewOpen, 0, 2);
                            }
                        }, 1000);
                    } else if (position == 0 && dtoList.get(1).getIsSelect() == 0) {            //点击第一项，其他项为未选中
                        adapter.updataView(0, swipeMenuListViewOpen, 0, 2);
                    } else if (position == 1 && dtoList.get(0).getIsSelect() == 1) {             //点击第二项，第一项已选中
                        dtoList.get(0).setIsSelect(0);
                        adapter.updataView(0, swipeMenuListViewOpen, 1, 2);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updataView(1, swipeMenuListViewOpen, 0, 2);
                            }
                        }, 1000);
                    } else if (position == 1 && dtoList.get(0).getIsSelect() == 0) {            //点击第二项，其他项未选中
                        adapter.updataView(1, swipeMenuListViewOpen, 0, 2);
                    }
                } else {
                    // For any other list size, only the tapped row is refreshed, and the other
                    // entries keep their state.
                    adapter.updataView(position, swipeMenuListViewOpen, 0, 1);
                }
            }
        });
        // Loads the saved voice locks; the outcome is answered through getSuccess, getFail or
        // noData.
        getVoicePresenter.getVoices();
    }

    @PermissionDenied(1007)
    public void requestRecordFailed() {
        // Without the permission no recording starts, since listening begins only in
        // requestRecordSuccess.
        showToast("未获取到录音权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the permission library first, which dispatches code 1007 to this
        // activity's proxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /********************************* 录音 *******************************/
    @PermissionGrant(1007)
    public void requestRecordSuccess() {
        // The return code is kept in ret, and any value other than ErrorCode.SUCCESS is shown to
        // the user.
        ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            showToast("听写失败,错误码：" + ret);
        }
    }

    @Override
    public void onClick(View v) {
        // Both add icons only pick the lock type and reveal the recording panel; recording itself
        // starts from the long press on ivRecord.
        switch (v.getId()) {
            case R.id.iv_add_open:
                voType = "OPEN";
                llVoice.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_add_close:
                voType = "CLOSE";
                llVoice.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示录音编辑框
     */
    public void showDialog() {
        // Releases any earlier player and prepares a new one, so playback always reads the current
        // temp.wav.
        if (player != null) {
            player.release();
            player = null;
        }
        initPlayer();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_voice_lock, null);
        dialog = MyBaseDialog.getDialog(this, view);

        final EditText et_name = (EditText) dialog.findViewById(R.id.et_name);
        final TextView tv_duration = (TextView) dialog.findViewById(R.id.tv_duration);
        my_seek_bar = (MySeekBar) dialog.findViewById(R.id.my_seek_bar);
        ImageView iv_play = (ImageView) dialog.findViewById(R.id.iv_play);
        ImageView iv_delete = (ImageView) dialog.findViewById(R.id.iv_delete);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_left);             //取消按钮
        Button btnConfirm = (Button) dialog.findViewById(R.id.btn_right);           //确定按钮

        tv_duration.setText(duration);
        // Playback length in milliseconds, taken from the recorded seconds; "4" gives 4000, and
        // the timer ticks once per second.
        final int playTime = Integer.valueOf(duration) * 1000;
        playTimer = new CountDownTimer(playTime, 1000) {
            public void onTick(long millisUntilFinished) {
                if (tv_duration != null) {
                    // Shows the remaining seconds after a fixed "0:0" prefix; 2500 ms left shows
                    // "0:02".
                    tv_duration.setText("0:0" + millisUntilFinished / 1000);
                }
                if (my_seek_bar != null) {
                    // Elapsed share of playTime, from 0 to 100; with playTime 4000 and 3000 ms
                    // left, (1000 * 100) / 4000 gives 25.
                    int percent = (int) ((playTime - millisUntilFinished) * 100 / playTime);
                    my_seek_bar.setProgress(percent);
                }
            }

            public void onFinish() {
                if (tv_duration != null) {
                    tv_duration.setText("0:00");
                }
                if (my_seek_bar != null) {
                    my_seek_bar.setProgress(100);
                }
            }
        };
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the player; starting also resets the seek bar to 0, restarts playTimer
                // and restores the full duration text.
                if (player != null && player.isPlaying()) {
                    player.pause();
                } else if (player != null && !player.isPlaying()) {
                    player.start();
                    if (my_seek_bar != null) {
                        my_seek_bar.setProgress(0);
                    }
                    playTimer.start();
                    tv_duration.setText(duration);
                }
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the name field; the recording itself is kept.
                et_name.setText("");
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without uploading and frees the player; the recorded file
                // stays in the cache folder.
                dialog.dismiss();
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name stops the save before any file is touched.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    showToast("文件名不能为空");
                    return;
                } else {
                    // Trimmed name, returned later by getVoiceName.
                    voiceName = et_name.getText().toString().trim();
                    File oleFile = new File(TEMP_PATH + TEMP_NAME);
                    // After an earlier attempt temp.wav already carries the previous name.
                    if (!oleFile.exists() && RECORD_NAME != null) {
                        oleFile = new File(TEMP_PATH + RECORD_NAME);
                    }
                    // The new name becomes both the target file and the path reported by
                    // getFilePath. For example, confirming "home" turns temp.wav into home.wav;
                    // confirming "door" afterwards, with temp.wav gone, renames home.wav to
                    // door.wav.
                    RECORD_NAME = et_name.getText().toString().trim() + ".wav";
                    File newFile = new File(TEMP_PATH + RECORD_NAME);
                    // An existing entry at the target name that is not a regular file is deleted
                    // first, unless it has the same name as the source.
                    if (newFile.exists() && !newFile.isFile()) {
                        if (!oleFile.getName().equals(newFile.getName())) {
                            newFile.delete();
                        }
                    }
                    // If renaming fails, the upload is skipped, while RECORD_NAME already holds
                    // the new name.
                    if (!oleFile.renameTo(newFile)) {
                        showToast("保存失败");
                        return;
                    }
                    // Starts the upload. The getters for type, file path, text, duration, name and
                    // version expose its data, and the reply comes back through
                    // setVoiceByDeviceSuccess or setVoiceByDeviceFailure.
                    mSetVoiceByDevicePresenter.setVoiceByDevice();
                }
            }
        });

        dialog.show();
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public String getIdentifyRef() {
        return identifyRef;
    }

    /**
     * Hides the empty view and the recording panel and shows the list. It then picks the add rows
     * and list layout from the entry count and, for a single entry, from its deviceType and type.
     */
    @Override
    public void getSuccess(List<GetVoiceDto> list) {
        rlNone.setVisibility(View.GONE);
        llVoiceLock.setVisibility(View.VISIBLE);
        swipeMenuListViewOpen.setVisibility(View.VISIBLE);
        llVoice.setVisibility(View.GONE);

        // With two entries, both add rows are hidden, and the list wraps its content with a 15 px
        // top margin and 20 dp dividers.
        if (list.size() == 2) {                                                 //开关语音锁同时存在时
            rlOpenVoice.setVisibility(View.GONE);
            rlCloseVoice.setVisibility(View.GONE);
            // dtoList is emptied and refilled in place rather than replaced, since the adapter was
            // built over this instance.
            if (!EmptyUtils.isNotEmpty(dtoList)) {
            } else {
                dtoList.clear();
            }
            dtoList.addAll(list);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 15, 0, 0);
            swipeMenuListViewOpen.setLayoutParams(lp);
            swipeMenuListViewOpen.setDividerHeight(DisplayUtil.dip2px(this, 20));
            // Reattaching the adapter after the layout change makes the list rebuild its rows.
            swipeMenuListViewOpen.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // With one entry, its fields decide the layout; deviceType or type values outside the
            // handled ones leave dtoList and the add rows unchanged.
            GetVoiceDto dto = list.get(0);
            if (EmptyUtils.isNotEmpty(dto)) {
                if (dto.getDeviceType() == 0 || dto.getDeviceType() == 1) {                       //为开关语音锁时
                    // Type 0 keeps only the close add row visible and lets the list wrap its
                    // content; type 1 below keeps only the open add row and fixes the list at 87
                    // dp with a 50 px top margin.
                    if (dto.getType() == 0) {                                                     //为关语音锁
                        rlOpenVoice.setVisibility(View.GONE);
                        rlCloseVoice.setVisibility(View.VISIBLE);
                        if (!EmptyUtils.isNotEmpty(dtoList)) {
                        } else {
                            dtoList.clear();
                        }
                        dtoList.addAll(list);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        swipeMenuListViewOpen.setLayoutParams(lp);
                        swipeMenuListViewOpen.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else if (dto.getType() == 1) {                                               //为开语音锁
                        rlOpenVoice.setVisibility(View.VISIBLE);
                        rlCloseVoice.setVisibility(View.GONE);
                        if (!EmptyUtils.isNotEmpty(dtoList)) {
                        } else {
                            dtoList.clear();
                        }
                        dtoList.addAll(list);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 87));
                        lp.setMargins(0, 50, 0, 0);
                        swipeMenuListViewOpen.setLayoutParams(lp);
                        swipeMenuListViewOpen.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } else if (dto.getDeviceType() == 2 || dto.getDeviceType() == 3 || dto.getDeviceType() == 4) {          //为app钥匙，房门锁，车库门时
                    rlOpenVoice.setVisibility(View.GONE);
                    rlCloseVoice.setVisibility(View.GONE);
                    if (!EmptyUtils.isNotEmpty(dtoList)) {
                    } else {
                        dtoList.clear();
                    }
                    dtoList.addAll(list);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 87));
                    lp.setMargins(0, 15, 0, 0);
                    swipeMenuListViewOpen.setLayoutParams(lp);
                    swipeMenuListViewOpen.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void getFail(String msg) {
        // Replaces the lock area with the empty view; the message text changes only when msg is
        // non-empty, otherwise the layout's own text stays.
        llVoiceLock.setVisibility(View.GONE);
        llVoice.setVisibility(View.GONE);
        rlNone.setVisibility(View.VISIBLE);
        if (StringUtils.hasLength(msg)) {
            tvMessage.setText(msg);
        }
    }

    /**
     * 数据为空时
     *
     * @param msg
     */
    @Override
    public void noData(String msg) {
        // Garage-door types offer both the open and close add rows, while lock, key and
        // authorisation types offer only the open row. In both cases the list is hidden, and any
        // other deviceType leaves visibility untouched.
        if ("USER_CAR".equals(deviceType) || "DEVOLUTE_CAR".equals(deviceType)) {            //车库门时
            rlOpenVoice.setVisibility(View.VISIBLE);
            rlCloseVoice.setVisibility(View.VISIBLE);
            swipeMenuListViewOpen.setVisibility(View.GONE);
        } else if ("SMART_LOCK".equals(deviceType) || "ACCESS_USER".equals(deviceType) || "ACCESS_AUTHORIZATION".equals(deviceType)) {               //智能锁，app钥匙，授权码
            rlOpenVoice.setVisibility(View.VISIBLE);
            rlCloseVoice.setVisibility(View.GONE);
            swipeMenuListViewOpen.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void notiys(int number, int type, int size) {
        // Adapter callback; forwards the same position, type and size arguments straight to
        // updataView.
        adapter.updataView(number, swipeMenuListViewOpen, type, size);
    }

    @Override
    public void deleteVoiceSuccess(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
        // Reloads so the deleted entry disappears and the add rows are recomputed.
        getVoicePresenter.getVoices();
    }

    @Override
    public void deleteVoiceFailuer(String msg) {
        showToast(msg);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {                                                   //语音锁类型，“ OPEN ”-开语音锁 “ CLOSE ”-关语音锁
        return voType;
    }

    @Override
    public String getFilePath() {                                                //语音文件的存放路径
        // Built from the VOICE_CACHE_PATH constant plus the name chosen at confirm, not from the
        // absolute TEMP_PATH; RECORD_NAME is null until the first confirm.
        return Constant.VOICE_CACHE_PATH + RECORD_NAME;
    }

    private String RECORD_NAME;
    @Override
    public String getText() {                                                  //语音锁名称文字形式
        // Full recognized text of the latest take, as accumulated in onResult.
        return tempText.toString();
    }

    @Override
    public String getDuration() {                                              //语音文件时长
        return duration;
    }

    @Override
    public String getVoiceName() {                                             //录音名称
        return voiceName;
    }

    @Override
    public String getVersion() {                                              //语音锁版本号
        // Fixed value, the same for every save.
        return "2.0";
    }

    @Override
    public void setVoiceByDeviceSuccess(String msg) {                        //设置语音锁成功
        showToast("设置成功");
        // On success the dialog closes, the player is freed and the list reloads to show the new
        // entry.
        dialog.dismiss();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        getVoicePresenter.getVoices();
    }

    @Override
    public void setVoiceByDeviceFailure(String msg) {                       //设置语音锁失败
        showToast(msg);
    }


    private InitListener mInitListener;                                                     //初始化监听器
    private String voiceName;                                                               //录音名称文件名

    private void initVoice() {
        // A failed start-up code from the recognizer only surfaces as a toast.
        mInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != ErrorCode.SUCCESS) {
                    showToast("初始化失败，错误码：" + code);
                }
            }
        };
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

        mIat.setParameter(SpeechConstant.PARAMS, null);
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        // This sets the same key again, so zh_cn, with the mandarin accent below, is the language
        // that stays set.
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");    // 设置语言
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // Silence allowed before speech starts, in milliseconds.
        mIat.setParameter(SpeechConstant.VAD_BOS, "10000");
        // 0 asks for results without punctuation, which is the text onResult compares with saved
        // commands.
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");

        // Audio is saved as wav at the fixed temp path that initPlayer plays and the confirm
        // button renames.
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, TEMP_PATH + TEMP_NAME);
    }

    private void initDialog() {
        recordDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_record);
        my_voice_view = (MyVoiceView) recordDialog.findViewById(R.id.my_voice_view);
        tv_text = (TextView) recordDialog.findViewById(R.id.tv_text);
        tv_time = (TextView) recordDialog.findViewById(R.id.tv_time);

        // Caps a take at 10 seconds and updates tv_time every second; for example, 7000 ms left
        // shows "0:07". At the end it closes the dialog and stops listening only if the dialog is
        // still open, so a take that already ended is not stopped again.
        mDownTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (tv_time != null) {
                    tv_time.setText("0:0" + millisUntilFinished / 1000);
                }
            }

            public void onFinish() {
                if (recordDialog.isShowing()) {
                    recordDialog.dismiss();
                    mIat.stopListening();
                }
            }
        };
    }

    private void initPlayer() {
        try {
            // Prepared synchronously and rewound to the start; an IOException is only logged, and
            // the dialog still opens.
            player = new MediaPlayer();
            player.setDataSource(SetVoiceLockActivity.this, Uri.parse(TEMP_PATH + TEMP_NAME));
            player.prepare();
            player.seekTo(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of the latest startListening call.
     */
    int ret = 0;
    private MyVoiceView my_voice_view;

    //听写监听器
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {

            // Each take starts by showing the recording dialog and countdown, stamping startTime
            // for duration, and clearing isEnd and tempText so nothing from the previous take
            // carries over.
            recordDialog.show();
            startTime = System.currentTimeMillis();
            mDownTimer.start();
            isEnd = false;
            tempText.setLength(0);
        }

        @Override
        public void onError(SpeechError error) {
            // Recognizer errors surface only as a toast, with the error's plain description.
            showToast(error.getPlainDescription(false));
        }

        @Override
        public void onEndOfSpeech() {
            // Marks the take ended, so finger moves stop changing the labels, and fixes duration
            // even while the finger is still down.
            isEnd = true;
            recordDialog.dismiss();
            duration = (System.currentTimeMillis() - startTime) / 1000 + "";
            tvType.setText("长按录音");
            mDownTimer.cancel();

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each result chunk is parsed from JSON to text and appended; only the last chunk of a
            // take that was not cancelled leads to a toast or dialog.
            String text = JsonParser.parseIatResult(results.getResultString());
            tempText.append(text);
            if (isLast && !isCancel) {
                // For garage-door types with one saved entry, a take whose text equals that
                // entry's text is rejected, and if that entry has no text nothing is shown. Every
                // other case toasts the text and opens the edit dialog.
                if ("USER_CAR".equals(deviceType) || "DEVOLUTE_CAR".equals(deviceType)) {
                    if (dtoList.size() == 1) {
                        if (StringUtils.hasLength(dtoList.get(0).getText())) {
                            if (tempText.toString().equals(dtoList.get(0).getText())) {
                                showToast("已有重复口令，请重新录制");
                            } else {
                                showToast(tempText.toString());
                                showDialog();
                            }
                        }
                    } else {
                        showToast(tempText.toString());
                        showDialog();
                    }
                } else {
                    showToast(tempText.toString());
                    showDialog();
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Feeds the input level to the voice view in the recording dialog.
            my_voice_view.setVolume(volume);
        }
    };

}
