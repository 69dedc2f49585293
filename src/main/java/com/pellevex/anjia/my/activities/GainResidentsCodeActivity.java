/*
 * Activity where a user proves they know one of a room's registered phone numbers before binding
 * to that room. It shows the first seven digits of a chosen number and has the user type the last
 * four. It then asks CommunityRoomPresenter.bindRoom to send a code to that phone, and later
 * submits the code for owner audit; as an alternative, the user can send the request to property
 * audit. Intent extras fill the fields in init, and when isWrite is set
 * QueryRoomHouseholdPresenter can add more numbers to phoneList. The isBindRoom flag, set before
 * each bindRoom call, tells updateRoomSuccess whether to open an audit screen or start the resend
 * countdown. A Timer posts to Handler h once a second, and h shares MaxTime and isCountdown with
 * the phone-digit watcher.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.presenter.CommunityRoomPresenter;
import com.pellevex.anjia.community.presenter.CommunityRoomPresenterImpl;
import com.pellevex.anjia.community.view.NewBindRoomView;
import com.pellevex.anjia.my.dto.AllRoomUserDto;
import com.pellevex.anjia.my.presenter.QueryRoomHouseholdPresenter;
import com.pellevex.anjia.my.presenter.QueryRoomHouseholdPresenterImpl;
import com.pellevex.anjia.my.view.QueryRoomHouseholdView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gain_residents_code)
public class GainResidentsCodeActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnShowingListener, NewBindRoomView,QueryRoomHouseholdView {
    @ViewInject(R.id.tv_switch_phone)
    private TextView tvSwitchPhone;
    @ViewInject(R.id.tv_phone_start)
    private TextView tvPhoneStart;
    @ViewInject(R.id.et_phone_end)
    private EditText etPhoneEnd;
    @ViewInject(R.id.btn_random)
    private Button btnRandom;
    @ViewInject(R.id.btn_submit_residents)
    private Button btnSubmitResidents;
    @ViewInject(R.id.et_random)
    private EditText etRandom;
    @ViewInject(R.id.tv_hint)
    private TextView tvHint;
    @ViewInject(R.id.tv_submit_property)
    private TextView tvSubmitProperty;

    /**
     * These strings are copied from Intent extras in init and then passed to bindRoom or on to the
     * next activity. auditorType is overwritten before every bindRoom call so that
     * updateRoomSuccess can choose its target screen.
     */
    private String propertyOfficePhone = null;
    private String communityName = null;
    private String roomInformation = null;
    private String boundNumber = null;
    private String realName = null;
    private String phone = null;
    private String communityNumber = null;
    private String roomNumber = null;
    private String auditorType = null;
    /**
     * When true, init asks the household presenter for further room members, whose numbers are
     * added to phoneList.
     */
    private boolean isWrite = false;
    private QueryRoomHouseholdPresenter queryRoomHouseholdPresenter = new QueryRoomHouseholdPresenterImpl(this);
    @ViewInject(R.id.tv_submit_property_hint)
    private TextView tvSubmitPropertyHint;
    @ViewInject(R.id.et_phone_one)
    private EditText etPhoneOne;
    @ViewInject(R.id.et_phone_two)
    private EditText etPhoneTwo;
    @ViewInject(R.id.et_phone_three)
    private EditText etPhoneThree;
    @ViewInject(R.id.et_phone_four)
    private EditText etPhoneFour;
    @ViewInject(R.id.tv_title_hint)
    private TextView tvTitleHint;

    /**
     * Candidate phone numbers the user can verify against; index 0 is shown first and the list may
     * grow after queryRoomHouseholdSuccess.
     */
    private List<String> phoneList = new ArrayList<>();
    /**
     * selectPhone is the full number being verified and startPhone is its first seven characters
     * shown on screen; both change together on each switch.
     */
    String selectPhone = null;
    String startPhone = null;
    /**
     * Index of the number the next switch click will show; it starts at 1 because init already
     * displays index 0.
     */
    int selectNumber = 1;

    /**
     * Countdown length in seconds. It is restored to 60 when a countdown runs to completion or the
     * number is switched.
     */
    int MaxTime = 60; //60秒不能再次发送

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(GainResidentsCodeActivity.class, savedInstanceState);

        // Registered with the application here and removed again in onDestroy.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown timer so it no longer posts tick messages to h after the activity is
        // gone.
        if (th_upButtonText != null) {
            th_upButtonText.cancel();
        }
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("获取验证码");
        propertyOfficePhone = getIntent().getStringExtra("propertyOfficePhone");
        communityName = getIntent().getStringExtra("communityName");
        roomInformation = getIntent().getStringExtra("roomInformation");
        boundNumber = getIntent().getStringExtra("boundNumber");
        realName = getIntent().getStringExtra("realName");
        phone = getIntent().getStringExtra("phone");
        communityNumber = getIntent().getStringExtra("communityNumber");
        roomNumber = getIntent().getStringExtra("roomNumber");
        auditorType = getIntent().getStringExtra("auditorType");
        // The list extra must hold at least one number, because get(0) below reads it without a
        // size check.
        phoneList.addAll(getIntent().getStringArrayListExtra("phoneList"));
        isWrite = getIntent().getBooleanExtra("isWrite",false);

        if (isWrite){
            // Asynchronous; any extra numbers arrive later in queryRoomHouseholdSuccess, which
            // re-evaluates the switch link visibility.
            queryRoomHouseholdPresenter.getQueryRoomHousehold();
        }

        // Switching is pointless with a single candidate, so the link is hidden.
        if (phoneList.size() == 1) {
            tvSwitchPhone.setVisibility(View.GONE);
        }else {
            tvSwitchPhone.setVisibility(View.VISIBLE);
        }

        selectPhone = phoneList.get(0);
        // Assumes each number has at least seven characters; for an eleven-digit number such as
        // 13800001234 the screen shows 1380000 and the user must type 1234.
        startPhone = phoneList.get(0).substring(0, 7);
        tvPhoneStart.setText(startPhone);

        tvSwitchPhone.setOnClickListener(this);
        btnRandom.setOnClickListener(this);
        btnSubmitResidents.setOnClickListener(this);
        tvSubmitProperty.setOnClickListener(this);

        etPhoneEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The real input is etPhoneEnd; its characters are mirrored one per box into the
                // four display fields.
                showTextChange(etPhoneEnd.length());
                // While a countdown runs, h owns the send button's state, so typing must not
                // re-enable it.
                if (!isCountdown) {
                    if (etPhoneEnd.getText().toString().length() == 4) {
                        btnRandom.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                        btnRandom.setEnabled(true);
                    } else {
                        btnRandom.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                        btnRandom.setEnabled(false);
                    }
                }
                // Submitting needs both a full four-digit suffix and a four-character code; any
                // other length disables the button.
                if (etPhoneEnd.getText().toString().length() == 4 && etRandom.getText().toString().length() == 4) {
                    btnSubmitResidents.setEnabled(true);
                    btnSubmitResidents.setBackgroundResource(R.drawable.register_button_shape);
                }else {
                    btnSubmitResidents.setEnabled(false);
                    btnSubmitResidents.setBackgroundResource(R.drawable.register_button);
                }
            }
        });

        etRandom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etPhoneEnd.getText().toString().length() == 4 && etRandom.getText().toString().length() == 4) {
                    btnSubmitResidents.setEnabled(true);
                    btnSubmitResidents.setBackgroundResource(R.drawable.register_button_shape);
                }else {
                    btnSubmitResidents.setEnabled(false);
                    btnSubmitResidents.setBackgroundResource(R.drawable.register_button);
                }
            }
        });
    }

    /**
     * Fills box n with character n of the trimmed input and clears the rest, e.g. length 2 with
     * "56" gives 5, 6, empty, empty; a length above 4 matches no case and leaves the boxes
     * unchanged.
     */
    private void showTextChange(int length) {
        switch (length) {
            case 0:
                etPhoneOne.setText("");
                etPhoneTwo.setText("");
                etPhoneThree.setText("");
                etPhoneFour.setText("");
                break;
            case 1:
                etPhoneOne.setText(etPhoneEnd.getText().toString().trim().charAt(0) + "");
                etPhoneTwo.setText("");
                etPhoneThree.setText("");
                etPhoneFour.setText("");
                break;
            case 2:
                etPhoneOne.setText(etPhoneEnd.getText().toString().trim().charAt(0) + "");
                etPhoneTwo.setText(etPhoneEnd.getText().toString().trim().charAt(1) + "");
                etPhoneThree.setText("");
                etPhoneFour.setText("");
                break;
            case 3:
                etPhoneOne.setText(etPhoneEnd.getText().toString().trim().charAt(0) + "");
                etPhoneTwo.setText(etPhoneEnd.getText().toString().trim().charAt(1) + "");
                etPhoneThree.setText(etPhoneEnd.getText().toString().trim().charAt(2) + "");
                etPhoneFour.setText("");
                break;
            case 4:
                etPhoneOne.setText(etPhoneEnd.getText().toString().trim().charAt(0) + "");
                etPhoneTwo.setText(etPhoneEnd.getText().toString().trim().charAt(1) + "");
                etPhoneThree.setText(etPhoneEnd.getText().toString().trim().charAt(2) + "");
                etPhoneFour.setText(etPhoneEnd.getText().toString().trim().charAt(3) + "");
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {// 点击空白区域 自动隐藏软键盘
        // When a view holds focus, the touch is consumed by hiding the keyboard and its result is
        // returned instead of calling super.
        if (this.getCurrentFocus() != null) {// 点击空白位置 隐藏软键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_random:  //getCode
                // Rebuilds the full number from the shown prefix and the typed suffix, so the
                // request is only sent when the user knows the hidden last four digits.
                if (selectPhone.equals(startPhone + etPhoneEnd.getText().toString().trim())) {
                    showProgressDialog("正在发送验证码...");
                    // False marks this call as a code request, so updateRoomSuccess starts the
                    // countdown; the code argument is null because none exists yet.
                    isBindRoom = false;
                    auditorType = "Owner_Audit";
                    presenter.bindRoom(boundNumber, realName, phone, communityNumber, roomNumber, selectPhone, auditorType, null, "2.2.5");
                } else {
                    showCodeHint(1, "号码有误");
                }
                break;
            case R.id.btn_submit_residents:
                // Same number check as above, but this call carries the typed code and sets
                // isBindRoom so success opens ResidentsAuditActivity.
                if (selectPhone.equals(startPhone + etPhoneEnd.getText().toString().trim())) {
                    showProgress();
                    isBindRoom = true;
                    auditorType = "Owner_Audit";
                    presenter.bindRoom(boundNumber, realName, phone, communityNumber, roomNumber, selectPhone, auditorType, etRandom.getText().toString().trim(), "2.2.5");
                } else {
                    showCodeHint(1, "号码有误");
                }
                break;
            case R.id.tv_submit_property:
                submitProperty();
                break;
            case R.id.tv_switch_phone:
                // Cycles through phoneList; with three numbers the clicks show indices 1, 2, then
                // 0, because selectNumber wraps to 0 when it reaches the size.
                selectPhone = phoneList.get(selectNumber);
                startPhone = phoneList.get(selectNumber).substring(0, 7);
                tvPhoneStart.setText("" + startPhone);
                selectNumber++;
                if (selectNumber == phoneList.size()) {  //第一个已经显示
                    selectNumber = 0;
                }
                // Any label other than the initial send text (a countdown like "42s" or the retry
                // label) becomes the retry label, since a code was already requested.
                if (!"发送验证码".equals(btnRandom.getText().toString().trim())) {
                    btnRandom.setText("重新获取");
                }
                // Cancelling the timer and resetting MaxTime and isCountdown lets a fresh code be
                // requested for the new number; clearing etPhoneEnd runs the watcher with length
                // 0, which keeps the send button disabled.
                if (th_upButtonText != null) {
                    th_upButtonText.cancel();
                }
                MaxTime = 60;
                btnRandom.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                btnRandom.setEnabled(false);
                etPhoneEnd.setText("");
                isCountdown = false;
                break;
        }
    }

    /**
     * Shows a transient result dialog: type 1 sets a close icon, type 2 a tick, and any other type
     * leaves the layout's image. The local tvHint shadows the field, so only the dialog's text
     * changes here.
     */
    private void showCodeHint(int type, String msg) {
        final View view = getLayoutInflater().inflate(R.layout.dialog_gain_residents_code, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        ImageView ivHint = (ImageView) view.findViewById(R.id.iv_hint);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        if (type == 1) {
            ivHint.setImageResource(R.drawable.img_white_close_coarse);
        } else if (type == 2) {
            ivHint.setImageResource(R.drawable.img_white_right_coarse);
        }
        tvHint.setText(msg);
        // A single one-second interval, so onFinish dismisses the dialog about one second after it
        // appears.
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        };
        countDownTimer.start();
    }

    /**
     * Asks for confirmation, then binds with Property_Audit, a null bound number and no code;
     * isBindRoom is true so success opens RopertyAuditActivity with the property office phone.
     */
    public void submitProperty() {
        final AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setOnShowingListener(this);
        dialog.setTitle("提示")
                .setMsg("确定提交物业审核吗?\n")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                        showProgress();
                        isBindRoom = true;
                        auditorType = "Property_Audit";
                        presenter.bindRoom(null, realName, phone, communityNumber, roomNumber, selectPhone, auditorType, null, "2.2.5");
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                    }
                })
                .show();
    }

    @Override
    public void isShowing(boolean isShowing) {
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
    public void updateRoomSuccess() {

    }

    @Override
    public void updateRoomFailure(String msg) {
        // Closes whichever progress dialog was opened before the bindRoom call and shows the
        // message only when it has text.
        dismissProgressDialog();
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void haveUserBindFailure(String msg) {

    }

    @Override
    public void phoneNotEqualsFailure(int code) {

    }

    /**
     * isBindRoom is set immediately before every bindRoom call and read in updateRoomSuccess.
     * isCountdown is true while h is counting down and stops the watcher from re-enabling the send
     * button.
     */
    private boolean isBindRoom = false;
    private Timer th_upButtonText;
    private boolean isCountdown = false;
    /**
     * Besides the dialog, this updates the page hint field so the advice to resend stays visible
     * after the dialog closes.
     */
    @Override
    public void verificationCodeOverdue() {
        showCodeHint(1, "验证码已过期！");
        tvHint.setText("验证码已过期，请重新发送并及时输入新的验证码");
    }

    @Override
    public void verificationCodeOverdueError() {
        showCodeHint(1, "验证码错误！");

    }

    @Override
    public void updateRoomSuccess(int bindHouseholderAudit, int propertyAudit, int householderAuditCount) {
        dismissProgressDialog();
        // A true flag means the call carried a code or went to property audit, so the matching
        // audit screen opens; false means a code was just sent.
        if (isBindRoom) { //去审核
            if ("Property_Audit".equals(auditorType)) { //物业审核
                Intent intent = new Intent(GainResidentsCodeActivity.this, RopertyAuditActivity.class);
                intent.putExtra("propertyOfficePhone", propertyOfficePhone);
                startActivity(intent);
            } else if ("Owner_Audit".equals(auditorType)) { //住户审核
                Intent intent = new Intent(GainResidentsCodeActivity.this, ResidentsAuditActivity.class);
                intent.putExtra("communityName", communityName);
                intent.putExtra("roomInformation", roomInformation);
                // The audit count from the callback is passed on to the resident audit screen
                // together with the community and room text.
                intent.putExtra("householderAuditCount", householderAuditCount);
                startActivity(intent);
            }
        } else { //发送验证码
            // Timer threads must not touch views, so each tick only posts message 0 to h. With
            // zero delay the first tick fires at once: MaxTime goes 60 to 59 and the button shows
            // "59s".
            th_upButtonText = new Timer();
            th_upButtonText.schedule(new TimerTask() {
                @Override
                public void run() {
                    h.sendEmptyMessage(0);
                }
            }, 0, 1000);
            // After the code is sent, the property audit hint becomes visible and both text hints
            // switch to the thirty-minute validity message.
            showCodeHint(2, "验证码已发送30分钟内有效");
            tvSubmitPropertyHint.setVisibility(View.VISIBLE);
            tvTitleHint.setText("验证码30分钟内有效");
            tvHint.setText("验证码已经发送到住户手机上，请在30分钟内联系住户提供");
        }
    }

    /**
     * Runs the countdown on the thread that created the activity. Ticks at 0 to 59 seconds lower
     * MaxTime from 60 to 0, showing "59s" to "0s". The next tick finds 0, restores 60, clears
     * isCountdown, re-enables the button as retry and cancels the timer.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (MaxTime > 0) {
                        MaxTime--;
                        btnRandom.setText(MaxTime + "s");
                        btnRandom.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
                        btnRandom.setEnabled(false);
                        isCountdown = true;
                    } else {
                        MaxTime = 60;
                        isCountdown = false;
                        btnRandom.setText("重新获取");
                        btnRandom.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
                        btnRandom.setEnabled(true);
                        if (th_upButtonText != null) {
                            th_upButtonText.cancel();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Field initializers run when the activity is constructed, so this presenter exists before
     * onClick can use it even though it is declared near the end of the class.
     */
    private CommunityRoomPresenter presenter = new CommunityRoomPresenterImpl(this);

    /**
     * View callbacks for the household query: the room number comes from the Intent read in init,
     * and no query type is supplied.
     */
    @Override
    public String queryRoomNumber() {
        return roomNumber;
    }

    @Override
    public String queryType() {
        return null;
    }

    @Override
    public void queryRoomHouseholdSuccess(List<AllRoomUserDto> list, Integer propertyUpload, Integer propertyAudit, Integer householdReview, Integer householdsAdded) {
        // Adds each non-empty user name that differs from the current user's own phone, so the
        // user is never offered their own number to verify against. Names already in phoneList are
        // not checked, so a duplicate can appear twice in the switch cycle.
        if (EmptyUtils.isNotEmpty(list)){
            for (int i = 0;i < list.size();i++){
                if (StringUtils.hasLength(list.get(i).getUserName())){
                    if (!phone.equals(list.get(i).getUserName())){
                        phoneList.add(list.get(i).getUserName());
                    }
                }
            }

            // Recomputed because the list may have grown from one entry, which would now make
            // switching possible.
            if (phoneList.size() == 1) {
                tvSwitchPhone.setVisibility(View.GONE);
            }else {
                tvSwitchPhone.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void queryRoomHouseholdFailure(String msg) {

    }
}
