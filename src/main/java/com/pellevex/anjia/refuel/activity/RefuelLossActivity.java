/*
 * Shows one oil card's details from the MembersDto extra and lets the user activate it or report
 * it lost after entering an SMS code and a payment password. init copies gasNum, businessNum and
 * cardNumber out of the DTO. The two presenters use this activity as their view and read those
 * values and the trimmed inputs back through the getter methods. Requesting a code starts a Timer
 * whose ticks go to the handler, which counts MAxtime down and re-enables the button at zero. The
 * title action asks for CALL_PHONE under request code 1003, and MPermissions passes the result to
 * requestSdcardSuccess or requestSdcardFailed.
 */
package com.pellevex.anjia.refuel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenter;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenterImpl;
import com.pellevex.anjia.home.view.MessageLoginCodeView;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.dto.MsgCodeDto;
import com.pellevex.anjia.refuel.presenter.OilCardActivationLostPresenter;
import com.pellevex.anjia.refuel.presenter.OilCardActivationLostPresenterImpl;
import com.pellevex.anjia.refuel.view.OilCardActivationLostView;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NumberUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_refuel_loss)
public class RefuelLossActivity extends BaseActivity implements MessageLoginCodeView, OilCardActivationLostView, AlertDialog.OnShowingListener {

    @ViewInject(R.id.tv_validation_phone)
    private TextView tvValidationPhone;
    @ViewInject(R.id.btn_refuel_loss)
    private Button btnRefuelLoss;
    @ViewInject(R.id.tv_forget_pwd)
    private TextView tvForgetPwd;
    @ViewInject(R.id.random_button)
    private Button randomButton;
    @ViewInject(R.id.et_input_random)
    private EditText etInputRandom;
    @ViewInject(R.id.et_input_pwd)
    private EditText etInputPwd;
    @ViewInject(R.id.tv_card_no)
    private TextView tvCardNo;
    @ViewInject(R.id.tv_card_money)
    private TextView tvCardMoney;
    @ViewInject(R.id.tv_user_level)
    private TextView tvUserLevel;
    @ViewInject(R.id.tv_send_money)
    private TextView tvSendMoney;
    @ViewInject(R.id.tv_card_rebate)
    private TextView tvCardRebate;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_oil_type)
    private TextView tvOilType;
    @ViewInject(R.id.tv_hint)
    private TextView tvHint;
    @ViewInject(R.id.ll_card)
    private LinearLayout llCard;
    /**
     * Card data passed in by the caller; when the extra is absent it is null, the fields below
     * stay null and the card views keep their layout text.
     */
    private MembersDto mMembersDto;
    /**
     * gasNum, businessNum and cardNumber are set only in init and are returned unchanged by the
     * matching getters that feed the presenter request.
     */
    private String gasNum;
    private String businessNum;
    private String cardNumber;
    /**
     * Both presenters are built during construction with this activity as their view, so they work
     * from the first click; they pull their inputs from the getters below instead of taking
     * arguments.
     */
    private OilCardActivationLostPresenter oilCardActivationLostPresenter = new OilCardActivationLostPresenterImpl(this);
    private MessageLoginCodePresenter messageLoginCodePresenter = new MessageLoginCodePresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(RefuelLossActivity.class, savedInstanceState);
    }

    @Event({R.id.random_button, R.id.btn_refuel_loss, R.id.tv_forget_pwd, R.id.tv_see_detail, R.id.title_enter})
    private void event(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.random_button:
                // Cancels any earlier countdown before starting a new one; two live timers would
                // each post a tick per second and the count would fall twice as fast.
                if (th_upButtonText != null) {
                    th_upButtonText.cancel();
                }
                th_upButtonText = new Timer();
                // Ticks start at once and repeat every 1000 ms on the Timer thread; they only post
                // message 0, so the handler changes the button on the thread that created it.
                th_upButtonText.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 0, 1000);
                // The code request goes out as the countdown starts; if it fails with a message,
                // getMessageLoginCodeFailure cuts the countdown short.
                messageLoginCodePresenter.getMessageLoginCodeInfo();
                break;
            case R.id.btn_refuel_loss:
                // The code is checked before the password and only the first missing one is
                // reported; both are trimmed just as verificationCode and paymentPassword trim
                // them, so whitespace-only input is rejected.
                if (!StringUtils.hasLength(etInputRandom.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                if (!StringUtils.hasLength(etInputPwd.getText().toString().trim())) {
                    showToast("请输入支付密码");
                    return;
                }
                // The same presenter call is made whether the button reads 激活 or 确认挂失; the card
                // fields and inputs reach it through the getters.
                oilCardActivationLostPresenter.getOilCardActivationLost();
                break;
            case R.id.title_enter:
                callBusinessPhone();
                break;
            case R.id.tv_forget_pwd:
                // gasNum and businessNum are null here if the DTO lacked them.
                intent = new Intent(this,SetRefuelCardPassworOnedActivity.class);
                intent.putExtra("gasNum",gasNum);
                intent.putExtra("businessNum",businessNum);
                break;
            case R.id.tv_see_detail:
                intent = new Intent(this, RechargeRecordActivity.class);
                intent.putExtra("gasNum", mMembersDto.getGasNum());
                intent.putExtra("businessNum", mMembersDto.getBusinessNum());
                break;
        }
        // Only the two navigation cases build an intent; the other cases leave it null and start
        // nothing here.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        mMembersDto = (MembersDto) intent.getSerializableExtra("mMembersDto");
        if (EmptyUtils.isNotEmpty(mMembersDto)) {
            // A value StringUtils.hasLength rejects is stored as null, so the getters return null
            // rather than that value.
            if (StringUtils.hasLength(mMembersDto.getGasNum())) {
                gasNum = mMembersDto.getGasNum();
            } else {
                gasNum = null;
            }
            if (StringUtils.hasLength(mMembersDto.getBusinessNum())) {
                if (StringUtils.hasLength(mMembersDto.getBusinessNum())) {
                    businessNum = mMembersDto.getBusinessNum();
                } else {
                    businessNum = null;
                }
            }
            if (StringUtils.hasLength(mMembersDto.getCardNumber())) {
                cardNumber = mMembersDto.getCardNumber();
                tvCardNo.setText("油卡编号:" + mMembersDto.getCardNumber());
            } else {
                cardNumber = null;
                tvCardNo.setText("油卡编号:未知");
            }
            // Amounts are stored in hundredths of a yuan: a cardAmount of 12345 becomes 123.45
            // before NumberUtils.dealNumber formats it with 2 decimals.
            tvCardMoney.setText("油卡余额：" + NumberUtils.dealNumber(2,mMembersDto.getCardAmount() * 0.01) + "元");
            // Only levels 0, 1 and 2 have a label; any other value leaves the layout's text.
            if (mMembersDto.getMemberLevel() == 0) {
                tvUserLevel.setText("会员级别：股东");
            } else if (mMembersDto.getMemberLevel() == 1) {
                tvUserLevel.setText("会员级别：VIP会员");
            } else if (mMembersDto.getMemberLevel() == 2) {
                tvUserLevel.setText("会员级别：会员");
            }
            if (mMembersDto.getTotalGiftAmount() != null) {
                // intValue drops any fraction before scaling, so 500 becomes 5.0 before
                // formatting; a null total shows 0.
                tvSendMoney.setText("累计赠送：" + NumberUtils.dealNumber(2,mMembersDto.getTotalGiftAmount().intValue() * 0.01) + "元");
            } else {
                tvSendMoney.setText("累计赠送：0元");
            }
            if (StringUtils.hasLength(mMembersDto.getEnjoyDiscounts())) {
                tvCardRebate.setText("享受折扣：" + mMembersDto.getEnjoyDiscounts() + "折");
            } else {
                tvCardRebate.setText("享受折扣：" + "无折扣");
            }
            if (mMembersDto.getOpenCardDate() != null) {
                String time = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mMembersDto.getOpenCardDate());
                tvTime.setText("开卡时间：" + time);
            } else {
                tvTime.setText("开卡时间：未知");
            }
            // Status 1 is the only state labelled as a loss report with the normal card
            // background; 0, 2 and 3 all label the button for activation with the gray background,
            // and any other status leaves button, hint and background as laid out.
            if (mMembersDto.getCardStatus() == 0) {
                tvOilType.setText("油卡状态：待激活");
                btnRefuelLoss.setText("激活");
                tvHint.setText("您将激活的油卡信息");
                llCard.setBackgroundResource(R.drawable.img_refuel_card_gray_bg);
            } else if (mMembersDto.getCardStatus() == 1) {
                tvOilType.setText("油卡状态：正常使用");
                btnRefuelLoss.setText("确认挂失");
                tvHint.setText("您将挂失的油卡信息");
                llCard.setBackgroundResource(R.drawable.image_reful_car_bg);
            } else if (mMembersDto.getCardStatus() == 2) {
                tvOilType.setText("油卡状态：已挂失");
                btnRefuelLoss.setText("激活");
                tvHint.setText("您将激活的油卡信息");
                llCard.setBackgroundResource(R.drawable.img_refuel_card_gray_bg);
            } else if (mMembersDto.getCardStatus() == 3) {
                tvOilType.setText("油卡状态：禁用");
                btnRefuelLoss.setText("激活");
                tvHint.setText("您将激活的油卡信息");
                llCard.setBackgroundResource(R.drawable.img_refuel_card_gray_bg);
            }
        }

        // userName is read from the AXD preferences under key userId, defaulting to empty;
        // getUserNames later hands this same value to the code presenter.
        userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        // The length check matters because substring(7) throws for strings shorter than 7
        // characters.
        if (StringUtils.hasLength(userName) && userName.length() >= 7) {
            // Masks the phone number by keeping characters 0-2 and everything from index 7 on; for
            // example, 12345678901 becomes 123****8901. A value shorter than 7 characters is not
            // shown.
            String before = userName.substring(0, 3);
            String after = userName.substring(7);
            tvValidationPhone.setText("验证手机：" + before + "****" + after);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new ticks, and removing queued message 0 stops ticks already
        // posted from touching the button after the activity is gone.
        if (th_upButtonText != null) {
            th_upButtonText.cancel();
        }
        handler.removeMessages(0);
        AxdApplication.removeActivity(this);
    }


    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity; each
     * message 0 is one countdown second.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Trace from 60: the first tick shows 请等待59s and the sixtieth shows 0s; the
                    // next finds 0, restores 60, re-enables the button and cancels the timer, so
                    // the button stays disabled for about 60 seconds.
                    if (MAxtime > 0) {
                        MAxtime--;
                        randomButton.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                        randomButton.setText("请等待" + MAxtime + "s");
                        randomButton.setEnabled(false);
                    } else {
                        MAxtime = 60;
                        randomButton.setText("获取验证码");
                        randomButton.setEnabled(true);
                        randomButton.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                        if (th_upButtonText != null) {
                            th_upButtonText.cancel();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Seconds left in the code countdown, with 60 meaning idle; setting it to 0 makes the next
     * tick end the countdown at once.
     */
    int MAxtime = 60;
    private Timer th_upButtonText;


    //权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions so that code 1003 reaches the annotated methods below;
        // the super call still runs afterwards.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        // Runs when CALL_PHONE is granted for request 1003, so a call is placed only after the
        // user confirmed the dialog and granted the permission.
        phone();
    }

    private String callPhone = "4000-000000";

    private void phone() {
        if (!TextUtils.isEmpty(callPhone)) {
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + callPhone));
            // ACTION_CALL needs CALL_PHONE, so the permission is checked again before starting; if
            // it is not granted nothing happens.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else {
            showMsg("获取电话号码失败");
        }
    }

    public void callBusinessPhone() {
        // Confirming only requests the permission, and the call itself is placed from
        // requestSdcardSuccess; cancelling does nothing.
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(RefuelLossActivity.this);
        alertDialog.setTitle("提示:").setMsg("您将拨打客服电话:" + callPhone)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MPermissions.requestPermissions(RefuelLossActivity.this,
                                1003,
                                Manifest.permission.CALL_PHONE);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    //权限end

    @Override
    public String getUserNames() {
        return userName == null ? null : userName;
    }

    @Override
    public String getCodeType() {
        // Fixed type string sent with the SMS code request for this operation.
        return "Oil_Card_Activation_Lost";
    }

    @Override
    public void getMessageLoginCodeSuccess(MsgCodeDto dto) {
        showToast("验证码已发送到您手机");
    }

    @Override
    public void getMessageLoginCodeFailure(String error) {
        if (StringUtils.hasLength(error)) {
            showToast(error);
            // Zeroing MAxtime and posting a tick ends the countdown at once so the user can ask
            // again; an empty error leaves the countdown running.
            MAxtime = 0;
            handler.sendEmptyMessage(0);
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
    public String gasNum() {
        return gasNum;
    }

    @Override
    public String businessNum() {
        return businessNum;
    }

    @Override
    public String cardNumber() {
        return cardNumber;
    }

    @Override
    public String verificationCode() {
        return etInputRandom.getText().toString().trim();
    }

    @Override
    public String paymentPassword() {
        return etInputPwd.getText().toString().trim();
    }

    @Override
    public void getOilCardActivationLostSuccess(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
        // The screen closes after any success, even with no message to show; on failure it stays
        // open so the inputs can be corrected.
        finish();
    }

    @Override
    public void getOilCardActivationLostFailure(String error) {
        if (StringUtils.hasLength(error)) {
            showToast(error);
        }
    }

    @Override
    public void isShowing(boolean isShowing) {

    }
}
