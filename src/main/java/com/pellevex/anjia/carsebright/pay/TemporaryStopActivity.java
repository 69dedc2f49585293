/*
 * Shows the unpaid temporary-parking fee for the user's vehicles and takes payment for one of
 * them. The presenter loads a list of fee records on start and on pull-to-refresh. The first
 * record is shown by default, and the license dialog can switch to another, which refreshes the
 * fee, escape fee and community payment settings. Points, balance and channel callbacks from the
 * presenter adjust totalPrice, the amount actually due, and decide which payment options can be
 * chosen. Pressing pay creates an order with the chosen payType, and paySuccess then hands off to
 * WeChat or Alipay or opens the success screen, with Alipay results coming back through mHandler.
 */
package com.pellevex.anjia.carsebright.pay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ParkingFeeDto;
import com.pellevex.anjia.dto.PointsDto;
import com.pellevex.anjia.epark.activities.ParkPaySuccessActivity;
import com.pellevex.anjia.epark.dto.AllListDto;
import com.pellevex.anjia.epark.presenter.ParkPayPresenter;
import com.pellevex.anjia.epark.presenter.ParkPayPresenterImpl;
import com.pellevex.anjia.epark.view.ParkPayView;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_temporary_stop)
public class TemporaryStopActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnShowingListener, ParkPayView {

    /**
     * License of the record currently shown; set to the first record on load and replaced by a
     * choice in the license dialog.
     */
    private String currentLicense;
    /**
     * Licenses in the same index order as allList, so the position clicked in the dialog addresses
     * both arrays.
     */
    private String[] licenseArray;

    /**
     * Fee records from the latest load; cleared and refilled in place on every refresh, so it
     * stays the instance given to the dialog adapter.
     */
    private List<ParkingFeeDto> allList = new ArrayList<>();
    private SelectCarAdapter adapter;
    private AllListDto allListDto;

    private Dialog dialog;
    // 微信支付
    @ViewInject(R.id.rl_aipl)
    private RelativeLayout rlWxPay;
    @ViewInject(R.id.ck_wx_pay)
    private AnimCheckBox ckWxPay;

    // 支付宝支付
    @ViewInject(R.id.rl_wx)
    private RelativeLayout rlAliPay;
    @ViewInject(R.id.ck_ali_pay)
    private AnimCheckBox ckAliPay;

    // 个人福袋
    @ViewInject(R.id.rl_wallet)
    private RelativeLayout rlEWallet;
    @ViewInject(R.id.ck_e_wallet_pay)
    private AnimCheckBox ckEWallet;
    @ViewInject(R.id.e_wallet_money_tv)
    private TextView tvWalletMoney;

    // 安心停车卡
    @ViewInject(R.id.rl_gold_card)
    private RelativeLayout rlGoldCard;
    @ViewInject(R.id.ck_gold_card_pay)
    private AnimCheckBox ckGoldCardPay;
    @ViewInject(R.id.gold_card_money_tv)
    private TextView tvGoldCardMoney;

    // 积分抵扣
    @ViewInject(R.id.ck_use_credit)
    private AnimCheckBox ckUseCredit;
    @ViewInject(R.id.use_credit_layout)
    private RelativeLayout useCreditLayout;
    @ViewInject(R.id.use_credit_tv)
    private TextView useCreditTv;
    @ViewInject(R.id.use_credit_hint_tv)
    private TextView useMaxCreditHintTv;
    // 支付按钮
    @ViewInject(R.id.pay_button)
    private Button payButton;

    // 支付类型 默认为安心停车卡支付
    private Integer payType = 5;

    // 当前显示的停车费用信息
    private ParkingFeeDto parkingFeeDto;
    //车牌
    @ViewInject(R.id.et_license)
    private TextView etLicense;

    //停车记录ID
    private long parkingCarId;

    //入场时间
    @ViewInject(R.id.tv_in_time)
    private TextView tvInTime;

    //应付款
    @ViewInject(R.id.tv_need_to_pay_money)
    private TextView tvNeedToPayMoney;

    //停车时间
    @ViewInject(R.id.tv_stop_time)
    private TextView tvStopTime;

    @ViewInject(R.id.img_my_village_arrowright)
    ImageView ivLicense;

