/*
 * Lets the user pay for a door-lock installment plan, either placing a new order from a
 * GenInstallmentOrderVo extra or paying one or more existing periods from a fundsRecordDto list
 * extra. init picks the mode, fills the price labels and sets the shared fields type, fundsNo,
 * installment and price. Tapping the pay button asks the matching presenter to create an order. On
 * success the activity passes the returned trade number and fee to the WeChat, Alipay or wallet
 * flow chosen by type. Wallet results come back through walletPaySuccess, and Alipay results come
 * back as messages to MyHandler.
 */
package com.pellevex.anjia.lock.installment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.lock.installment.adapter.PayLockAdapter;
import com.pellevex.anjia.lock.installment.dto.FundsRecordDto;
import com.pellevex.anjia.lock.installment.dto.GenInstallmentOrderDto;
import com.pellevex.anjia.lock.installment.presenter.GenFundsOrderPresenter;
import com.pellevex.anjia.lock.installment.presenter.GenFundsOrderPresenterImpl;
import com.pellevex.anjia.lock.installment.presenter.GenInstallmentOrderPresenter;
import com.pellevex.anjia.lock.installment.presenter.GenInstallmentOrderPresenterImpl;
import com.pellevex.anjia.lock.installment.view.GenFundsOrderView;
import com.pellevex.anjia.lock.installment.view.GenInstallmentOrderView;
import com.pellevex.anjia.lock.installment.vo.GenInstallmentOrderVo;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付页面
 */
@ContentView(R.layout.activity_pay_lock)
public class PayLockActivity extends BaseActivity implements View.OnClickListener,GenFundsOrderView,GenInstallmentOrderView {

    /**
     * Each row wraps a payment checkbox; the row is what the user taps, since init makes the
     * checkboxes themselves unclickable.
     */
    @ViewInject(R.id.rl_wallet_pay)
    private RelativeLayout rlWalletPay;
    @ViewInject(R.id.ck_wallet_pay)
    private AnimCheckBox ckWall;
    @ViewInject(R.id.rl_ck_wxpay)
    private RelativeLayout rlWxPay;
    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox ckWxPay;
    @ViewInject(R.id.rl_ck_alipay)
    private RelativeLayout rlAlipay;
    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox ckAlipay;
    @ViewInject(R.id.rv_pay_lock)
    private RecyclerView recyclerView;
    @ViewInject(R.id.pay_lock_button)
    private Button btnBuy;
    @ViewInject(R.id.tv_lock)
    private TextView tvLock;
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;
    @ViewInject(R.id.ll_all)
    private LinearLayout llAll;
    @ViewInject(R.id.rl_single)
    private RelativeLayout rlSingle;
    @ViewInject(R.id.tv_all_price)
    private TextView tvAllPrice;

