/*
 * Lets a user register an access card number for a room through three screens: card input,
 * authenticating and success. The presenter reads the entered number and the roomNumber extra
 * through getCardNumber and getRoomNumber. It reports back through authenticatingOnlineAccessCard,
 * the success callback or the failure callback. Each callback first dismisses the progress dialog.
 * It then either updates nowStatus and redraws with changeTitleAndContentView, or shows an error
 * dialog that can retry. mHandler drives the dot animation while authenticating and is cleared in
 * onDestroy, after which the in-progress callback returns early.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.presenter.OnlineAccessCardAuthenticationPresenter;
import com.pellevex.anjia.entranceguard.presenter.OnlineAccessCardAuthenticationPresenterImpl;
import com.pellevex.anjia.entranceguard.type.EntranceType;
import com.pellevex.anjia.entranceguard.view.OnlineAccessCardAuthenticationView;
import com.pellevex.anjia.entranceguard.widget.CardNumberInputView;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.NetUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 门禁卡认证
 */
@ContentView(R.layout.activity_online_entrance_authentication)
public class OnlineEntranceAuthenticationActivity extends BaseActivity implements View.OnClickListener,
        OnlineAccessCardAuthenticationView {
    /**
     * One value per screen. nowStatus becomes VisualAuthenticating on the in-progress callback and
     * VisualAuthenticationSuccess on the success callback; a failure leaves it unchanged.
     */
    enum VisualGuardStatus {
        VisualEnterPwd,
        VisualAuthenticating,
        VisualAuthenticationSuccess,
    }

    @ViewInject(R.id.rl_enter_card)
    private RelativeLayout rl_enter_card;
    @ViewInject(R.id.ll_slot_card)
    private LinearLayout ll_slot_card;
    @ViewInject(R.id.ll_success_identity)
    private LinearLayout ll_success_identity;
    @ViewInject(R.id.tv_success)
    private TextView tv_success;
    @ViewInject(R.id.btn_save)
    private Button btn_save;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.iv_mid)
    private ImageView iv_mid;
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_mid)
    private TextView tv_mid;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_indate)
    private TextView tv_indate;
    @ViewInject(R.id.iv_mid_out)
    private ImageView iv_mid_out;
    /**
     * One triangle marker per step of the flow chart. The visible marker points at the current
     * step.
     */
    @ViewInject(R.id.triangle_left)
    private ImageView dotLeft;
    @ViewInject(R.id.triangle_center)
    private ImageView dotCenter;
    @ViewInject(R.id.triangle_right)
    private ImageView dotLRight;
    /**
     * The three dots that animLoadingDot cycles through while authenticating.
     */
    @ViewInject(R.id.iv_loading_dot1)
    private ImageView ivLoading1;
    @ViewInject(R.id.iv_loading_dot2)
    private ImageView ivLoading2;
    @ViewInject(R.id.iv_loading_dot3)
    private ImageView ivLoading3;
    @ViewInject(R.id.et_card_num_input)
    private CardNumberInputView etCardNumInput;

    private VisualGuardStatus nowStatus = VisualGuardStatus.VisualEnterPwd;//状态
    /**
     * Set only in onDestroy. Once it is true, the dot runnable stops reposting itself.
     */
    private boolean stopThread = false;
    /**
     * Built during construction with this activity as its view, so its input comes from this
     * class's getters.
     */
    private OnlineAccessCardAuthenticationPresenter mPresenter
            = new OnlineAccessCardAuthenticationPresenterImpl(this);
    /**
     * Created while the activity is constructed, so posted runnables run on that thread and can
     * touch views. onDestroy sets it to null.
     */
    private Handler mHandler =new Handler();
    /**
     * Read from the roomNumber extra in init. It is null if the extra is missing.
     */
    private String roomNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OnlineEntranceAuthenticationActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a repeated call harmless. Removing callbacks drops the pending dot
        // step, and stopThread keeps the runnable from reposting if it runs again.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            stopThread =  true;
            mHandler = null;
        }
    }

    @Override
    protected void init() {
        roomNumber=getIntent().getStringExtra("roomNumber");
        setRightTitle("添加帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OnlineEntranceAuthenticationActivity.this,AddEntityCardUsinghelpActivity.class);
                // The help screen receives EntranceType.OnlineEntrance as a string extra.
                intent.putExtra("entranceType",EntranceType.OnlineEntrance.toString());
                startActivity(intent);
            }
        },"#FC8D68");
        initListener();
        // initFlowChart must run before changeTitleAndContentView. It hides the middle step and
        // shows only the left marker, and the state switch then overrides some of that; for
        // example, the input state sets iv_mid to INVISIBLE instead of GONE.
        initFlowChart();
        changeTitleAndContentView();
    }

    /**
     * 注册监听
     */
    private void initListener() {
        btn_save.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    /**
     * 初始化流程图状态
     */
    private void initFlowChart() {
        tv_mid.setVisibility(View.GONE);
        iv_mid.setVisibility(View.GONE);
        iv_mid_out.setVisibility(View.GONE);

        dotLeft.setVisibility(View.VISIBLE);
        dotCenter.setVisibility(View.GONE);
        dotLRight.setVisibility(View.GONE);
    }

    /**
     * 切换状态显示对应内容
     */
    private void changeTitleAndContentView() {
        // Each case sets the visible section and the flow chart for one state. Views that a case
        // does not touch keep their earlier setting; for example, the input case leaves tv_mid and
        // the markers as initFlowChart set them.
        switch (nowStatus) {
            case VisualEnterPwd:// 输入卡号
                setTitle("输入卡号");
                rl_enter_card.setVisibility(View.VISIBLE);
                ll_success_identity.setVisibility(View.GONE);
                ll_slot_card.setVisibility(View.GONE);
                iv_left.setVisibility(View.VISIBLE);
                iv_mid.setVisibility(View.INVISIBLE);
                iv_right.setVisibility(View.INVISIBLE);
                break;
            case VisualAuthenticating:// 认证中
                setTitle("认证中");
                ll_slot_card.setVisibility(View.VISIBLE);
                ll_success_identity.setVisibility(View.GONE);
                rl_enter_card.setVisibility(View.GONE);

                iv_mid.setVisibility(View.VISIBLE);
                iv_mid_out.setVisibility(View.VISIBLE);
                tv_mid.setVisibility(View.VISIBLE);
                iv_left.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.GONE);

                dotCenter.setVisibility(View.VISIBLE);
                dotLeft.setVisibility(View.GONE);
                dotLRight.setVisibility(View.GONE);
                break;
            case VisualAuthenticationSuccess:// 认证成功
                setTitle("认证成功");
                ll_success_identity.setVisibility(View.VISIBLE);
                rl_enter_card.setVisibility(View.GONE);
                ll_slot_card.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                iv_left.setVisibility(View.VISIBLE);
                iv_mid.setVisibility(View.GONE);
                iv_mid_out.setVisibility(View.GONE);
                tv_mid.setVisibility(View.GONE);

                dotLRight.setVisibility(View.VISIBLE);
                dotCenter.setVisibility(View.GONE);
                dotLeft.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 加载动画
     */
    private void animLoadingDot() {
        // The counter is held in a one-element array so the anonymous runnable can change it.
        // Counting starts at 1 on the first run: 1 shows one dot, 2 shows two, 3 shows three, and
        // 4 % 4 = 0 shows none. The cycle then repeats every four seconds.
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
                    // Reposts itself every 1000 ms until stopThread is set. Each call to
                    // animLoadingDot drops the previous chain and starts one with its own counter.
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        mHandler.removeCallbacksAndMessages(null);
        // post runs the first step without the one-second delay, so one dot appears right away.
        mHandler.post(runnable);
    }



    @Override
    public void showProgress() {
        // The progress dialog is shown with an empty message.
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public String getCardNumber() {
        // Returns the raw input text. onClick submits it only when its length equals
        // getCardNumberLength.
        return etCardNumInput.getText().toString();
    }

    @Override
    public String getRoomNumber() {
        // May be null when the activity was started without the roomNumber extra.
        return roomNumber;
    }

    @Override
    public void authenticateOnlineAccessCardSuccess(String msg) {
        // Closes the authenticating dialog and switches to the success screen.
        DialogUtils.dismiss();
        nowStatus = VisualGuardStatus.VisualAuthenticationSuccess;
        changeTitleAndContentView();
    }

    @Override
    public void authenticateOnlineAccessCardFailure(String msg) {
        DialogUtils.dismiss();
        // The code in msg selects the dialog. For "1001" and "1000", the left button closes the
        // activity and the right button only closes the dialog.
        if(msg.equals("1001")){
            DialogUtils.showSimpleDialog(this, new String[]{"提示", "此卡号已被添加，如有疑问请联系物业"},
                    new String[]{"取消", "再试一次"}, new DialogUtils.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(View v) {
                            DialogUtils.dismiss();
                            switch (v.getId()) {
                                case R.id.btn_left:
                                    finish();
                                    break;
                            }
                        }
                    });
        }else if (msg.equals("1000")) {
            DialogUtils.showSimpleDialog(this, new String[]{"提示", "此卡号无效，如有疑问请联系物业"},
                    new String[]{"取消", "再试一次"}, new DialogUtils.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(View v) {
                            DialogUtils.dismiss();
                            switch (v.getId()) {
                                case R.id.btn_left:
                                    finish();
                                    break;
                            }
                        }
                    });
        }else if(msg.equals("20002")){
            // For "20002", for messages containing "1002" and for every other message, the right
            // button retries through authenticateCard and the left button only closes the dialog.
            DialogUtils.showSimpleDialog(this, new String[]{"提示", "门禁机不在线，请稍后重试"},
                    new String[]{"取消", "再试一次"}, new DialogUtils.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(View v) {
                            DialogUtils.dismiss();
                            switch (v.getId()) {
                                case R.id.btn_right:
                                    authenticateCard();
                                    break;
                            }
                        }
                    });
        }else if(msg.contains("1002")){
            // This check uses contains, so a message holding 1002 anywhere lands here. Only the
            // first occurrence is removed for display, so "1002abc" shows as "abc".
            DialogUtils.showSimpleDialog(this, new String[]{"提示", msg.replaceFirst("1002","")},
                    new String[]{"取消", "再试一次"}, new DialogUtils.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(View v) {
                            DialogUtils.dismiss();
                            switch (v.getId()) {
                                case R.id.btn_right:
                                    authenticateCard();
                                    break;
                            }
                        }
                    });
        }else {
            DialogUtils.showSimpleDialog(this, new String[]{"提示", "网络出错，请重新认证"},
                    new String[]{"取消", "再试一次"}, new DialogUtils.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(View v) {
                            DialogUtils.dismiss();
                            switch (v.getId()) {
                                case R.id.btn_right:
                                    authenticateCard();
                                    break;
                            }
                        }
                    });
        }
    }

    @Override
    public void authenticatingOnlineAccessCard() {
        DialogUtils.dismiss();
        // mHandler is null after onDestroy, and animLoadingDot dereferences it. A late callback
        // therefore returns before changing the state or the screen.
        if (mHandler == null) {
            return;
        }
        nowStatus = VisualGuardStatus.VisualAuthenticating;
        changeTitleAndContentView();
        animLoadingDot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:// 提交卡号
                // Input that is shorter or longer than the expected length does nothing, and no
                // message is shown.
                if (etCardNumInput.getText().toString().length()==etCardNumInput.getCardNumberLength()) {
                    // When offline, the retry dialog appears instead of a request. Its retry
                    // button calls authenticateCard directly without checking the network again.
                    if (!NetUtil.isNetOnline()) {
                        DialogUtils.showSimpleDialog(this, new String[]{"提示", "网络出错，请重新认证"},
                                new String[]{"取消", "再试一次"}, new DialogUtils.OnBtnClickListener() {
                            @Override
                            public void onBtnClick(View v) {
                                DialogUtils.dismiss();
                                switch (v.getId()) {
                                    case R.id.btn_right:
                                        authenticateCard();
                                        break;
                                }
                            }
                        });
                        return;
                    }
                    authenticateCard();
                }
                break;

            case R.id.btn_confirm://完成按钮
                finish();
                break;
        }
    }

    /**
     * 开始认证
     */
    private void authenticateCard() {
        // Sends the request first, then opens a progress dialog that the presenter callbacks close
        // through DialogUtils.dismiss.
        mPresenter.authenticateOnlineAccessCard();
        // The dialog returns null unless loading_anim is an animation drawable. A null return skips start.
        AnimationDrawable drawable = DialogUtils.showUnAutoDismissToastDialog(this, "正在认证中...", R.drawable.loading_anim);
        if(drawable != null)
            drawable.start();
    }
}
