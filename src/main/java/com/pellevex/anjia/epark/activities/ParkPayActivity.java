/*
 * Shows the fee for one parked car and lets the user pay it with a parking card (安心停车卡), the
 * personal wallet (个人福袋), WeChat Pay or Alipay, optionally offsetting part of the fee with points.
 * init asks the presenter for the fee. The presenter then calls back into this view, in turn, with
 * the fee (getTempStopMoneySuccess, or a network-failure fallback that uses the intent's data),
 * the balances (setBalance), the points offer (setPointsDto) and the payment-channel availability
 * flags. totalPrice is the shared running amount: points toggling adjusts it,
 * updateMoney/initMoney enable the balance options against it, and updatePayClick gates the pay
 * button on it. Paying creates an order through the presenter, and paySuccess then hands off to
 * WeChat, to Alipay via mHandler, or to the success screen.
 */
package com.pellevex.anjia.epark.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ParkingFeeDto;
import com.pellevex.anjia.dto.PointsDto;
import com.pellevex.anjia.epark.dto.AllListDto;
import com.pellevex.anjia.epark.presenter.ParkPayPresenter;
import com.pellevex.anjia.epark.presenter.ParkPayPresenterImpl;
import com.pellevex.anjia.epark.view.ParkPayView;
import com.pellevex.anjia.home.dto.TemporaryDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 停车费支付页面
 */
