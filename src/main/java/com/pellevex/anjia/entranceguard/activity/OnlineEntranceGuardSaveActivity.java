/*
 * Lets the user type a six-digit entrance password into six cells with an on-screen keypad, then
 * save it. Tapping a cell makes it the active one through index; keypad digits and delete go
 * through setTextNum, which writes or clears the active cell, moves index, and re-highlights
 * through setBackground. After each edit changeBtnSaveBg switches the save button's look at six
 * digits. Save and done both run the same checks in order: no digits, a password rejected by
 * EntrancePwdUtils, then Bluetooth state. Dialogs cover help, a too-simple password, a network
 * error and a save prompt.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.EntrancePwdUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_online_entrance_guard_save)
public class OnlineEntranceGuardSaveActivity extends BaseActivity implements View.OnClickListener,AlertDialog.OnShowingListener {
    @ViewInject(R.id.tv_community_information)
    private TextView tvCommunityInformation;
    @ViewInject(R.id.btn_save)
    private Button btn_save;
    @ViewInject(R.id.ll_keyboard)
    private LinearLayout ll_keyboard;
    @ViewInject(R.id.tv_ref_title)
    private TextView tv_ref_title;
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
    @ViewInject(R.id.btn_done)
    private Button mBtnDone;
    /**
     * tv_num1 to tv_num6 are the password cells read by getPasswordNum; tv_num7 and tv_num8 are
     * restyled by setBackground, and tv_num7 is highlighted after a digit goes into the sixth
     * cell, but neither is part of the password.
     */
    @ViewInject(R.id.tv_num1)
    private TextView tv_num1;
    @ViewInject(R.id.tv_num2)
    private TextView tv_num2;
    @ViewInject(R.id.tv_num3)
    private TextView tv_num3;
    @ViewInject(R.id.tv_num4)
    private TextView tv_num4;
    @ViewInject(R.id.tv_num5)
    private TextView tv_num5;
    @ViewInject(R.id.tv_num6)
    private TextView tv_num6;
    @ViewInject(R.id.tv_num7)
    private TextView tv_num7;
    @ViewInject(R.id.tv_num8)
    private TextView tv_num8;
    /**
     * One-based position of the cell the keypad writes to; setTextNum keeps it within 1 to 6, and
     * tapping one of the first six cells sets it directly.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.interceptorUserLogin(OnlineEntranceGuardSaveActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        // initListener reads the injected view fields, so it must run after they are set; here it
        // follows super.onCreate.
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application list drops this instance once it
        // is destroyed.
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("门禁密码");
        setRightTitle("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpHint();
            }
        });
    }

    //帮助提示
    private void showHelpHint() {
        // The dialog variable is final so the close listener can capture it; the close icon is
        // looked up on the inflated view because it belongs to the dialog layout.
        View view = getLayoutInflater().inflate(R.layout.dialog_entrance_guard_help_hint, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 密码已修改，询问是否保存
    private void showSimplePwdDiaLog() {
        // The activity registers itself as the dialog's showing listener, so isShowing below
        // receives the dialog's showing state.
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
            alertDialog.setTitle("提示").setMsg("密码已经修改，是否保存？\n")
                    .setPositiveButton("保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setNegativeButton("不保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
    }

    //网络异常弹窗
    private void showNetworksHint() {
        // Both "cancel" and "again" only dismiss the dialog; neither one retries a request here.
        View view = getLayoutInflater().inflate(R.layout.dialog_error_hint, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnAgain = (Button) view.findViewById(R.id.btn_again);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //密码设置过于简单提示
    private void showPasswordSimplicity() {
        // Shown when EntrancePwdUtils.pwdIsCanUser rejects the entered digits; OK just closes it
        // and leaves the cells as they are.
        View view = getLayoutInflater().inflate(R.layout.dialog_password_simplicity, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initListener() {
        // tv_num7 and tv_num8 get this listener too, but onClick has no case for them, so taps on
        // them reach default and change nothing.
        tv_num1.setOnClickListener(this);
        tv_num2.setOnClickListener(this);
        tv_num3.setOnClickListener(this);
        tv_num4.setOnClickListener(this);
        tv_num5.setOnClickListener(this);
        tv_num6.setOnClickListener(this);
        tv_num7.setOnClickListener(this);
        tv_num8.setOnClickListener(this);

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
            // 保存
            case R.id.btn_done:
            // Done and save fall through to the same checks, so the keypad's done key behaves
            // exactly like the save button.
            case R.id.btn_save:
                // This catches only an empty password; a partial entry such as "123" is not empty
                // and goes on to the simplicity check.
                if (TextUtils.isEmpty(getPasswordNum())) {
                    showToast("请输入六位数密码");
                    return;
                }

                if (!EntrancePwdUtils.pwdIsCanUser(getPasswordNum())) {
                    showPasswordSimplicity();
                    return;
                }
                // With Bluetooth off, a dialog asks the user to turn it on and nothing else
                // happens.
                if (BluetoothUtils.blueToothIsOpen()) {
                    // The analytics event is sent only when all six cells hold a digit, for
                    // example "482913".
                    if (getPasswordNum().trim().length() >= 6) {
                        MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_password_save");
                    }
                } else {
                    BluetoothDialog.showBluetooth(this,"您的手机蓝牙未开启，请先开始再操作");
                }
                break;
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
            case R.id.ll_delete:
                // An empty string tells setTextNum to delete rather than write.
                setTextNum("");
                break;
            case R.id.tv_num1:
                // Tapping a cell moves the write position to it, so digits can be filled or
                // replaced out of order.
                index = 1;
                setBackground(tv_num1);
                break;
            case R.id.tv_num2:
                index = 2;
                setBackground(tv_num2);
                break;
            case R.id.tv_num3:
                index = 3;
                setBackground(tv_num3);
                break;
            case R.id.tv_num4:
                index = 4;
                setBackground(tv_num4);
                break;
            case R.id.tv_num5:
                index = 5;
                setBackground(tv_num5);
                break;
            case R.id.tv_num6:
                index = 6;
                setBackground(tv_num6);
                break;
            default:
                break;
        }
    }

    private void setBackground(TextView et) {
        // Each call shows the keypad, restyles all eight cells by content, then marks only the
        // given cell with the bold stroke, so exactly one cell looks active.
        ll_keyboard.setVisibility(View.VISIBLE);
        setBackgroundWhite(tv_num1);
        setBackgroundWhite(tv_num2);
        setBackgroundWhite(tv_num3);
        setBackgroundWhite(tv_num4);
        setBackgroundWhite(tv_num5);
        setBackgroundWhite(tv_num6);
        setBackgroundWhite(tv_num7);
        setBackgroundWhite(tv_num8);
        et.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952_bold);
        et.setTextColor(Color.parseColor("#F97952"));
    }

    private void setBackgroundWhite(TextView tv) {
        // Cells with text get the filled background and white text; empty cells get the thin
        // stroke and orange text.
        if (StringUtils.hasLength(tv.getText().toString().trim())) {
            tv.setBackgroundResource(R.drawable.btn_residents_selector);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952);
            tv.setTextColor(Color.parseColor("#F97952"));
        }
    }

    private void setTextNum(String num) {
        if ("".equals(num)) {
            // Delete clears the cell at index and highlights the previous one. Example: index 3
            // clears tv_num3, highlights tv_num2, and index becomes 2. If the cell at index is
            // empty, the one before it is cleared and highlighted, and the next digit refills it.
            TextView[] cells = {tv_num1, tv_num2, tv_num3, tv_num4, tv_num5, tv_num6};
            // The index != 1 guard keeps index from reaching 0, where cells[index - 1] would be
            // out of bounds. Example: index 4 with tv_num4 empty makes index 3, then clears and
            // highlights tv_num3.
            if (index != 1 && !StringUtils.hasLength(cells[index - 1].getText().toString().trim())) {
                index--;
                cells[index - 1].setText(num);
                setBackground(cells[index - 1]);
                changeBtnSaveBg();
                return;
            }
            // At index 1, delete clears tv_num1, leaves the highlight where it is and keeps index
            // at 1.
            switch (index) {
                case 1:
                    tv_num1.setText(num);
                    break;
                case 2:
                    tv_num2.setText(num);
                    setBackground(tv_num1);
                    break;
                case 3:
                    tv_num3.setText(num);
                    setBackground(tv_num2);
                    break;
                case 4:
                    tv_num4.setText(num);
                    setBackground(tv_num3);
                    break;
                case 5:
                    tv_num5.setText(num);
                    setBackground(tv_num4);
                    break;
                case 6:
                    tv_num6.setText(num);
                    setBackground(tv_num5);
                    break;
            }
            if (index != 1) {
                index--;
            }
        } else {
            // Writing fills the active cell and highlights the next one. Example: index 2 and
            // digit "7" set tv_num2 to "7", highlight tv_num3 and make index 3.
            switch (index) {
                case 1:
                    tv_num1.setText(num);
                    setBackground(tv_num2);
                    break;
                case 2:
                    tv_num2.setText(num);
                    setBackground(tv_num3);
                    break;
                case 3:
                    tv_num3.setText(num);
                    setBackground(tv_num4);
                    break;
                case 4:
                    tv_num4.setText(num);
                    setBackground(tv_num5);
                    break;
                case 5:
                    tv_num5.setText(num);
                    setBackground(tv_num6);
                    break;
                case 6:
                    tv_num6.setText(num);
                    // At the last cell the highlight moves to tv_num7 while index stays 6, so each
                    // further digit overwrites tv_num6.
                    setBackground(tv_num7);
                    break;
            }
            if (index != 6) {
                index++;
            }
        }
        // The save button is restyled after every write or delete, so its look always follows the
        // current digit count.
        changeBtnSaveBg();
    }

    private void changeBtnSaveBg() {
        // Four filled cells give length 4 and the inactive drawable; all six give 6 and the active
        // one.
        if (getPasswordNum().length() < 6) {
            btn_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.essential_radius_unbutton));
        } else {
            btn_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.essential_radius_button));
        }
    }

    private String getPasswordNum() {
        // Each cell is trimmed and the six are joined in cell order, so empty cells add nothing
        // and gaps collapse. Example: only cells 1 and 3 holding "1" and "3" gives "13".
        return tv_num1.getText().toString().trim() + tv_num2.getText().toString().trim() + tv_num3.getText().toString().trim() + tv_num4.getText().toString().trim() + tv_num5.getText().toString().trim() + tv_num6.getText().toString().trim();
    }


    @Override
    public void isShowing(boolean isShowing) {

    }
}
