/*
 * Shows one lock installment order for the signed-in user. Each onResume asks the presenter for
 * the orders, and getMyLockInstallmentSuccess takes the order at the stored position, parses its
 * JSON funds records and builds either a single full-payment card or a per-period list. onClick
 * switches between a normal mode and an edit mode in which unpaid periods can be selected, and it
 * mutates dtoList, which the adapter shares, so each change is followed by a notify. The refund
 * and contact buttons act on their current label text: they either open ApplyRefundActivity with
 * orderNo and moneys, or start the confirm, CALL_PHONE permission and dial flow.
 */
package com.pellevex.anjia.lock.installment.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.installment.adapter.LockInstallmentAdapter;
import com.pellevex.anjia.lock.installment.dto.FundsRecordDto;
import com.pellevex.anjia.lock.installment.dto.MyLockInstallmentDto;
import com.pellevex.anjia.lock.installment.presenter.GetMyLockInstallmentPresenter;
import com.pellevex.anjia.lock.installment.presenter.GetMyLockInstallmentPresenterImpl;
import com.pellevex.anjia.lock.installment.view.GetMyLockInstallmentView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lock_insta_ilment)
public class LockInstallmentActivity extends BaseActivity implements View.OnClickListener, GetMyLockInstallmentView, CustomItemClickListener, AlertDialog.OnShowingListener {