    @ViewInject(R.id.swf_temporary)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.tv_communityName)
    private TextView tv_communityName;

    @ViewInject(R.id.tv_total_fee)
    private TextView tvTotalFee;//总费用

    @ViewInject(R.id.tv_escapeFee)
    private TextView tv_escapeFee;//抓拍金额

    @ViewInject(R.id.ll_escapeFee)
    private LinearLayout llEscapeFee;

    /**
     * Wallet balance from setBalance; updateMoney enables the wallet option only when this covers
     * totalPrice.
     */
    private double memberAccount; //福袋余额
    /**
     * Gold card balance from setBalance; when it covers totalPrice, updateMoney preselects the
     * gold card.
     */
    private double goldCardAccount; //安心停车卡余额

    /**
     * Money value of the points deduction, capped at totalPrice in setPointsDto; updateUseCredit
     * subtracts it from or adds it back to totalPrice.
     */
    private double creditMoney; // 积分可抵扣金额
    /**
     * Amount still due after any points deduction; notifyViewChange resets it to the record's
     * unpaid fee.
     */
    private double totalPrice; // 停车总费用
    /**
     * Points to spend; sent with the order only when positive and the credit box is checked,
     * truncated to long.
     */
    private double creditPoint; // 积分抵扣点数

    /**
     * At least one integer digit and exactly two decimals, e.g. 3 becomes "3.00" and 0.5 becomes
     * "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private ParkPayPresenter presenter;

    /**
     * Order number received in localInitInfo and later passed by paySuccess to the WeChat or
     * Alipay call.
     */
    private String orderNo;

    /**
     * Cleared by payTrea, weixin and allNotPay; while false, onClick shows a "not configured"
     * message instead of selecting the channel.
     */
    private boolean weixinIsSelect = true; // 微信支付是否可用
    private boolean alipayIsSelect = true; // 支付宝支付是否可用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(TemporaryStopActivity.class, savedInstanceState);
        // Registers this screen in the application's activity list; onDestroy removes it again.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("临时停车");
        rlGoldCard.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWxPay.setOnClickListener(this);
        rlEWallet.setOnClickListener(this);

        ckUseCredit.setOnClickListener(this);
        ckGoldCardPay.setOnClickListener(this);
        ckAliPay.setOnClickListener(this);
        ckWxPay.setOnClickListener(this);
        ckEWallet.setOnClickListener(this);
        payButton.setOnClickListener(this);
        etLicense.setOnClickListener(this);
        ivLicense.setOnClickListener(this);

        // Created before the first fetch; all presenter results come back through the ParkPayView
        // callbacks implemented below.
        presenter = new ParkPayPresenterImpl(this);

        //获取停车信息
        presenter.getAllTempStopMoney();
        // Pull-to-refresh repeats the same load; the success and failure callbacks both stop the
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getAllTempStopMoney();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * Each channel branch checks exactly one checkbox and sets payType to 1 (WeChat), 2 (Alipay),
     * 0 (wallet) or 5 (gold card), then updatePayClick recolors the pay button. WeChat and Alipay
     * are only selectable while their availability flag is still true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wx:
            case R.id.ck_wx_pay:
                if (weixinIsSelect) {
                    ckGoldCardPay.setChecked(false);
                    ckAliPay.setChecked(false);
                    ckWxPay.setChecked(true);
                    ckEWallet.setChecked(false);
                    payType = 1;
                    updatePayClick();
                } else {
                    showMsg("微信支付接口未配置");
                }
                break;
            case R.id.rl_aipl:
            case R.id.ck_ali_pay:
                if (alipayIsSelect) {
                    ckGoldCardPay.setChecked(false);
                    ckAliPay.setChecked(true);
                    ckWxPay.setChecked(false);
                    ckEWallet.setChecked(false);
                    payType = 2;
                    updatePayClick();
                } else {
                    showMsg("支付宝接口未配置");
                }
                break;
            case R.id.rl_wallet:
            case R.id.ck_e_wallet_pay:
                ckGoldCardPay.setChecked(false);
                ckAliPay.setChecked(false);
                ckWxPay.setChecked(false);
                ckEWallet.setChecked(true);
                payType = 0;
                updatePayClick();
                break;
            case R.id.rl_gold_card:
            case R.id.ck_gold_card_pay:
                ckGoldCardPay.setChecked(true);
                ckAliPay.setChecked(false);
                ckWxPay.setChecked(false);
                ckEWallet.setChecked(false);
                payType = 5;
                updatePayClick();
                break;
            case R.id.ck_use_credit:
                // Flips the box, then updateUseCredit moves creditMoney out of or back into
                // totalPrice, e.g. 10 due with 2 credit gives 8, and unchecking gives 10 again.
                ckUseCredit.setChecked(!ckUseCredit.isChecked());
                updateUseCredit();
                break;
            case R.id.pay_button:
                // payType is null when updateMoney found the gold card balance short and no other
                // channel has been picked since.
                if (payType == null) {
                    showToast("请选择支付方式");
                    return;
                }
                // Points go with the order only when creditPoint is positive and the box is
                // checked, e.g. 300.0 becomes 300L; otherwise null is sent.
                presenter.createTempStopOrder(parkingCarId, payType, null, creditPoint > 0 ? (ckUseCredit.isChecked() ? ((long) creditPoint) : null) : null);
                break;
            case R.id.et_license:
            case R.id.img_my_village_arrowright:
                showSelectCarDialog(allList);
                break;
        }

    }

    /**
     * 车牌号选择
     *
     * @param list
     */
    public void showSelectCarDialog(List<ParkingFeeDto> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_temporary_stop_item, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        ListView lvCard = (ListView) view.findViewById(R.id.lv_card);
        adapter = new SelectCarAdapter(this, list);
        lvCard.setAdapter(adapter);
        lvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is bounds-checked against licenseArray, and allList.get uses the
                // same index because both were filled in the same order. The dialog closes whether
                // or not a valid row was hit.
                if (position >= 0 && position <= licenseArray.length - 1) {
                    currentLicense = licenseArray[position];
                    etLicense.setText(currentLicense);
                    notifyViewChange(allList.get(position));
                }
                dialog.dismiss();
            }
        });
    }


    @Override
    public void isShowing(boolean isShowing) {
    }

    @Override
    public void payTrea() {
        // Marks WeChat unavailable so a later tap on its row shows a message instead of selecting
        // it.
        weixinIsSelect = false;
    }

    @Override
    public void weixin() {
        // Same effect as payTrea: WeChat can no longer be selected.
        weixinIsSelect = false;
    }

    @Override
    public void onWxConfigNull() {
        showToast("微信支付接口未配置");
    }

    @Override
    public void onAliConfigNull() {
        showToast("支付宝接口未配置");
    }

    @Override
    public void onWxNotInstalled() {
        showToast("您未安装微信，请先安装微信客户端");
    }

    @Override
    public void onWxPayNotSupported() {
        showToast("对不起，您的微信暂不支持微信支付，请您下载最新版的微信客户端");
    }

    @Override
    public void paySuccess() {
        // Launches WeChat (payType 1) with orderNo and totalPrice, or Alipay (2) with mHandler to
        // receive the result. Any other value (0, 5, or 3 set after Alipay succeeds) opens
        // ParkPaySuccessActivity.
        switch (payType) {
            case 1:
                presenter.goWXPay(this, orderNo, totalPrice);
                break;
            case 2:
                presenter.goAliPay(this, mHandler, orderNo, totalPrice);
                break;
            default:
                startActivity(new Intent(this, ParkPaySuccessActivity.class));
                break;
        }
    }

    @Override
    public void localInitInfo(String orderNo) {
        this.orderNo = orderNo;
        // Stores the amount before the points deduction: with credit checked, creditMoney is added
        // back, e.g. 8 due after 2 credit is stored as "10.00". This relies on parkingFeeDto
        // having been set by notifyViewChange.
        String json = "{\"orderNo\":" + " \"" + orderNo + "\"," +
                "\"parkName\":" + " \"" + parkingFeeDto.getCommunityName() + "\"," +
                "      \"money\":" + " \"" + df.format(ckUseCredit.isChecked() ? (totalPrice + creditMoney) : totalPrice) + "\"}";
        SharedPreferencesUtil.write("AXD", "money", json);
    }

    @Override
    public void allNotPay() {
        // No online channel can be selected after this; only the wallet and gold card remain.
        weixinIsSelect = false;
        alipayIsSelect = false;
    }

    @Override
    public void getTempStopMoneySuccess(ParkingFeeDto parkingFeeDto, Date serviceTime) {

    }

    @Override
    public void getAllTempStopMoneySuccess(List<ParkingFeeDto> feeDtoList) {
        swipeRefreshLayout.setRefreshing(false);
        if (allList != null) {
            allList.clear();
        }
        allList.addAll(feeDtoList);

        // The list must hold at least one record, because the first one is read unconditionally
        // and shown by default.
        ParkingFeeDto parkingFeeDto = feeDtoList.get(0);
        licenseArray = new String[feeDtoList.size()];
        for (int i = 0; i < feeDtoList.size(); i++) {
            licenseArray[i] = feeDtoList.get(i).getLicense();
        }
        currentLicense = licenseArray[0];
        notifyViewChange(parkingFeeDto);
    }

    /**
     * Makes the given record current. It resets totalPrice to the unpaid fee, dropping any earlier
     * credit adjustment, fills the labels, and keeps parkingCarId for createTempStopOrder.
     */
    private void notifyViewChange(ParkingFeeDto parkingFeeDto) {
        this.parkingFeeDto = parkingFeeDto;
        totalPrice = parkingFeeDto.getUnpaidFee().doubleValue();
        tv_communityName.setText(parkingFeeDto == null ? "" : parkingFeeDto.getCommunityName());
        DecimalFormat df = new DecimalFormat("######0.00");
        etLicense.setText(parkingFeeDto.getLicense());
        tvInTime.setText(DateUtil.formatDate("yyyy/MM/dd HH:mm:ss", parkingFeeDto.getParkingStartTime()));
        tvNeedToPayMoney.setText("¥" + df.format(parkingFeeDto.getUnpaidFee()));

        if (EmptyUtils.isNotEmpty(parkingFeeDto) && EmptyUtils.isNotEmpty(parkingFeeDto.getUnpaidFee())) {
            double totalFee = parkingFeeDto.getUnpaidFee().doubleValue();
            if (EmptyUtils.isNotEmpty(parkingFeeDto.getEscapeFee())) {
                double escapeFee = parkingFeeDto.getEscapeFee();
                if (escapeFee > 0) {
                    tv_escapeFee.setText("¥" + df.format(escapeFee));
                    // A positive escape fee is shown in its own row, and the total label shows the
                    // unpaid fee minus it, e.g. unpaid 15 and escape 5 show "¥10.00" and "¥5.00".
                    // Otherwise the row is hidden and the total equals the unpaid fee.
                    tvTotalFee.setText("¥" + df.format(totalFee - escapeFee));
                    llEscapeFee.setVisibility(View.VISIBLE);
                } else {
                    tvTotalFee.setText("¥" + df.format(totalFee));
                    llEscapeFee.setVisibility(View.GONE);
                }
            } else {
                tvTotalFee.setText("¥" + df.format(totalFee));
                llEscapeFee.setVisibility(View.GONE);
            }
            if (StringUtils.hasLength(parkingFeeDto.getCommunityNum())) {
                // Community payment settings are requested only when the record has both an unpaid
                // fee and a community number.
                presenter.getCommunityPaySetting(parkingFeeDto.getCommunityNum());
            }
        }
        tvStopTime.setText(DateUtil.formartHourAndSecond(parkingFeeDto.getInTime()));
        parkingCarId = parkingFeeDto.getParkingCarId();
    }

    @Override
    public void getTempStopMoneyFailure(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // Skips the dialog when the activity is already finishing, since a dialog cannot be shown
        // on a window that is going away. The dialog is not cancelable, so only its OK button
        // closes it, and that also finishes the screen.
        if (!isFinishing()) {
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setOnShowingListener(this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("提示").setMsg(msg)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void setPointsDto(PointsDto pointsDto) {
        // Points are offered only when totalPrice is at least pointsSingleAmount.
        if (totalPrice >= pointsDto.getPointsSingleAmount()) {
            // Example: 500 points, a maximum of 300 and a deduction rate of 100 give creditPoint
            // 300, creditMoney 3.0, and round(3.0*100) gives 300 again.
            creditPoint = pointsDto.getPoints() > pointsDto.getPointsMaxCount() ? pointsDto.getPointsMaxCount() : pointsDto.getPoints();
            creditMoney = creditPoint / pointsDto.getPointsDeduction();
            creditPoint = Math.round(creditMoney * pointsDto.getPointsDeduction());
            // Returns before the credit row is shown or the box is checked.
            if (creditPoint <= 0) {
                return;
            }
            useCreditLayout.setVisibility(View.VISIBLE);
            // Checked by default; the updateUseCredit call below then subtracts creditMoney from
            // totalPrice.
            ckUseCredit.setChecked(true, false);

            // Caps the deduction at the fee, e.g. 2 due with creditMoney 3 gives creditMoney 2 and
            // creditPoint round(2*100) = 200.
            if (creditMoney > totalPrice) {
                creditMoney = totalPrice;
                creditPoint = Math.round(creditMoney * pointsDto.getPointsDeduction());
            }
            // Shows the raw double, so 2 appears as "2.0", not two-decimal formatted.
            useMaxCreditHintTv.setText("  (最多抵扣" + creditMoney + "元)");
            useCreditTv.setText("使用" + ((int) creditPoint) + "积分抵扣");
            updateUseCredit();
        }
    }

    @Override
    public void getTempStopMoneyNetWorkFailure() {
        // Reuses the blocking failure dialog with a fixed "no vehicle entry record" message.
        getTempStopMoneyFailure("暂无入场车辆信息");
    }

    @Override
    public void setBalance(double memberAccount, double goldCardAccount) {
        // Both balances are stored first because updateMoney compares each one against totalPrice.
        this.memberAccount = memberAccount;
        this.goldCardAccount = goldCardAccount;
        updateMoney();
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
        showToast(msg);
    }

    /**
     * Works relative to the current totalPrice, so it must run exactly once per change of the
     * credit box, or the deduction is applied twice or not at all.
     */
    private void updateUseCredit() {
        if (ckUseCredit.isChecked()) {
            totalPrice = totalPrice - creditMoney;
        } else {
            totalPrice = totalPrice + creditMoney;
        }
        tvNeedToPayMoney.setText("¥" + df.format(totalPrice));
        updatePayClick();
        updateMoney();
    }

    /**
     * Clears every channel choice, then preselects the gold card (payType 5) if its balance covers
     * totalPrice, otherwise sets payType to null. The wallet is enabled only when its balance
     * covers the amount, e.g. 5 in the wallet with 8 due shows "insufficient".
     */
    private void updateMoney() {
        DecimalFormat df = new DecimalFormat("######0.00");
        ckGoldCardPay.setChecked(false);
        ckAliPay.setChecked(false);
        ckWxPay.setChecked(false);
        ckEWallet.setChecked(false);
        if (goldCardAccount >= totalPrice) {
            rlGoldCard.setEnabled(true);
            ckGoldCardPay.setEnabled(true);
            ckGoldCardPay.setChecked(true);
            tvGoldCardMoney.setText("安心停车卡余额" + df.format(goldCardAccount) + "元");
            payType = 5;
        } else {
            payType = null;
            rlGoldCard.setEnabled(false);
            ckGoldCardPay.setEnabled(false);
            ckGoldCardPay.setChecked(false, false);
            tvGoldCardMoney.setText("安心停车卡余额不足");
        }

        if (memberAccount >= totalPrice) {
            rlEWallet.setEnabled(true);
            ckEWallet.setEnabled(true);
            tvWalletMoney.setText("个人福袋余额" + df.format(memberAccount) + "元");
        } else {
            rlEWallet.setEnabled(false);
            ckEWallet.setEnabled(false);
            tvWalletMoney.setText("个人福袋余额不足");
        }
    }

    /**
     * Wallet and gold card (0, 5) always enable the orange button. WeChat and Alipay (1, 2)
     * disable it in grey when totalPrice is 0 or less, e.g. when points cover the whole fee. A
     * null or other payType leaves the button unchanged. The background must be a GradientDrawable
     * for the cast to succeed.
     */
    public void updatePayClick() {
        if (payType != null)
            switch (payType) {
                case 0:
                case 5:
                    payButton.setEnabled(true);
                    ((GradientDrawable) payButton.getBackground()).setColor(Color.parseColor("#fc8d68"));
                    break;
                case 1:
                case 2:
                    if (totalPrice <= 0) {
                        payButton.setEnabled(false);
                        ((GradientDrawable) payButton.getBackground()).setColor(Color.parseColor("#cbcbcb"));
                    } else {
                        payButton.setEnabled(true);
                        ((GradientDrawable) payButton.getBackground()).setColor(Color.parseColor("#fc8d68"));
                    }
            }
    }

    /**
     * Receives the Alipay result, since it is passed to goAliPay in paySuccess. A message with
     * what 1 carries the result string, which is parsed by AlipayResult; what 2 only toasts a
     * check result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // Setting payType to 3 makes paySuccess take its default branch and open
                        // the success screen instead of starting Alipay again.
                        payType = 3;
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // The pending status only shows a toast; the success screen is not opened.
                        showToast("支付结果确认中");
                    } else {
                        showToast("支付失败");
                    }
                    break;
                case 2:
                    showToast("检查结果为：" + msg.obj);
                    break;
            }
        }
    };
}
