/*
 * Runs a screen where the user types a six-digit door-access password on an on-screen keypad and
 * sees each digit in its own box. Taps on the keypad reach onClick, which calls setTextNum to fill
 * or clear the box at the cursor `index`, move the highlight with setBackground, and recolor the
 * save button with changeBtnSaveBg. Tapping a box moves the cursor there and shows the keypad. The
 * cursor `index` is the only state shared between these steps. Save and done read the boxes
 * through getPasswordNum and check the value in a fixed order before recording an analytics event.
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

/**
 *可视化可视门密码设置页面
 */
@ContentView(R.layout.activity_visual_entrance_guard_save)
public class VisualEntranceGuardSaveActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnShowingListener {

    @ViewInject(R.id.btn_save)
    private Button btn_save;
    @ViewInject(R.id.ll_keyboard)
    private LinearLayout ll_keyboard;
    @ViewInject(R.id.tv_community_information)
    private TextView tvCommunityInformation;
    @ViewInject(R.id.tv_ref_title)
    private TextView tv_ref_title;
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
    @ViewInject(R.id.btn_done)
    private Button mBtnDone;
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
    /**
     * One-based position of the box that the next digit or delete acts on. setTextNum keeps it
     * within 1..6, and tapping boxes 1 to 6 sets it directly.
     */
    private int index = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check and activity registration run before initListener. initListener
        // dereferences the injected views, so they must already be set by the time it runs.
        interceptorUserLogin(VisualEntranceGuardSaveActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate so the application-wide list does not keep
        // this finished activity.
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("门禁密码");
        // The right-hand title action opens the help dialog from showHelpHint.
        setRightTitle("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpHint();
            }
        });
    }

    //密码修改后是否保存的确认弹框
    private void showSimplePwdDiaLog() {
        // Builds a confirm dialog asking whether a changed password should be saved. This activity
        // is registered as its showing listener, so visibility changes arrive in isShowing.
        AlertDialog alertDialog = new AlertDialog(this).builder();

        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示")
                .setMsg("密码已经修改，是否保存？\n")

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

    //网络故障提示弹框
    private void showNetworksHint() {
        // Inflates the network-error layout into a MyBaseDialog. Both its cancel and retry buttons
        // only dismiss the dialog.
        View view = getLayoutInflater().inflate(R.layout.dialog_error_hint, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_again = (Button) view.findViewById(R.id.btn_again);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //密码过于简单弹框
    private void showPasswordSimplicity() {
        // Dialog shown when EntrancePwdUtils rejects the password as too simple. Its OK text
        // dismisses it.
        View view = getLayoutInflater().inflate(R.layout.dialog_password_simplicity, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void showHelpHint() {
        // Help dialog opened from the title bar. The close icon dismisses it.
        View view = getLayoutInflater().inflate(R.layout.dialog_entrance_guard_help_hint, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Routes taps from all eight boxes, the ten digit keys, delete, done and save to onClick.
     * tv_num7 and tv_num8 are registered too, but onClick has no case for them, so their taps pass
     * through the switch with no effect.
     */
    private void initListener() {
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Done and save share one check chain: empty, then strength, then Bluetooth, then
            // analytics. Each failing check shows its own feedback and returns, so only one
            // message appears per tap.
            case R.id.btn_done:
            case R.id.btn_save:
                // The value is empty only when all six boxes are blank. A partial entry such as
                // "123" passes this check and goes on to pwdIsCanUser.
                if (TextUtils.isEmpty(getPasswordNum())) {
                    showToast("请输入六位数密码");
                    return;
                }
                if (!EntrancePwdUtils.pwdIsCanUser(getPasswordNum())) {
                    showPasswordSimplicity();
                    return;
                }
                // Bluetooth is checked after the password checks, so a blank or too-simple
                // password is reported even when Bluetooth is off.
                if (!BluetoothUtils.blueToothIsOpen()) {
                    BluetoothDialog.showBluetooth(VisualEntranceGuardSaveActivity.this, "您的手机蓝牙未开启，请先开始再操作");
                    return;
                }
                // The event is sent only for a value of six or more characters. A shorter value
                // that gets past the earlier checks reaches this point without being logged.
                if (getPasswordNum().trim().length()>=6){
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_password_save");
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
            // Delete reuses setTextNum with an empty string, which selects its delete branch.
            case R.id.ll_delete:
                setTextNum("");
                break;
            // Tapping a box moves the cursor to it without changing its text, so the next digit
            // overwrites that box.
            case R.id.tv_num1:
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
        }
    }

    /**
     * Shows the keypad, repaints all eight boxes by whether they hold text, and only then
     * highlights `et`. The reset must come first, or it would overwrite the highlight.
     */
    private void setBackground(TextView et) {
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
        // A filled box gets the selector background and white text. An empty box gets the thin
        // orange outline and orange text. The highlighted box instead gets the bold outline from
        // setBackground.
        if (StringUtils.hasLength(tv.getText().toString().trim())) {
            tv.setBackgroundResource(R.drawable.btn_residents_selector);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.shape_white_4round_stroke_f97952);
            tv.setTextColor(Color.parseColor("#F97952"));
        }
    }

    /**
     * An empty string means delete. Delete clears the box at index, highlights the one before it
     * and steps back, but never below 1; if the box at index is empty and index is above 1, it
     * instead steps back, clears that box and highlights it. A digit fills the box at index, highlights the next one
     * and steps forward, but never past 6.
     */
    private void setTextNum(String num) {
        if ("".equals(num)) {
            // Maps the cursor to its box: boxes[index - 1] is the box at `index`.
            TextView[] boxes = {tv_num1, tv_num2, tv_num3, tv_num4, tv_num5, tv_num6};
            // Example: index 3, box 3 empty, box 2 holding "5". The cursor drops to 2, box 2 is
            // cleared and highlighted. This branch returns early and skips the shared
            // changeBtnSaveBg call at the end, so it calls it itself.
            if (index != 1 && TextUtils.isEmpty(boxes[index - 1].getText().toString().trim())) {
                index--;
                boxes[index - 1].setText(num);
                setBackground(boxes[index - 1]);
                changeBtnSaveBg();
                return;
            }
            // Reached when the box at the cursor has text or the cursor is 1. Example: index 4
            // with box 4 holding "7". Box 4 is cleared, box 3 is highlighted, and the cursor
            // becomes 3 below. At index 1, box 1 is cleared and the highlight does not move.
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
            // The cursor never drops below 1, so repeated deletes at the first box keep clearing
            // it.
            if (index != 1) {
                index--;
            }
        } else {
            // Example: index 2 and key "8". Box 2 becomes "8", box 3 is highlighted, and the
            // cursor moves to 3.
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
                    setBackground(tv_num7);
                    break;

            }
            // At index 6 the cursor stays put, so further digits keep replacing the sixth box.
            if (index != 6) {
                index++;
            }
        }
        // Runs after every digit or delete that does not return early, keeping the save button's
        // look in step with the boxes.
        changeBtnSaveBg();
    }

    private void changeBtnSaveBg() {
        // The length counts the trimmed text of boxes 1 to 6. With six single digits it is 6,
        // which switches to the active drawable. Anything shorter keeps the inactive one.
        if (getPasswordNum().length() < 6) {
            btn_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.essential_radius_unbutton));
        } else {
            btn_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.essential_radius_button));
        }
    }

    private String getPasswordNum() {
        // Joins the trimmed text of boxes 1 to 6 in order. Boxes 7 and 8 are not included. Blank
        // boxes add nothing, so "1", "2", "", "4" gives "124", and a gap shortens the result
        // rather than leaving a hole.
        return tv_num1.getText().toString().trim() +
                tv_num2.getText().toString().trim() +
                tv_num3.getText().toString().trim() +
                tv_num4.getText().toString().trim() +
                tv_num5.getText().toString().trim() +
                tv_num6.getText().toString().trim();
    }

    /**
     * Receives visibility changes from the dialog built in showSimplePwdDiaLog. The body does
     * nothing with them.
     */
    @Override
    public void isShowing(boolean isShowing) {

    }
}