    private LinearLayoutManager layoutManager;
    private PayLockAdapter adapter;
    private List<FundsRecordDto> fundsList;
    @ViewInject(R.id.tv_pay_money)
    private TextView tvPayMoney;
    /**
     * Payment channel sent to the presenters and checked in the success callbacks; the only values
     * assigned anywhere are "WALLET_ACCOUNT" (the default), "WEIXIN" and "ALIPAY".
     */
    private List<String> list = new ArrayList<>();
    private String type="WALLET_ACCOUNT";
    /**
     * Funds numbers of the periods being paid, comma-joined when there are several; null when a
     * single record has none.
     */
    private String fundsNo = "";
    /**
     * Amount shown and saved as lockPrice; walletPaySuccess uses 0 here to choose the order-placed
     * screen over the purchase-success screen.
     */
    private double price = 0;
    /**
     * Period label saved as "nper": "1" for a new order, the period number for one record, or
     * comma-joined periods for several.
     */
    private String installment=null;
    private BigDecimal bigDecimal;
    private GenFundsOrderPresenter genFundsOrderPresenter = new GenFundsOrderPresenterImpl(this);
    private GenInstallmentOrderPresenter genInstallmentOrderPresenter = new GenInstallmentOrderPresenterImpl(this);
    /**
     * Non-null only in the new-order mode, and every later branch tests it to pick the installment
     * presenter over the funds presenter.
     */
    private GenInstallmentOrderVo vo;
    /**
     * Created once with this activity and handed to goAliPay so Alipay results are delivered back
     * here.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs before the activity registers itself in the application's activity
        // list, which onDestroy undoes.
        interceptorUserLogin(PayLockActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("购买分期乐");
        new PaySettingPresenterImpl(null).getPaySetting("PELLEVEX", null);
        fundsList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new PayLockAdapter(this, fundsList);
        rlWxPay.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        rlWalletPay.setOnClickListener(this);
        // The wallet starts selected to match the default type, and the other two start cleared.
        ckWxPay.setChecked(false, false);
        ckAlipay.setChecked(false, false);
        ckWall.setChecked(true, false);
        ckWall.setClickable(false);
        ckAlipay.setClickable(false);
        ckWxPay.setClickable(false);
        btnBuy.setOnClickListener(this);
        // The three listeners make the boxes mutually exclusive: when one becomes checked, the
        // other two are cleared and type is set to its channel, so type and the visible selection
        // stay in step.
        ckWxPay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean check) {
                if (check == true) {
                    ckAlipay.setChecked(false, false);
                    ckWall.setChecked(false, false);
                    type="WEIXIN";
                }
            }
        });
        ckWall.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean check) {
                if (check == true) {
                    ckWxPay.setChecked(false, false);
                    ckAlipay.setChecked(false, false);
                    type="WALLET_ACCOUNT";
                }
            }
        });
        ckAlipay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean check) {
                if (check == true) {
                    ckWxPay.setChecked(false, false);
                    ckWall.setChecked(false, false);
                    type="ALIPAY";
                }
            }
        });

        // The extras pick the mode: a vo means a new order whose amount comes from "price", and no
        // vo means paying existing periods, handled by initSetView.
        vo = (GenInstallmentOrderVo) getIntent().getSerializableExtra("GenInstallmentOrderVo");
        price = getIntent().getDoubleExtra("price",0.0);
        if (vo!=null) {
            llAll.setVisibility(View.GONE);
            rlSingle.setVisibility(View.VISIBLE);
            if(vo.isInstallment()){
                tvLock.setText("安心门锁分期乐首期");
            }else {
                tvLock.setText("安心门锁分期乐全额");
            }
            // A zero price locks payment to the wallet: the wallet box is checked, every row and
            // box is disabled so the choice cannot change, and a toast tells the user.
            if (price == 0) {
                ckWall.setChecked(true, false);
                ckAlipay.setChecked(false, false);
                ckWxPay.setChecked(false, false);
                rlAlipay.setEnabled(false);
                rlWxPay.setEnabled(false);
                rlWalletPay.setEnabled(false);
                ckAlipay.setEnabled(false);
                ckWxPay.setEnabled(false);
                ckWall.setEnabled(false);
                type = "WALLET_ACCOUNT";
                showToast("仅支持福袋支付!");
            }
            tvMoney.setText(price + "元");
            tvAllPrice.setText(price + "元");
            installment="1";
        }else {
            initSetView();
        }
    }

    private void initSetView() {
        // With one record the single-item layout shows its amount and period; with several the
        // list layout shows all of them and their values are combined.
        List<FundsRecordDto> dtoList = (List<FundsRecordDto>) getIntent().getSerializableExtra("fundsRecordDto");
        if (dtoList != null && dtoList.size() > 0) {
            if (dtoList.size() == 1) {
                llAll.setVisibility(View.GONE);
                rlSingle.setVisibility(View.VISIBLE);
                if (StringUtils.hasLength(dtoList.get(0).getAmount())) {
                    tvMoney.setText(dtoList.get(0).getAmount() + "元");
                    tvAllPrice.setText(dtoList.get(0).getAmount() + "元");
                    // If the amount is empty, price keeps its initial 0, so a later wallet success
                    // would open PlaceOrderSuccessActivity.
                    price = Double.valueOf(dtoList.get(0).getAmount());
                } else {
                    tvMoney.setText("0元");
                    tvAllPrice.setText("0元");
                }
                tvLock.setText("安心门锁分期乐第" + dtoList.get(0).getCurrentPeriod() + "期");
                installment = dtoList.get(0).getCurrentPeriod()+"";
                if (StringUtils.hasLength(dtoList.get(0).getFundsNo())) {
                    fundsNo = dtoList.get(0).getFundsNo();
                } else {
                    fundsNo = null;
                }
            } else {
                llAll.setVisibility(View.VISIBLE);
                rlSingle.setVisibility(View.GONE);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                fundsList.addAll(dtoList);
                // Index 0 seeds each accumulator and later indexes append to it, so there are no
                // leading commas. For example, records (A, period 2, "100.50") and (B, period 3,
                // "200") give fundsNo "A,B", installment "2,3" and price 300.5. BigDecimal keeps
                // the sum exact until the final conversion to double.
                for (int i = 0; i < dtoList.size(); i++) {
                    if (i == 0) {
                        fundsNo = dtoList.get(0).getFundsNo();
                        installment=dtoList.get(0).getCurrentPeriod()+"";
                        bigDecimal=new BigDecimal(dtoList.get(0).getAmount());
                    } else {
                        fundsNo += "," + dtoList.get(i).getFundsNo();
                        installment += "," + dtoList.get(i).getCurrentPeriod();
                        bigDecimal=bigDecimal.add(new BigDecimal(dtoList.get(i).getAmount()));
                        price=bigDecimal.doubleValue();
                    }
                }
                tvAllPrice.setText(price + "元");
                tvPayMoney.setText(price + "元");
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wallet_pay:
                // type is set here as well as in the checkbox listener, so it is correct whatever
                // the listener does when setChecked is called from code.
                ckWall.setChecked(true, false);
                type="WALLET_ACCOUNT";
                break;
            case R.id.rl_ck_wxpay:
                ckWxPay.setChecked(true, false);
                type="WEIXIN";
                break;
            case R.id.rl_ck_alipay:
                ckAlipay.setChecked(true, false);
                type="ALIPAY";
                break;
            case R.id.pay_lock_button:
                // Only the order request is sent here; payment itself starts in the success
                // callback once the server returns a trade number and fee.
                if(vo!=null){
                    vo.setPayType(type);
                    genInstallmentOrderPresenter.genInstallmentOrder(vo);
                }else {
                    genFundsOrderPresenter.getFundsOrder();
                }
                // These preference values are written right after the request is issued, before
                // its result is known. isFirst is only written in the new-order mode, where it is
                // true for a full payment.
                SharedPreferencesUtil.write("AXD", "lockPrice", price);
                if(vo!=null){
                    if(!vo.isInstallment()){
                        SharedPreferencesUtil.write("AXD","isFirst",true);
                    }else {
                        SharedPreferencesUtil.write("AXD","isFirst",false);
                    }
                }
                SharedPreferencesUtil.write("AXD","nper",installment);

                break;
        }
    }


    @Override
    public void getFoudsOrderSuccess(String outNo, String fee) {
        if("WEIXIN".equals(type)){
            genFundsOrderPresenter.goWXPay(this,outNo,Double.valueOf(fee));
        }else if("ALIPAY".equals(type)){
            genFundsOrderPresenter.goAliPay(this,mHandler,outNo,Double.valueOf(fee));
        }else if("WALLET_ACCOUNT".equals(type)){
            genFundsOrderPresenter.goWalletPay(outNo,Double.valueOf(fee));
        }
    }


    @Override
    public void getFoudsOrderFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void walletPaySuccess(String msg) {
        // Wallet payment finished: a zero price leads to the order-placed screen, any other price
        // to the purchase-success screen, and this activity closes either way.
        Intent intent = null;
        if(price == 0d){
            intent = new Intent(this, PlaceOrderSuccessActivity.class);
        }else{
            intent = new Intent(this, BuySuccessActivity.class);
        }
        if(intent != null){
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void walletPayFailuer(String msg) {
        showToast(msg);
    }

    @Override
    public String fundsNo() {
        return fundsNo;
    }

    @Override
    public String payType() {
        return type;
    }



    @Override
    public void showProgress() {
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
    public void genInstallmentOrderSuccess(GenInstallmentOrderDto dto) {
        //如果下单成功则把信息采集的页面销毁
        AxdApplication.clearSpecifyActivities(new Class[]{WriteInformationActivity.class});

        if("WEIXIN".equals(type)){
            genFundsOrderPresenter.goWXPay(this,dto.getOutTradeNo(),Double.valueOf(dto.getTotalFee()));
        }else if("ALIPAY".equals(type)){
            genFundsOrderPresenter.goAliPay(this,mHandler,dto.getOutTradeNo(),Double.valueOf(dto.getTotalFee()));
        }else if("WALLET_ACCOUNT".equals(type)){
            genFundsOrderPresenter.goWalletPay(dto.getOutTradeNo(),Double.valueOf(dto.getTotalFee()));
        }
    }

    @Override
    public void genInstallmentOrderFailure(String msg) {
        showToast(msg);
    }

    private static class MyHandler extends Handler {
        /**
         * Holding the activity weakly means a pending Alipay message does not keep a finished
         * activity alive; if the activity has already been collected, the message is ignored.
         */
        private final WeakReference<PayLockActivity> mActivity;

        public MyHandler(PayLockActivity activity) {
            mActivity = new WeakReference<PayLockActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PayLockActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 1 carries the raw Alipay result string in obj. Only the success
                    // status opens BuySuccessActivity and finishes this activity; the other two
                    // branches just show a toast and leave the page open for another try.
                    case 1: {
                        // 支付宝支付结果
                        AlipayResult payResult = new AlipayResult((String) msg.obj);

                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            Intent intent = new Intent(activity, BuySuccessActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                           activity.showToast("支付结果确认中");
                        } else {
                            // 其他值视为支付失败
                            activity.showToast("支付失败");
                        }
                        break;
                    }
                    case 2: {
                        // Message 2 only displays whatever check result was placed in obj.
                        activity.showToast("检查结果为：" + msg.obj);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }


}
