/*
 * Collects a refund request for a lock order. The amount comes from the launching intent, and the
 * contact name and phone are pre-filled from the user info. The user picks installed or not
 * installed, then chooses a reason from a bottom picker popup, and the form is validated before a
 * confirmation dialog opens. The ApplyRefundView getters hand the form values to the presenter
 * created in init, and confirming calls its applyRefund. The presenter answers through
 * applyRefundSuccess, which opens the success screen flagged as a refund and finishes, or through
 * applyRefundFailure, which toasts and closes the dialog.
 */
package com.pellevex.anjia.lock.installment.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.lock.installment.presenter.ApplyRefundPresenter;
import com.pellevex.anjia.lock.installment.presenter.ApplyRefundPresenterImpl;
import com.pellevex.anjia.lock.installment.view.ApplyRefundView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.LockInstallmentDialog;
import com.pellevex.anjia.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_apply_refund)
public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener, ApplyRefundView {

    @ViewInject(R.id.tv_refund_fee)
    private TextView tv_refund_fee;
    @ViewInject(R.id.tv_uninstall)
    private TextView tv_uninstall;
    @ViewInject(R.id.tv_install)
    private TextView tv_install;
    @ViewInject(R.id.btn_allpy_refund)
    private Button btn_allpy_refund;
    @ViewInject(R.id.rl_refund_reason)
    private RelativeLayout rl_refund_reason;
    @ViewInject(R.id.et_refund_contact)
    private EditText et_refund_contact;
    @ViewInject(R.id.et_refund_phone)
    private EditText et_refund_phone;
    @ViewInject(R.id.ll_refund_contact)
    private LinearLayout ll_refund_contact;
    @ViewInject(R.id.ll_refund_phone)
    private LinearLayout ll_refund_phone;
    @ViewInject(R.id.et_refund_reason)
    private EditText et_refund_reason;

    private View parentView;
    private ApplyRefundPresenter presenter;
    /**
     * Holds the "money" double extra as a string, so 12.5 becomes "12.5" and a missing extra
     * becomes "0.0". The same string is shown on screen and returned by getRefundAmount.
     */
    String amount;
    /**
     * A new dialog is built on each valid apply click, and the success and failure callbacks
     * dismiss whichever one is current.
     */
    LockInstallmentDialog dialog;
    /**
     * The default matches the not-installed choice, so a user who never taps either option is
     * reported as not installed.
     */
    private String installed="NOT_INSTALLED";
    /**
     * Filled once by initDatas; the picker displays it and the default reason indexes into it.
     */
    List<String> datas = new ArrayList<>();
    /**
     * Built lazily on the first reason tap and then reused, so later taps reshow the same picker.
     */
    private PopupWindow popupWindow = null;
    /**
     * Tracks the picker's current selection, which is copied into et_refund_reason only when the
     * popup is confirmed.
     */
    private String reason;
    private RelativeLayout rlGoup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 拦截用户未登录
        interceptorUserLogin(ApplyRefundActivity.class, savedInstanceState);
        // 添加Activity到堆栈
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("申请退款");
        parentView = getWindow().getDecorView();
        initListener();
        initDatas();
        // Concatenating with "" turns the double into its Java string form, for example 99.0
        // becomes "99.0".
        amount = getIntent().getDoubleExtra("money",0.00)+"";
        if (!TextUtils.isEmpty(amount)){
            tv_refund_fee.setText(amount);
        }
        // Each field is pre-filled only when the user info value is non-empty; otherwise the
        // layout's own content is kept.
        UserDto userDto=reqUserInfo();
        if (!TextUtils.isEmpty(userDto.getNickname())){
            et_refund_contact.setText(userDto.getNickname());
        }
        if (!TextUtils.isEmpty(userDto.getUserName())){
            et_refund_phone.setText(userDto.getUserName());
        }
        presenter = new ApplyRefundPresenterImpl(this);

    }

    private void initDatas() {
        datas.add("门锁质量不好");
        datas.add("门锁使用不方便");
        datas.add("其他渠道的锁更便宜");
        datas.add("工作人员服务速度慢");
        datas.add("不想买了");
        datas.add("其他原因");
    }

    private void initListener() {
        // The reason field is disabled so its text can come only from the picker's confirm button,
        // not from typing.
        et_refund_reason.setEnabled(false);
        btn_allpy_refund.setOnClickListener(this);
        tv_uninstall.setOnClickListener(this);
        tv_install.setOnClickListener(this);
        rl_refund_reason.setOnClickListener(this);
        ll_refund_contact.setOnClickListener(this);
        ll_refund_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The checks run in order, first an empty contact name and then the phone format.
            // Either failure shows a toast and breaks out before any dialog is built.
            case R.id.btn_allpy_refund:
                if (TextUtils.isEmpty(getContactName())){
                    showToast("联系人不能为空！");
                    break;
                }
                if (!StringUtils.validateMobileNumber(et_refund_phone.getText().toString())){
                    showToast("请输入正确的手机号");
                    break;
                }
                dialog = LockInstallmentDialog.getRefundDialog(this, R.layout.dialog_installment_refund);
                Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                Button confirm = (Button) dialog.findViewById(R.id.btn_confirm);
                TextView content = (TextView) dialog.findViewById(R.id.usetitle_id);
                // The warning text depends on the installed choice: not installed mentions losing
                // the purchase discount, installed mentions staff contacting the user to remove
                // the lock.
                if ("NOT_INSTALLED".equals(getInstalled())){
                    content.setText("款项退还时间为1-7个工作日，申请成功后您将无法享受购买门锁享有的优惠。是否仍然申请退款？");
                }else {
                    content.setText("款项退还时间为1-7个工作日，在此期间工作人员将与您联系拆卸门锁。是否仍然申请退款？");
                }
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm leaves the dialog open. It closes only when a failure callback
                        // dismisses it, or when success dismisses it and finishes the activity.
                        presenter.applyRefund();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_uninstall:  //改变门锁安装的颜色
                tv_uninstall.setText("    未安装");
                tv_install.setText("已安装");
                // These two exact strings are what getInstalled() reports to the presenter. The
                // confirm dialog also compares against "NOT_INSTALLED", so both places must change
                // together.
                installed="NOT_INSTALLED";
                tv_uninstall.setBackgroundResource(R.drawable.img_apply_refund);
                tv_install.setBackgroundResource(R.drawable.img_apply_unrefund);
                tv_uninstall.setTextColor(Color.parseColor("#F97952"));
                tv_install.setTextColor(Color.parseColor("#9B9B9B"));
                break;
            case R.id.tv_install:
                tv_install.setText("    已安装");
                tv_uninstall.setText("未安装");
                installed="INSTALLED";
                tv_install.setBackgroundResource(R.drawable.img_apply_refund);
                tv_uninstall.setBackgroundResource(R.drawable.img_apply_unrefund);
                tv_install.setTextColor(Color.parseColor("#F97952"));
                tv_uninstall.setTextColor(Color.parseColor("#9B9B9B"));

                break;
            case R.id.rl_refund_reason:
                // Closes any keyboard opened from the contact or phone field before the picker is
                // shown at the bottom of the window.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // The first tap builds the window and later taps only reshow it, so the picker
                // keeps its previous state.
                if (popupWindow == null){
                    showSelect();
                }
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_refund_contact:
                getFocus(et_refund_contact);
                break;
            case R.id.ll_refund_phone:
                getFocus(et_refund_phone);

                break;
            default:
                break;
        }

    }

    private void showSelect() {
        popupWindow = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.popview_installment_refund_reason, null);
        // The reason starts as the fourth entry, so confirming before any onSelect callback writes
        // that entry into the field.
        reason = datas.get(3);
        rlGoup = (RelativeLayout) view.findViewById(R.id.ll_pop);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with the focusable and outside-touchable settings,
        // lets a touch outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        TextView tvCanel = (TextView) view.findViewById(R.id.tv_cancel_popview);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm_popview);
        PickerView pvDate = (PickerView) view.findViewById(R.id.pv_date);
        pvDate.setData(datas);
        pvDate.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                reason = text;
            }
        });
        tvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                rlGoup.clearAnimation();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_refund_reason.setText(reason);
                // Once a reason has been chosen, the field switches to the darker text color.
                et_refund_reason.setTextColor(Color.parseColor("#444444"));
                popupWindow.dismiss();
                rlGoup.clearAnimation();
            }
        });

    }

    /**
     * Focuses the field, moves the cursor to the end and opens the keyboard, so tapping anywhere
     * on the surrounding row edits that field.
     */
    private void getFocus(EditText et) {
        et.requestFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        et.setSelection(et.getText().length());
        im.showSoftInput(et, 0);
    }

    @Override
    public String getOrderNo() {
        // The order number comes from the extra keyed "getOrderNo" and is null when the launcher
        // did not supply it.
        return getIntent().getStringExtra("getOrderNo");
    }

    @Override
    public String getReason() {
        return et_refund_reason.getText().toString().trim();
    }

    @Override
    public String getRefundAmount() {
        return amount;
    }

    @Override
    public String getInstalled() {
        return installed;
    }

    @Override
    public String getContactName() {
        return et_refund_contact.getText().toString().trim();
    }

    @Override
    public String getContactPhone() {
        return et_refund_phone.getText().toString().trim();
    }

    /**
     * Opens PlaceOrderSuccessActivity with isRefund set, closes the dialog, then finishes so that
     * back does not return to the submitted form.
     */
    @Override
    public void applyRefundSuccess(String msg) {
        Intent it = new Intent(this,PlaceOrderSuccessActivity.class);
        it.putExtra("isRefund",true);
        startActivity(it);
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void applyRefundFailure(String msg) {
        // Every failure message is shown as a toast and the dialog is closed, which leaves the
        // form open for another attempt.
        if ("没有查询到订单记录".equals(msg)||"已经申请过退货(款)了,无需再次申请".equals(msg)){
            showToast(msg);

        }else {
            showToast(msg);

        }
        dialog.dismiss();
    }

    @Override
    public void showProgress() {
        // Shows the base class progress dialog with empty text.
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
}