    @ViewInject(R.id.back_layout)
    private LinearLayout llBack;
    @ViewInject(R.id.tv_compile)
    private TextView tvCompile;
    @ViewInject(R.id.tv_complete)
    private TextView tvComplete;
    @ViewInject(R.id.rv_lock_insta)
    private RecyclerView recyclerView;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rlBottom;
    @ViewInject(R.id.tv_all)
    private TextView tvAll;
    @ViewInject(R.id.btn_to_pay)
    private Button btnToPay;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.iv_type)
    private ImageView ivType;
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;
    @ViewInject(R.id.tv_describe)
    private TextView tvDescribe;
    @ViewInject(R.id.ll_all_pay)
    private LinearLayout llAllPay;
    @ViewInject(R.id.rl_full)
    private RelativeLayout rlFull;
    @ViewInject(R.id.rl_btn)
    private RelativeLayout rlBtn;
    @ViewInject(R.id.btn_left)
    private Button btnLeft;
    @ViewInject(R.id.btn_right)
    private Button btnRight;
    @ViewInject(R.id.btn_lefts)
    private Button btnLefts;
    @ViewInject(R.id.btn_rights)
    private Button btnRights;
    @ViewInject(R.id.tv_pay_status)
    private TextView tvPayStatus;
    @ViewInject(R.id.iv_pay_status)
    private ImageView ivPayStatus;

    /**
     * Built with this activity as its view, so results return through getMyLockInstallmentSuccess,
     * getMyLockInstallmentFailure and the progress methods below.
     */
    private GetMyLockInstallmentPresenter getMyLockInstallmentPresenter = new GetMyLockInstallmentPresenterImpl(this);

    private LockInstallmentAdapter adapter;
    /**
     * The same list object is handed to the adapter in init, so it is emptied and refilled in
     * place rather than replaced.
     */
    private List<FundsRecordDto> dtoList;
    /**
     * Formats a record's paid date for tvTime, for example a date of 5 March 2020 shows as
     * 2020/03/05.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    private LinearLayoutManager layoutManager;
    /**
     * Set during a tv_all click when at least one unpaid row is still unselected; it decides
     * between selecting all unpaid rows and clearing every selection.
     */
    private boolean flag = false;
    /**
     * Holds only the record of a full-payment order, which rl_full opens in PayDetailsActivity; it
     * stays empty for installment orders.
     */
    private List<FundsRecordDto> allDto = new ArrayList<>();
    /**
     * Index of the order to show, read from the "AXD" preferences in init and written back as 0 in
     * onDestroy.
     */
    private int position = 0;
    /**
     * Shown in the confirm dialog text and used to build the tel: URI in phone().
     */
    private String callPhone = "4000-123456";

    /**
     * Passed to ApplyRefundActivity as "getOrderNo"; it is only overwritten by a non-empty order
     * number, so it can stay null.
     */
    private String orderNo = null;
    /**
     * Passed to ApplyRefundActivity as "money": the single record's amount for a full payment, or
     * the sum of the paid periods' amounts for an installment order.
     */
    private double moneys = 0;
    /**
     * Paid records of the current order, rebuilt on each successful load and summed into
     * bigDecimal.
     */
    private List<FundsRecordDto> fundtoList = new ArrayList<>();
    private BigDecimal bigDecimal;
    /**
     * True when any paid period has a non-null refund status other than 1; it switches the bottom
     * buttons to contact only.
     */
    private boolean flagRefund = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(LockInstallmentActivity.class, savedInstanceState);
        // Registers this screen in the application's activity list; onDestroy removes it again.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);

        // Resets the stored order index so a later open starts from the first order unless the
        // index is written again.
        SharedPreferencesUtil.write("AXD", "position", 0);
    }

    @Override
    protected void init() {
        // Created before the adapter below, which receives this exact list.
        dtoList = new ArrayList<>();
        llBack.setOnClickListener(this);
        tvCompile.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        btnToPay.setOnClickListener(this);
        rlFull.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnLefts.setOnClickListener(this);
        btnRights.setOnClickListener(this);

        // Defaults to 0 when nothing is stored; getMyLockInstallmentSuccess uses this value to
        // pick one entry from the loaded orders.
        position = SharedPreferencesUtil.read("AXD", "position", Integer.class, 0);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The activity is also the adapter's item click listener, so row taps arrive in
        // onItemClick.
        adapter = new LockInstallmentAdapter(this, dtoList, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and not only after creation, so the order is fetched again when the
        // user returns from the screens this activity opens.
        getMyLockInstallmentPresenter.getMyLockinstallment();
    }

    /**
     * Enables the pay button with the active background; tv_all calls this when it selects unpaid
     * rows.
     */
    public void selectBtn() {
        btnToPay.setEnabled(true);
        btnToPay.setBackgroundResource(R.drawable.register_button_shape);
    }

    /**
     * Disables the pay button and restores the inactive background; used when entering or leaving
     * edit mode and when tv_all clears the selection.
     */
    public void unSelectBtn() {
        btnToPay.setEnabled(false);
        btnToPay.setBackgroundResource(R.drawable.register_button);
    }

    @Override
    public void onClick(View v) {

        // In normal mode tvCompile and the back layout are visible. tv_compile enters edit mode,
        // showing tvAll, tvComplete and the pay button, while tv_complete and btn_to_pay return to
        // normal mode.
        switch (v.getId()){


            case R.id.back_layout:
                finish();
                break;

            case R.id.btn_left:
                callPhone();
                break;
            case R.id.btn_lefts:
                // btnLefts only becomes visible, labelled "申请退款", when a full-payment record has
                // refund status 1, so the else branch is reached only if that label is not shown.
                if ("申请退款".equals(btnLefts.getText().toString())) {
                    Intent intent = new Intent(this, ApplyRefundActivity.class);
                    intent.putExtra("getOrderNo", orderNo);
                    intent.putExtra("money", moneys);
                    startActivity(intent);
                } else {
                    callPhone();
                }
                break;
            case R.id.btn_right:
                // btnRight is labelled by getMyLockInstallmentSuccess either "申请退款" (flagRefund
                // false) or "联系客服" (flagRefund true); any other label does nothing.
                if ("申请退款".equals(btnRight.getText().toString())) {
                    Intent intent = new Intent(this, ApplyRefundActivity.class);
                    intent.putExtra("getOrderNo", orderNo);
                    intent.putExtra("money", moneys);
                    startActivity(intent);
                } else if ("联系客服".equals(btnRight.getText().toString())) {
                    callPhone();
                }
                break;
            case R.id.btn_rights:
                if ("申请退款".equals(btnRights.getText().toString())) {
                    Intent intent = new Intent(this, ApplyRefundActivity.class);
                    intent.putExtra("getOrderNo", orderNo);
                    intent.putExtra("money", moneys);
                    startActivity(intent);
                } else if ("联系客服".equals(btnRights.getText().toString())) {
                    callPhone();
                }
                break;

            case R.id.btn_to_pay:
                // Leaves edit mode through the header controls; unlike tv_complete, it neither
                // clears the rows' isShow and isSelect flags nor makes rlBtn visible again.
                adapter.setActivity();
                tvAll.setVisibility(View.GONE);
                tvComplete.setVisibility(View.GONE);
                tvCompile.setVisibility(View.VISIBLE);
                llBack.setVisibility(View.VISIBLE);
                btnToPay.setVisibility(View.GONE);
                break;
            case R.id.rl_full:
                // allDto is filled only by a full-payment load, so this tap does nothing for
                // installment orders.
                if (allDto != null && allDto.size() > 0) {
                    Intent intent1 = new Intent(this, PayDetailsActivity.class);
                    intent1.putExtra("recordDto", allDto.get(0));
                    startActivity(intent1);
                }
                break;
            case R.id.tv_all:
                // Toggles select-all over unpaid rows. Example: payStatus [1,0,0] with isSelect
                // [0,1,0] finds row 3 unpaid and unselected, so flag is true and both unpaid rows
                // become selected; a second tap finds none unselected and clears every row.
                flag = false;
                for (int i = 0; i < dtoList.size(); i++) {
                    if (dtoList.get(i).getPayStatus() == 0 && dtoList.get(i).getIsSelect() == 0) {
                        flag = true;
                        break;
                    }

                }
                if (flag) {
                    for (int i = 0; i < dtoList.size(); i++) {
                        if (dtoList.get(i).getPayStatus() == 0) {
                            dtoList.get(i).setIsSelect(1);
                        } else if (dtoList.get(i).getPayStatus() == 1) {
                            // Paid rows are always forced to unselected, so only unpaid periods
                            // can be picked.
                            dtoList.get(i).setIsSelect(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    selectBtn();
                } else {
                    for (int i = 0; i < dtoList.size(); i++) {
                        dtoList.get(i).setIsSelect(0);
                    }
                    adapter.notifyDataSetChanged();
                    unSelectBtn();
                }
                // The pay button stays visible after either branch; only its enabled state
                // differs.
                btnToPay.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_compile:
                tvCompile.setVisibility(View.GONE);
                llBack.setVisibility(View.GONE);
                tvAll.setVisibility(View.VISIBLE);
                tvComplete.setVisibility(View.VISIBLE);
                rlBtn.setVisibility(View.GONE);

                // Marks unpaid rows with isShow 1 and paid rows with 0 for the adapter to render;
                // other pay statuses keep their previous value.
                for (int i = 0; i < dtoList.size(); i++) {
                    if (dtoList.get(i).getPayStatus() == 0) {
                        dtoList.get(i).setIsShow(1);
                    } else if (dtoList.get(i).getPayStatus() == 1) {
                        dtoList.get(i).setIsShow(0);
                    }
                }
                // Edit mode starts with the pay button disabled until tv_all selects rows.
                unSelectBtn();
                btnToPay.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_complete:
                tvComplete.setVisibility(View.GONE);
                tvAll.setVisibility(View.GONE);
                llBack.setVisibility(View.VISIBLE);
                tvCompile.setVisibility(View.VISIBLE);
                rlBtn.setVisibility(View.VISIBLE);

                // Leaving edit mode clears both flags on every row, whatever its pay status.
                for (int i = 0; i < dtoList.size(); i++) {
                    dtoList.get(i).setIsShow(0);
                    dtoList.get(i).setIsSelect(0);
                }
                adapter.notifyDataSetChanged();
                btnToPay.setVisibility(View.GONE);
                unSelectBtn();
                break;
            default:
                break;
        }
    }

    private void callPhone() {
        // Confirming asks for CALL_PHONE with code 1003. The outcome returns through
        // onRequestPermissionsResult and the generated proxy to requestSdcardSuccess or
        // requestSdcardFailed.
        final AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setOnShowingListener(this);
        dialog.setTitle("提示");
        dialog.setMsg("您将拨打客服电话：" + callPhone);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPermissions.requestPermissions(LockInstallmentActivity.this, 1003, android.Manifest.permission.CALL_PHONE);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no permission is requested.
                dialog.dismissDialog();
            }
        });
        dialog.show();
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches this result to the @PermissionGrant or @PermissionDenied method
        // for code 1003; the super call still runs afterwards.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        // Reached through the proxy when request 1003 is granted; dialing is delegated to phone().
        phone();
    }

    private void phone() {
        // With an empty number, the user gets a message instead of a call intent.
        if (!TextUtils.isEmpty(callPhone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
            // ACTION_CALL needs CALL_PHONE, so the method returns without dialing when the
            // permission check does not report it granted.
            if (ActivityCompat.checkSelfPermission(LockInstallmentActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            showMsg("获取电话号码失败");
        }
    }


    @Override
    public void getMyLockInstallmentSuccess(List<MyLockInstallmentDto> installmentDtos) {
        // A null or empty result leaves the screen as it was.
        if (installmentDtos == null || installmentDtos.size() <= 0) {
            return;
        }

        // Picks the order at the stored index; with the default 0 this is the first order.
        MyLockInstallmentDto installmentDto = installmentDtos.get(position);
        if (StringUtils.hasLength(installmentDto.getOrderNo())) {
            orderNo = installmentDto.getOrderNo();
        }
        // The order carries its funds records as a JSON array string, which fastjson turns into
        // FundsRecordDto objects; a null or empty result stops here.
        List<FundsRecordDto> fundsRecordDtos = JSON.parseArray(installmentDtos.get(position).getFundsRecord(), FundsRecordDto.class);
        if (fundsRecordDtos == null || fundsRecordDtos.size() <= 0) {
            return;
        }


        // Full-payment view only when there is exactly one record and its total periods is 1; a
        // single record with more periods still goes to the list view.
        if (fundsRecordDtos.size() == 1 && fundsRecordDtos.get(0).getTotalPeriods() == 1) {
            // one-off full payment
            llAllPay.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
            tvDescribe.setText(installmentDto.getInstallmentPrice() + "元购买原价" + installmentDto.getMarketPrice() + "元智能门锁，一次性全额支付" + installmentDto.getInstallmentPrice() + "元。");
            if (StringUtils.hasLength(fundsRecordDtos.get(0).getAmount())) {
                tvMoney.setText(fundsRecordDtos.get(0).getAmount() + "元");
                // Parses the amount string for the refund screen; an empty amount shows "0元" and
                // leaves moneys unchanged.
                moneys = Double.valueOf(fundsRecordDtos.get(0).getAmount());
            } else {
                tvMoney.setText("0元");
            }
            // Without a paid date the time shows "未知".
            if (fundsRecordDtos.get(0).getPaidDate() != null) {
                tvTime.setText(sdf.format(fundsRecordDtos.get(0).getPaidDate()));
            } else {
                tvTime.setText("未知");
            }
            // Pay type 0, 1 and 2 pick the WeChat, Alipay and wallet icons, and a null pay type
            // picks the gold icon; any other value leaves the icon unchanged.
            if (fundsRecordDtos.get(0).getPayType() != null) {
                if (fundsRecordDtos.get(0).getPayType() == 0) {
                    ivType.setImageResource(R.drawable.img_lock_installment_we_chat);
                } else if (fundsRecordDtos.get(0).getPayType() == 1) {
                    ivType.setImageResource(R.drawable.img_lock_installment_alipay);
                } else if (fundsRecordDtos.get(0).getPayType() == 2) {
                    ivType.setImageResource(R.drawable.img_lock_installment_wallet);
                }
            } else {
                ivType.setImageResource(R.drawable.img_lock_installment_gold);
            }

            // Refund status 1 shows both buttons, with "申请退款" on the left and "联系客服" on the right.
            // Any other non-null status shows only the contact button, and a null status leaves
            // these buttons untouched.
            if (fundsRecordDtos.get(0).getRefundStatus() != null) {
                if (fundsRecordDtos.get(0).getRefundStatus() == 1) {
                    tvCompile.setVisibility(View.GONE);
                    btnLefts.setVisibility(View.VISIBLE);
                    btnRights.setText("联系客服");
                    btnLefts.setText("申请退款");
                    btnRights.setVisibility(View.VISIBLE);
                } else {
                    tvCompile.setVisibility(View.GONE);
                    btnLefts.setVisibility(View.GONE);
                    btnRights.setText("联系客服");
                    btnRights.setVisibility(View.VISIBLE);
                }
            }

            // Status text is set only for a paid record. A null refund status reads "已完成", and
            // statuses 0 to 3 choose the clock or tick icon with their own text and color; other
            // values change nothing.
            if (fundsRecordDtos.get(0).getPayStatus() == 1) {

                if (fundsRecordDtos.get(0).getRefundStatus() == null) {
                    ivPayStatus.setImageResource(R.drawable.img_wash_right);
                    tvPayStatus.setText("已完成");
                    tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                } else {
                    if (fundsRecordDtos.get(0).getRefundStatus() == 0) {
                        ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        tvPayStatus.setText("退款审核中");
                        tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    }
                    if (fundsRecordDtos.get(0).getRefundStatus() == 1) {
                        ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        tvPayStatus.setText("已支付");
                        tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                    }
                    if (fundsRecordDtos.get(0).getRefundStatus() == 2) {
                        ivPayStatus.setImageResource(R.drawable.img_wash_clock);
                        tvPayStatus.setText("退款中");
                        tvPayStatus.setTextColor(Color.parseColor("#62D2DB"));
                    }
                    if (fundsRecordDtos.get(0).getRefundStatus() == 3) {
                        ivPayStatus.setImageResource(R.drawable.img_wash_right);
                        tvPayStatus.setText("退款已完成");
                        tvPayStatus.setTextColor(Color.parseColor("#FEC05C"));
                    }
                }
            }

            // Emptied first so allDto always holds just this record after a reload.
            if (allDto != null && allDto.size() > 0) {
                allDto.clear();
            }

            allDto.add(fundsRecordDtos.get(0));
        } else {
            // monthly amount = (installment price - first funds) / (periods - 1)
            BigDecimal periods = new BigDecimal(installmentDto.getInstallmentPeriods());
            BigDecimal firstFunds = new BigDecimal(installmentDto.getFirstFunds());
            BigDecimal installmentPrice = new BigDecimal(installmentDto.getInstallmentPrice());
            BigDecimal one = new BigDecimal("1");
            BigDecimal nper = periods.subtract(one);
            // The remainder after the first payment is split over periods minus one, to 2
            // decimals, HALF_UP. Example: price 3000, first 600, 12 periods gives 2400 / 11 =
            // 218.18. A period count of 1 makes nper zero and divide throws
            // ArithmeticException.
            double price = installmentPrice.subtract(firstFunds).divide(nper, 2, BigDecimal.ROUND_HALF_UP).doubleValue();

            // The list view replaces the full-payment card; rlBottom holds the edit-mode controls.
            llAllPay.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.VISIBLE);

            // The order's own period count, installmentPeriods, is used for both the text and the
            // calculation.
            tvDescribe.setText(installmentDto.getInstallmentPrice() + "元购买原价" + installmentDto.getMarketPrice() + "元智能门锁分" + installmentDto.getInstallmentPeriods() + "期，每月支付" + price + "元。首期支付" + installmentDto.getFirstFunds() + "元。");

            // Cleared in place because the adapter holds this same list.
            if (dtoList != null && dtoList.size() > 0) {
                dtoList.clear();
            }
            // Flags only the first unpaid record as waitPay. Example: pay statuses [1,1,0,0] mark
            // index 2, which is the only unpaid row onItemClick lets the user pay.
            for (int i = 0; i < fundsRecordDtos.size(); i++) {
                if (fundsRecordDtos.get(i).getPayStatus() == 0) {
                    fundsRecordDtos.get(i).setWaitPay(true);
                    break;
                }
            }
            boolean hasUnpaid = false;
            // Any unpaid record makes edit mode reachable through tvCompile; hasUnpaid also feeds
            // the branch below.
            for (int i = 0; i < fundsRecordDtos.size(); i++) {
                if (fundsRecordDtos.get(i).getPayStatus() == 0) {
                    tvCompile.setVisibility(View.VISIBLE);
                    hasUnpaid = true;
                    break;
                }
            }

            // Reset on each load; only paid records are checked, and a null refund status or
            // status 1 leaves it false.
            flagRefund = false;
            for (int i = 0; i < fundsRecordDtos.size(); i++) {
                if (fundsRecordDtos.get(i).getPayStatus() == 1) {
                    if (fundsRecordDtos.get(i).getRefundStatus() != null && fundsRecordDtos.get(i).getRefundStatus() != 1) {
                        flagRefund = true;
                    }
                }
            }
            // With flagRefund set, edit mode and the left button are hidden and the right button
            // becomes contact. Otherwise the left button is contact, the right button is refund,
            // and tvCompile follows hasUnpaid.
            if (flagRefund) {
                tvCompile.setVisibility(View.GONE);
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setText("联系客服");

            } else {
                tvCompile.setVisibility(hasUnpaid ? View.VISIBLE : View.GONE);
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setText("申请退款");
                btnLeft.setText("联系客服");

            }


            if (fundtoList != null && fundtoList.size() > 0) {
                fundtoList.clear();
            }


            // Collects the paid periods whose amounts make up the refundable total.
            for (int j = 0; j < fundsRecordDtos.size(); j++) {
                if (fundsRecordDtos.get(j).getPayStatus() == 1) {
                    fundtoList.add(fundsRecordDtos.get(j));
                }
            }

            // Sums the paid amounts exactly with BigDecimal. Example: amounts "600" and "218.18"
            // give 818.18, which becomes moneys.
            for (int j = 0; j < fundtoList.size(); j++) {
                if (j == 0) {
                    bigDecimal = new BigDecimal(fundtoList.get(j).getAmount());
                } else {
                    BigDecimal amountDecimal = new BigDecimal(fundtoList.get(j).getAmount());
                    bigDecimal = bigDecimal.add(amountDecimal);
                }
            }
            // moneys becomes 0 when bigDecimal is still null.
            moneys = bigDecimal != null ? bigDecimal.doubleValue() : 0;


            // The new rows go into the shared list and the adapter is notified. The first record's
            // total periods is stored as a string under "totalPeriods" in the "AXD" preferences.
            dtoList.addAll(fundsRecordDtos);
            SharedPreferencesUtil.write("AXD", "totalPeriods", "" + dtoList.get(0).getTotalPeriods());
            adapter.notifyDataSetChanged();


        }

    }

    @Override
    public void getMyLockInstallmentFailure(String msg) {
        // The presenter's failure message is shown as a toast; the current screen content stays.
        showToast(msg);
    }


    @Override
    public void showProgress() {
        // Called by the presenter around the request; this one and hideProgress map to the base
        // activity's progress dialog.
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
    public void onItemClick(View view, int position) {

        // Ignores taps that do not match a row in dtoList, such as a stale position after the list
        // was cleared.
        if (dtoList == null || dtoList.size() <= 0 || position < 0 || position >= dtoList.size()) {
            return;
        }

        // tvComplete is gone only in normal mode, so in edit mode row taps do nothing here. In
        // normal mode a paid row opens its details.
        if (dtoList.get(position).getPayStatus() == 1 && tvComplete.getVisibility() == View.GONE) {
            Intent intent = new Intent(this, PayDetailsActivity.class);
            intent.putExtra("recordDto", dtoList.get(position));
            startActivity(intent);
        } else if (dtoList.get(position).getPayStatus() == 0 && dtoList.get(position).isWaitPay() && tvComplete.getVisibility() == View.GONE) {
            Intent intent = new Intent(this, PayLockActivity.class);
            List<FundsRecordDto> fundsRecordDto = new ArrayList<>();
            fundsRecordDto.add(dtoList.get(position));
            // The record is wrapped in a one-element ArrayList, which is Serializable, so it can
            // travel as an intent extra.
            intent.putExtra("fundsRecordDto", (Serializable) fundsRecordDto);
            startActivity(intent);
        }
    }

    @Override
    public void isShowing(boolean flag) {

    }
}
