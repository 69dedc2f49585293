/*
 * Collects the last three digits of a door-access card through an on-screen keypad and three
 * single-digit boxes. index holds the cursor: digits fill the box at the cursor and move it right,
 * and delete clears that box and moves it left. Tapping a box moves the cursor there and reopens
 * the keypad. confirm hides the keypad and needs all three digits and Bluetooth switched on. It
 * then asks a presenter, which reads the digits through getCardNum. On success the digits and the
 * launch extras are passed on to ActivationEntranceGuardActivity. A failure, or any message sent
 * to showMsg, closes the screen.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.presenter.GetAccessCardInfoPresenterImpl;
import com.pellevex.anjia.entranceguard.view.GetAccessCardInfoView;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_enter_card)
public class EnterCardActivity extends BaseActivity implements View.OnClickListener, GetAccessCardInfoView {

    @ViewInject(R.id.btn_done)
    private Button mBtnDone;
    @ViewInject(R.id.btn_save)
    private Button btn_save;

    @ViewInject(R.id.btn_num1)
    private Button mBtnNum1;
    @ViewInject(R.id.btn_num2)
    private Button mBtnNum2;
    @ViewInject(R.id.btn_num3)
    private Button mBtnNum3;
    @ViewInject(R.id.btn_num4)
    private Button mBtnNum4;
    @ViewInject(R.id.btn_num5)
    private Button mBtnNum5;
    @ViewInject(R.id.btn_num6)
    private Button mBtnNum6;
    @ViewInject(R.id.btn_num7)
    private Button mBtnNum7;
    @ViewInject(R.id.btn_num8)
    private Button mBtnNum8;
    @ViewInject(R.id.btn_num9)
    private Button mBtnNum9;
    @ViewInject(R.id.ll_delete)
    private LinearLayout mLlDelete;
    @ViewInject(R.id.btn_num0)
    private Button mBtnNum0;

    @ViewInject(R.id.tv_num5)
    private TextView tv_num5;
    @ViewInject(R.id.tv_num6)
    private TextView tv_num6;
    @ViewInject(R.id.tv_num7)
    private TextView tv_num7;
    @ViewInject(R.id.ll_keyboard)
    private LinearLayout ll_keyboard;
    private Dialog slotCardDialog;
    private TextView slotCardcontent;
    private Button slotCardCancelBtn;
    private Button slotCardConfirmBtn;
    //光标默认在tv_num5
    private int index = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(EntranceGuardPasswordActivity.class, savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("输入卡号");
        // The right title bar action opens the help screen for adding a card.
        setRightTitle("添加帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EnterCardActivity.this, AddEntityCardUsinghelpActivity.class));
            }
        });
        initListener();
    }

    private void initListener() {
        tv_num5.setOnClickListener(this);
        tv_num6.setOnClickListener(this);
        tv_num7.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        mBtnNum1.setOnClickListener(this);
        mBtnNum2.setOnClickListener(this);
        mBtnNum3.setOnClickListener(this);
        mBtnNum4.setOnClickListener(this);
        mBtnNum5.setOnClickListener(this);
        mBtnNum6.setOnClickListener(this);
        mBtnNum7.setOnClickListener(this);
        mBtnNum8.setOnClickListener(this);
        mBtnNum9.setOnClickListener(this);
        mLlDelete.setOnClickListener(this);
        mBtnNum0.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_num0:
                setTextNum("0");
                break;
            case R.id.btn_num1:
                setTextNum("1");
                break;
            case R.id.btn_num2:
                setTextNum("2");
                break;
            case R.id.btn_num3:
                setTextNum("3");
                break;
            case R.id.btn_num4:
                setTextNum("4");
                break;
            case R.id.btn_num5:
                setTextNum("5");
                break;
            case R.id.btn_num6:
                setTextNum("6");
                break;
            case R.id.btn_num7:
                setTextNum("7");
                break;
            case R.id.btn_num8:
                setTextNum("8");
                break;
            case R.id.btn_num9:
                setTextNum("9");
                break;
            // The keypad's done key and the save button both go through confirm.
            case R.id.btn_done:
                confirm();
                break;
            // Delete is passed as an empty digit, which setTextNum treats as clearing.
            case R.id.ll_delete:
                setTextNum("");
                break;
            case R.id.tv_num5:
                index = 5;
                setBackground(tv_num5);
                break;
            case R.id.tv_num6:
                index = 6;
                setBackground(tv_num6);
                break;
            case R.id.tv_num7:
                index = 7;
                setBackground(tv_num7);
                break;
            case R.id.btn_save:
                confirm();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each box holds one digit, so a length under 3 means at least one box is empty.
     */
    private void confirm() {
        ll_keyboard.setVisibility(View.GONE);
        if (getPasswordNum().length() < 3) {
            showToast("请输入门禁卡卡号后三位");
        } else if (!BluetoothUtils.blueToothIsOpen()) {
            BluetoothDialog.showBluetooth(EnterCardActivity.this, "未感应到您手机的蓝牙\n请重试!");
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_add_input_sure");//门禁界面——输入卡号——点击“确定”
            // A new presenter is created for each confirmation, and it pulls the digits back
            // through getCardNum.
            GetAccessCardInfoPresenterImpl getAccessCardInfoPresenterImpl = new GetAccessCardInfoPresenterImpl(this);
            getAccessCardInfoPresenterImpl.getAccessCardInfo();
        }
    }

    /**
     * Example with index 5: typing "4" puts 4 in tv_num5, highlights tv_num6 and moves index to 6.
     * At index 7 a digit overwrites tv_num7 and index stays 7. Delete clears the box at index and
     * steps back one, but never below 5. At 5 it clears tv_num5 and leaves its text orange, since
     * setBackground is not called there.
     */
    private void setTextNum(String num) {
        if ("".equals(num)) {
            switch (index) {
                case 5:
                    tv_num5.setText(num);
                    tv_num5.setTextColor(Color.parseColor("#f97952"));
                    break;
                case 6:
                    tv_num6.setText(num);
                    setBackground(tv_num5);
                    break;
                case 7:
                    tv_num7.setText(num);
                    setBackground(tv_num6);
                    break;

            }
            if (index != 5) {
                index--;
            }

        } else {
            switch (index) {
                case 5:
                    tv_num5.setText(num);
                    setBackground(tv_num6);
                    break;
                case 6:
                    tv_num6.setText(num);
                    setBackground(tv_num7);
                    break;
                case 7:
                    tv_num7.setText(num);
                    tv_num7.setTextColor(Color.parseColor("#f97952"));
                    break;

            }
            if (index != 7) {
                index++;
            }

        }
    }

    /**
     * Also reopens the keypad. All three boxes are restyled first, so only the given box keeps the
     * bold focus outline.
     */
    private void setBackground(TextView tv) {
        ll_keyboard.setVisibility(View.VISIBLE);
        setBackgroundWhite(tv_num5);
        setBackgroundWhite(tv_num6);
        setBackgroundWhite(tv_num7);
        tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952_bold);
        tv.setTextColor(Color.parseColor("#f97952"));
    }

    /**
     * Filled boxes get a solid background with white text, and empty boxes get an outline with
     * orange text.
     */
    private void setBackgroundWhite(TextView tv) {
        if ("".equals(tv.getText().toString().trim())) {
            tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952);
            tv.setTextColor(Color.parseColor("#f97952"));
        } else {
            tv.setBackgroundResource(R.drawable.shape_f97952_4round);
            tv.setTextColor(Color.parseColor("#ffffff"));
        }

    }

    private String getPasswordNum() {
        return tv_num5.getText().toString().trim()
                + tv_num6.getText().toString().trim()
                + tv_num7.getText().toString().trim();
    }

    @Override
    public String getCardNum() {
        return getPasswordNum();
    }

    @Override
    public void getAccessCardInfoSuccess() {
        // Forwards the entered digits together with the room, access and user extras this screen
        // was started with, and marks the next screen as authenticated.
        Intent it = new Intent(this, ActivationEntranceGuardActivity.class);
        it.putExtra("cardNum", getPasswordNum());
        it.putExtra("boundNumber", getIntent().getStringExtra("boundNumber"));
        it.putExtra("roomNumber", getIntent().getStringExtra("roomNumber"));
        it.putExtra("isAuthentication", true);
        it.putExtra("roomList", getIntent().getSerializableExtra("roomList"));
        it.putExtra("AccessManagements", getIntent().getSerializableExtra("AccessManagements"));
        it.putExtra("userType", getIntent().getStringExtra("userType"));
        startActivity(it);
        finish();
    }

    /**
     * Any failure shows the message as given and closes the screen instead of letting the user
     * retry.
     */
    @Override
    public void getAccessCardInfoFailure(String msg) {
        showToast(msg);
        finish();
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
        finish();
    }

    /**
     * Logs the back-click analytics event before closing.
     */
    @Override
    public void back(View view) {
        MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_add_input_back");//门禁界面——输入卡号——点击“返回”
        finish();
    }

}
