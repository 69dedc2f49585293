/*
 * Shows the state of an online access card, taken from the entranceCardStatus extra. The state is
 * either a finished activation with a confirm button, or an activation or loss report still in
 * progress with animated loading dots. The extra is compared with entries 0 to 2 of
 * OnlineEntranceGuardSettingActivity.entranceCardStatus, and a null, empty or unmatched value
 * leaves the layout as inflated. mHandler and stopThread drive the dot animation, and onDestroy
 * shuts them down.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 在线门禁各类操作状态显示页面
 */
@ContentView(R.layout.activity_online_entrance_card_status)
public class OnlineEntranceCardStatusActivity extends BaseActivity {
    @ViewInject(R.id.tv_card_status)
    private TextView tvCardStatus;
    @ViewInject(R.id.ll_dots)
    private LinearLayout llDots;
    @ViewInject(R.id.ll_completed)
    private LinearLayout llCompleted;
    @ViewInject(R.id.btn_confirm)
    private Button btnConfirm;
    @ViewInject(R.id.iv_loading_dot1)
    private ImageView ivLoading1;
    @ViewInject(R.id.iv_loading_dot2)
    private ImageView ivLoading2;
    @ViewInject(R.id.iv_loading_dot3)
    private ImageView ivLoading3;
    /**
     * Posts the dot steps on the thread that created the activity. onDestroy sets it to null.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only in onDestroy. Once it is true, the dot runnable stops reposting itself.
     */
    private boolean stopThread = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OnlineEntranceCardStatusActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a repeated call harmless. Removing callbacks drops the pending dot
        // step.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            stopThread =  true;
            mHandler = null;
        }
    }

    @Override
    protected void init() {
        String entranceCardStatus = getIntent().getStringExtra("entranceCardStatus");
        initView(entranceCardStatus);
    }

    /**
     * 初始化界面
     */
    private void initView(String entranceCardStatus) {
        // TextUtils.isEmpty covers both null and the empty string, so the equals calls below never
        // run on null.
        if(!TextUtils.isEmpty(entranceCardStatus)) {
            // Index 0 means the activation is done. The dots are hidden, the completed section is
            // shown and the confirm button closes the page.
            if (entranceCardStatus.equals(OnlineEntranceGuardSettingActivity.entranceCardStatus[0])) {//门禁卡激活
                setTitle("门禁卡激活");
                tvCardStatus.setText("激活成功");
                llDots.setVisibility(View.GONE);
                llCompleted.setVisibility(View.VISIBLE);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            // Indices 1 and 2 differ only in title and text, and both show the dots and start the
            // animation. These are separate ifs rather than else-if, so every check is tested.
            if (entranceCardStatus.equals(OnlineEntranceGuardSettingActivity.entranceCardStatus[1])) {//激活中
                setTitle("激活中");
                tvCardStatus.setText("激活中");
                llDots.setVisibility(View.VISIBLE);
                llCompleted.setVisibility(View.GONE);
                animLoadingDot();
            }
            if (entranceCardStatus.equals(OnlineEntranceGuardSettingActivity.entranceCardStatus[2])) {//挂失中
                setTitle("挂失中");
                tvCardStatus.setText("挂失中");
                llDots.setVisibility(View.VISIBLE);
                llCompleted.setVisibility(View.GONE);
                animLoadingDot();
            }
        }
    }

    /**
     * 加载动画
     */
    private void animLoadingDot() {
        // The counter is held in a one-element array so the runnable can change it. The first run
        // makes count 1 and shows one dot, then two, then three, and at 4 % 4 = 0 none. The
        // four-second cycle then repeats.
        final int[] count = {0};
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!stopThread) {
                    count[0]++;
                    switch (count[0] % 4) {
                        case 0:
                            ivLoading1.setVisibility(View.INVISIBLE);
                            ivLoading2.setVisibility(View.INVISIBLE);
                            ivLoading3.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            ivLoading1.setVisibility(View.VISIBLE);
                            ivLoading2.setVisibility(View.INVISIBLE);
                            ivLoading3.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            ivLoading1.setVisibility(View.VISIBLE);
                            ivLoading2.setVisibility(View.VISIBLE);
                            ivLoading3.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            ivLoading1.setVisibility(View.VISIBLE);
                            ivLoading2.setVisibility(View.VISIBLE);
                            ivLoading3.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Reposts every 1000 ms while stopThread is false.
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        // Earlier posts are not cleared first. The first step runs without delay.
        mHandler.post(runnable);
    }
}