@ContentView(R.layout.activity_park_pay)
public class ParkPayActivity extends BaseActivity implements View.OnClickListener, ParkPayView, AlertDialog.OnShowingListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values of Message.what that mHandler tells apart: SDK_PAY_FLAG carries a raw Alipay result
     * string in obj, SDK_CHECK_FLAG carries a value that is only shown in a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Taken from the "mAllListDto" intent extra and may be null. The network-failure path may
     * build one from temporaryDto before forwarding it to the order detail screen.
     */
    private AllListDto allListDto;
    /**
     * Set from the fetched fee or from allListDto. It is the id sent when creating the order and
     * when refreshing, so it stays 0 (refreshing with "0") until one of those sources arrives.
     */
    private long parkingCarId;
    /**
     * Amount currently due. updateUseCredit subtracts or adds creditMoney in place, so while
     * points are checked it already holds the fee minus the points value.
     */
    private double totalPrice;
    private String orderNo;
    private ParkPayPresenter presenter;
    private ParkingFeeDto parkingFeeDto;
    private TemporaryDto temporaryDto;
    /**
     * Balances delivered by setBalance; each option is enabled only when its balance is at least
     * totalPrice.
     */
    private double memberAccount;
    private double goldCardAccount;

    @ViewInject(R.id.park_name)
    private TextView parkNameTv;

    @ViewInject(R.id.park_order_time_tv)
    private TextView parkOrderTimeTv;

    @ViewInject(R.id.park_to_time_tv)
    private TextView parkToTimeTv;

    @ViewInject(R.id.park_order_month_tv)
    private TextView parkOrderMonthTv;

    @ViewInject(R.id.need_pay_month_tv)
    private TextView needPayMonthTv;

    @ViewInject(R.id.use_credit_hint_tv)
    private TextView useMaxCreditHintTv;

    @ViewInject(R.id.use_credit_layout)
    private RelativeLayout useCreditLayout;

    @ViewInject(R.id.use_credit_tv)
    private TextView useCreditTv;

    @ViewInject(R.id.pay_button)
    private Button payButton;

    @ViewInject(R.id.rl_gold_card)
    private RelativeLayout rlGoldCard;

    @ViewInject(R.id.rl_aipl)
    private RelativeLayout rlAliPay;

    @ViewInject(R.id.rl_wx)
    private RelativeLayout rlWxPay;

    @ViewInject(R.id.rl_wallet)
    private RelativeLayout rlEWallet;

    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout swipeRefresh;

    @ViewInject(R.id.gold_card_money_tv)
    private TextView tvGoldCardMoney;

    @ViewInject(R.id.e_wallet_money_tv)
    private TextView tvWalletMoney;

    @ViewInject(R.id.ck_gold_card_pay)
    private AnimCheckBox ckGoldCardPay;

    @ViewInject(R.id.ck_ali_pay)
    private AnimCheckBox ckAliPay;

    @ViewInject(R.id.ck_wx_pay)
    private AnimCheckBox ckWxPay;

    @ViewInject(R.id.ck_e_wallet_pay)
    private AnimCheckBox ckEWallet;

    @ViewInject(R.id.ck_use_credit)
    private AnimCheckBox ckUseCredit;


    /**
     * 付款方式： 0 为个人福袋支付 1 为微信支付 2 为支付宝支付 3 支付宝支付成功后回调用 5 为安心停车卡支付
     */
    private Integer payType = null;

    /**
     * Two decimals with a mandatory integer digit, e.g. 0.5 formats as "0.50" and 12 as "12.00".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Set only by setPointsDto: creditPoint is the number of points to spend, creditMoney is the
     * yuan they cover. Both stay 0 when no points offer applies.
     */
    private double creditMoney;
    private double creditPoint;
    /**
     * Both start true and are switched off only by presenter callbacks (payTrea, weixin,
     * allNotPay). onClick then refuses to select that channel.
     */
    private boolean weixinIsSelect = true;
    private boolean alipayIsSelect = true;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message ends the progress dialog opened for the payment call before the result
            // is examined.
            dismissProgressDialog();
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // Setting payType to 3 makes paySuccess fall into its default branch,
                        // opening the success screen instead of starting Alipay again.
                        payType = 3;
                        paySuccess();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");

                        } else {
                            // 其他值就判断为支付失败
                            showToast("支付失败");

                        }
                    }
                    break;
                case SDK_CHECK_FLAG:
                    showToast("检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        // interceptorUserLogin is given this class and the saved state; no setup is done here,
        // because the views are wired in init.
        interceptorUserLogin(ParkPayActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {

        setTitle("支付");

        rlGoldCard.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWxPay.setOnClickListener(this);
        rlEWallet.setOnClickListener(this);
        ckUseCredit.setOnClickListener(this);
        ckGoldCardPay.setOnClickListener(this);
        ckAliPay.setOnClickListener(this);
        ckWxPay.setOnClickListener(this);
        ckEWallet.setOnClickListener(this);
        useCreditLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);


        presenter = new ParkPayPresenterImpl(this);
        allListDto = (AllListDto) getIntent().getSerializableExtra("mAllListDto");
        temporaryDto = (TemporaryDto) getIntent().getSerializableExtra("temporaryDto");
        swipeRefresh.setOnRefreshListener(this);
        if (allListDto != null) {
            presenter.getTempStopMoney(allListDto.getId());
        } else {
            presenter.getTempStopMoney(getIntent().getStringExtra("parkingCarId"));
        }

    }

    /**
     * Offline fallback that fills the summary from allListDto when the fee request fails at the
     * network level. It shows the unpaid fee stored in that DTO rather than a freshly fetched one.
     */
    private void initLocalView() {
        // Long.parseLong throws NumberFormatException if the id is not a plain integer string.
        parkingCarId = Long.parseLong(allListDto.getId());
        totalPrice = allListDto.getUnpaidFee();
        parkNameTv.setText(allListDto.getCommunityName() + "：");
        // Arrive time is divided by 1000 before formatting, whereas initView passes
        // parkingFeeDto's start time unchanged.
        parkToTimeTv.setText("入场时间：" + DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", allListDto.getArriveTime() / 1000));
        parkOrderTimeTv.setText("停车时长：" + DateUtil.formartHourAndSecond(allListDto.getInTime() / 1000));
        parkOrderMonthTv.setText("停车费用：" + df.format(totalPrice) + "元");
        String str1 = parkOrderMonthTv.getText().toString();
        SpannableStringBuilder ssb1 = new SpannableStringBuilder(str1);
        ForegroundColorSpan pan = new ForegroundColorSpan(Color.RED);
        // Colours everything after the last full-width colon, e.g. "停车费用：12.50元" gets "12.50元" in
        // red. The same span object is reused for the second label.
        ssb1.setSpan(pan, str1.lastIndexOf("：") + 1, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        parkOrderMonthTv.setText(ssb1);
        needPayMonthTv.setText("需要支付：¥" + df.format(totalPrice));
        String str2 = needPayMonthTv.getText().toString();
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(str2);
        ssb2.setSpan(pan, str2.lastIndexOf("：") + 1, str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        needPayMonthTv.setText(ssb2);
    }

    /**
     * Fills the summary from the fetched fee and resets totalPrice to it, discarding any points
     * deduction applied earlier. A refresh followed by setPointsDto reapplies the deduction.
     */
    private void initView() {
        totalPrice = parkingFeeDto.getUnpaidFee().doubleValue();
        parkNameTv.setText(parkingFeeDto.getCommunityName() + "：");
        parkToTimeTv.setText("入场时间：" + DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", parkingFeeDto.getParkingStartTime()));
        // getTempStopMoneySuccess multiplied inTime by 1000 before calling here, so this division
        // gives back the value the presenter delivered.
        parkOrderTimeTv.setText("停车时长：" + DateUtil.formartHourAndSecond(parkingFeeDto.getInTime() / 1000));
        parkOrderMonthTv.setText("停车费用：" + df.format(totalPrice) + "元");
        String str1 = parkOrderMonthTv.getText().toString();
        SpannableStringBuilder ssb1 = new SpannableStringBuilder(str1);
        ForegroundColorSpan pan = new ForegroundColorSpan(Color.RED);
        ssb1.setSpan(pan, str1.lastIndexOf("：") + 1, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        parkOrderMonthTv.setText(ssb1);
        needPayMonthTv.setText("需要支付：¥" + df.format(totalPrice));
        String str2 = needPayMonthTv.getText().toString();
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(str2);
        ssb2.setSpan(pan, str2.lastIndexOf("：") + 1, str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        needPayMonthTv.setText(ssb2);
    }

    /**
     * Each payment row and its checkbox share one branch that checks only that option, unchecks
     * the other three and records its payType code before refreshing the pay button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gold_card:
            case R.id.ck_gold_card_pay:
                ckGoldCardPay.setChecked(true);
                ckAliPay.setChecked(false);
                ckWxPay.setChecked(false);
                ckEWallet.setChecked(false);
                payType = 5;
                updatePayClick();
                break;
            case R.id.rl_aipl:
            case R.id.ck_ali_pay:
                // Refusal returns before any checkbox or payType changes, so the previous
                // selection stays in force.
                if (!alipayIsSelect) {
                    showMsg("支付宝接口未配置");
                    return;
                }
                ckGoldCardPay.setChecked(false);
                ckAliPay.setChecked(true);
                ckWxPay.setChecked(false);
                ckEWallet.setChecked(false);
                payType = 2;
                updatePayClick();
                break;
            case R.id.rl_wx:
            case R.id.ck_wx_pay:
                if (!weixinIsSelect) {
                    showMsg("微信支付接口未配置");
                    return;
                }
                ckGoldCardPay.setChecked(false);
                ckAliPay.setChecked(false);
                ckWxPay.setChecked(true);
                ckEWallet.setChecked(false);
                payType = 1;
                updatePayClick();
                break;
            case R.id.rl_wallet:
            case R.id.ck_e_wallet_pay:
                ckGoldCardPay.setChecked(false);
                ckAliPay.setChecked(false);
                ckWxPay.setChecked(false);
                ckEWallet.setChecked(true);
                //个人福袋支付
                payType = 0;
                updatePayClick();
                break;
            case R.id.use_credit_layout:
            case R.id.ck_use_credit:
                // The points checkbox is flipped here by hand, and updateUseCredit then moves
                // totalPrice by creditMoney in the matching direction.
                ckUseCredit.setChecked(!ckUseCredit.isChecked());
                updateUseCredit();
                break;
            case R.id.pay_button:
                // payType may be null when no option is chosen, or when updateMoney/initMoney
                // cleared a balance option that no longer covers the amount.
                if (payType == null) {
                    showMsg("请选择支付方式");
                    return;
                }
                // The fee argument is null unless the screen started from an AllListDto. Points
                // are sent as a whole number only when positive and checked, e.g. 250.0 becomes
                // 250L, otherwise null.
                presenter.createTempStopOrder(parkingCarId, payType, allListDto == null ? null : allListDto.getUnpaidFee(), (creditPoint <= 0||!ckUseCredit.isChecked()) ? null : (long) creditPoint);
                break;
            default:
                break;
        }
    }

    /**
     * Checked subtracts, unchecked adds back, e.g. 10.00 with creditMoney 2.50 shows 7.50, and
     * unchecking returns to 10.00. Each call must match one real toggle, or totalPrice drifts.
     */
    private void updateUseCredit() {
        if (ckUseCredit.isChecked()) {
            totalPrice = totalPrice - creditMoney;
        } else {
            totalPrice = totalPrice + creditMoney;
        }
        needPayMonthTv.setText("需要支付：¥" + df.format(totalPrice));
        String str2 = needPayMonthTv.getText().toString();
        ForegroundColorSpan pan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(str2);
        ssb2.setSpan(pan, str2.lastIndexOf("：") + 1, str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        needPayMonthTv.setText(ssb2);
        // The balance options are re-evaluated against the new amount, which can enable or disable
        // the card and wallet rows and change payType before the button is updated.
        updateMoney();
        updatePayClick();
    }

    /**
     * Unlike initMoney, this keeps the current checkbox states where they remain valid.
     */
    private void updateMoney() {
        DecimalFormat df = new DecimalFormat("######0.00");
        if (goldCardAccount >= totalPrice) {
            rlGoldCard.setEnabled(true);
            ckGoldCardPay.setEnabled(true);
            // The card becomes the default only when nothing else is selected, so an explicit
            // WeChat or Alipay choice survives.
            if (payType == null) {
                payType = 5;
                ckGoldCardPay.setChecked(true,false);
            }
            tvGoldCardMoney.setText("安心停车卡余额" + df.format(goldCardAccount) + "元");
        } else {
            // Only a card selection is cleared, so payType becomes null and the pay button shows
            // the choose-method toast.
            if (payType != null && payType == 5) {
                payType = null;
            }
            rlGoldCard.setEnabled(false);
            ckGoldCardPay.setEnabled(false);
            ckGoldCardPay.setChecked(false,false);
            tvGoldCardMoney.setText("安心停车卡余额不足");
        }
        // The wallet is never auto-selected. When it can't cover the amount, a wallet selection is
        // dropped the same way as the card.
        if (memberAccount >= totalPrice) {
            rlEWallet.setEnabled(true);
            ckEWallet.setEnabled(true);
            tvWalletMoney.setText("个人福袋余额" + df.format(memberAccount) + "元");
        } else {
            if (payType != null && payType == 0) {
                payType = null;
            }
            rlEWallet.setEnabled(false);
            ckEWallet.setEnabled(false);
            ckEWallet.setChecked(false,false);
            tvWalletMoney.setText("个人福袋余额不足");
        }
    }

    /**
     * Called when balances arrive: it clears all four checks, then selects the card whenever its
     * balance covers totalPrice, otherwise leaving payType null. Any earlier user choice is
     * overwritten.
     */
    private void initMoney() {
        DecimalFormat df = new DecimalFormat("######0.00");
        ckGoldCardPay.setChecked(false,false);
        ckWxPay.setChecked(false,false);
        ckEWallet.setChecked(false,false);
        ckAliPay.setChecked(false,false);
        // Example: card balance 20.00 against a total of 12.50 enables and selects the card with
        // payType 5, while 10.00 disables it and shows the insufficient-balance text.
        if (goldCardAccount >= totalPrice) {
            rlGoldCard.setEnabled(true);
            ckGoldCardPay.setEnabled(true);
            ckGoldCardPay.setChecked(true,false);
            payType = 5;
            tvGoldCardMoney.setText("安心停车卡余额" + df.format(goldCardAccount) + "元");
        } else {
            payType = null;
            rlGoldCard.setEnabled(false);
            ckGoldCardPay.setEnabled(false);
            ckGoldCardPay.setChecked(false,false);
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
     * The background must be a GradientDrawable, or the cast throws ClassCastException. A null
     * payType, or a code other than 0, 1, 2 and 5, leaves the button's current state unchanged.
     */
    public void updatePayClick() {
        if (payType != null) {
            switch (payType) {
                case 0:
                    payButton.setEnabled(true);
                    ((GradientDrawable) payButton.getBackground()).setColor(Color.parseColor("#fc8d68"));
                    break;
                case 1:
                case 2:
                    // WeChat and Alipay can't charge a zero or negative amount, which happens when
                    // points cover the whole fee. Balance-based payments stay enabled in that
                    // case.
                    if (totalPrice <= 0) {
                        payButton.setEnabled(false);
                        ((GradientDrawable) payButton.getBackground()).setColor(Color.parseColor("#cbcbcb"));
                    } else {
                        payButton.setEnabled(true);
                        ((GradientDrawable) payButton.getBackground()).setColor(Color.parseColor("#fc8d68"));
                    }
                    break;
                case 5:
                    payButton.setEnabled(true);
                    ((GradientDrawable) payButton.getBackground()).setColor(Color.parseColor("#fc8d68"));
                    break;
            }
        }
    }

    /**
     * Presenter callback that, like weixin, switches off WeChat selection.
     */
    @Override
    public void payTrea() {
        weixinIsSelect = false;
    }

    @Override
    public void weixin() {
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

    /**
     * payType is non-null here when reached from the pay button (which refuses null) or from the
     * Alipay handler (which sets 3). A null value would throw on unboxing in the switch.
     */
    @Override
    public void paySuccess() {
        switch (payType) {
            //1 为微信支付
            case 1:
                presenter.goWXPay(this, orderNo, totalPrice);
                break;
            //2 为支付宝支付
            case 2:
                presenter.goAliPay(this, mHandler, orderNo, totalPrice);
                break;
            // Codes 0, 3 and 5 go straight to the success screen: balance payments have already
            // been charged by order creation, and 3 marks a confirmed Alipay result.
            default:
                Intent intent = new Intent(this, ParkPaySuccessActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Keeps the order number for the third-party payment calls and stores a small JSON string
     * under "AXD"/"money" for later screens. Park name comes from the fetched fee if present,
     * otherwise from allListDto.
     */
    @Override
    public void localInitInfo(String orderNo) {
        this.orderNo = orderNo;
        StringBuilder sb = new StringBuilder();
        sb.append("{\"orderNo\": \"").append(orderNo).append("\",");
        if (parkingFeeDto != null) {
            sb.append("\"parkName\": \"").append(parkingFeeDto.getCommunityName()).append("\",");
        } else {
            sb.append("\"parkName\": \"").append(allListDto.getCommunityName()).append("\",");
        }
        // Records the amount before points, e.g. total 7.50 with creditMoney 2.50 checked stores
        // "10.00".
        sb.append("      \"money\": \"").append(df.format((ckUseCredit.isChecked() ? totalPrice + creditMoney : totalPrice))).append("\"}");
        SharedPreferencesUtil.write("AXD", "money", sb.toString());
    }

    /**
     * Disables both third-party channels; the card and wallet remain selectable.
     */
    @Override
    public void allNotPay() {
        weixinIsSelect = false;
        alipayIsSelect = false;
    }

    /**
     * Stops the refresh spinner, requests the community's payment settings and then renders the
     * fee. parkingCarId is overwritten with the server's id, so later refreshes use it.
     */
    @Override
    public void getTempStopMoneySuccess(ParkingFeeDto parkingFeeDto, Date date) {
        swipeRefresh.setRefreshing(false);
        presenter.getCommunityPaySetting(parkingFeeDto.getCommunityNum());
        // Scaled by 1000 so initView's division by 1000 restores the delivered value.
        parkingFeeDto.setInTime(parkingFeeDto.getInTime() * 1000);
        this.parkingFeeDto = parkingFeeDto;
        parkingCarId = parkingFeeDto.getParkingCarId();
        initView();
    }

    @Override
    public void getAllTempStopMoneySuccess(List<ParkingFeeDto> feeDtoList) {

    }

    /**
     * Shows a non-cancelable dialog whose only button closes the screen. It is skipped when the
     * activity is already finishing.
     */
    @Override
    public void getTempStopMoneyFailure(String msg) {
        swipeRefresh.setRefreshing(false);
        if (!isFinishing()) {
            AlertDialog alertDialog = new AlertDialog(this).builder();
            alertDialog.setOnShowingListener(this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("提示").setMsg(msg).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }).show();
        }
    }

    /**
     * Offers points only when the fee reaches the single-use threshold. Example: 500 points, max
     * 300, deduction 100 gives creditPoint 300 and creditMoney 3.0. For a total of 2.50, both are
     * capped to 2.50 and 250.
     */
    @Override
    public void setPointsDto(PointsDto pointsDto) {
        if (totalPrice >= pointsDto.getPointsSingleAmount()) {
            creditPoint = (pointsDto.getPoints() > pointsDto.getPointsMaxCount() ? pointsDto.getPointsMaxCount() : pointsDto.getPoints());
            creditMoney = creditPoint / pointsDto.getPointsDeduction();
            // Rounding keeps the point count in step with the money value after the division.
            creditPoint = Math.round(creditMoney * pointsDto.getPointsDeduction());
            // The offer row stays hidden and totalPrice is untouched when the deduction rounds to
            // no points.
            if (creditPoint <= 0) {
                return;
            }
            useCreditLayout.setVisibility(View.VISIBLE);
            // Checked programmatically, so the updateUseCredit call below performs the subtraction
            // once.
            ckUseCredit.setChecked(true,false);
            if (creditMoney > totalPrice) {
                creditMoney = totalPrice;
                creditPoint = Math.round(creditMoney * pointsDto.getPointsDeduction());
            }
            useMaxCreditHintTv.setText("  (最多抵扣" + creditMoney + "元)");
            useCreditTv.setText("使用" + (int) creditPoint + "积分抵扣");
            updateUseCredit();
        }
    }

    /**
     * With an AllListDto the screen renders from it and continues. With only a TemporaryDto it
     * converts that to an AllListDto, opens the order detail screen and closes itself; with
     * neither it shows the failure dialog.
     */
    @Override
    public void getTempStopMoneyNetWorkFailure() {
        swipeRefresh.setRefreshing(false);
        if (allListDto != null) {
            initLocalView();
            presenter.getCommunityPaySetting(allListDto.getCommunityNo());
        } else {
            if (temporaryDto != null) {
                allListDto = new AllListDto();
                allListDto.setArriveTime(temporaryDto.getArriveTime().getTime());
                allListDto.setLicense(temporaryDto.getLicense());
                allListDto.setCommunityName(temporaryDto.getParkingName());
                allListDto.setCommunityNo(temporaryDto.getParkingId());
                allListDto.setId(String.valueOf(temporaryDto.getParkindCarId()));
                Intent intent = new Intent(this, EparkOrderDetailActivity.class);
                intent.putExtra("AllListDto", allListDto);
                startActivity(intent);
                finish();
            } else {
                getTempStopMoneyFailure("暂无入场车辆信息");
            }
        }
    }

    /**
     * Stores both balances, then reselects the defaults through initMoney, which resets any choice
     * made before balances arrived.
     */
    @Override
    public void setBalance(double memberAccount, double goldCardAccount) {
        this.memberAccount = memberAccount;
        this.goldCardAccount = goldCardAccount;
        initMoney();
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

    @Override
    public void isShowing(boolean isShowing) {

    }


    /**
     * Refetches by the current parkingCarId, and the success callback reruns initView and the
     * payment-settings request.
     */
    @Override
    public void onRefresh() {
        presenter.getTempStopMoney(String.valueOf(parkingCarId));
    }
}
