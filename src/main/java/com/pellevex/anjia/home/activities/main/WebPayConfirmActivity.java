/*
 * Shows the goods parsed from the commodityData JSON, the item count and sum, and the payable
 * amount from totalFee scaled by 0.01. It lets the user pick one of three payment choices. The pay
 * button validates the input, records payType and delegates to MyPayPresenter. Wallet success
 * arrives through walletPaySuccess and the ck_alipay path through MyHandler messages; both reach
 * toPaySuccess, which sends the extras back to WebPayActivity through toPayResult and finishes.
 * Checkbox listeners keep at most one choice checked.
 */
package com.pellevex.anjia.home.activities.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Pay.MyPayPresenter;
import com.pellevex.anjia.Pay.MyPayPresenterImpl;
import com.pellevex.anjia.Pay.MyPayView;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.adapter.WebPayAdapter;
import com.pellevex.anjia.home.dto.CommodityDataDto;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_web_confirm_pay)
public class WebPayConfirmActivity extends BaseActivity implements MyPayView {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ll_close)
    private LinearLayout ll_close;

    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox ck_wxpay;
    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox ck_alipay;
    @ViewInject(R.id.ck_e_wallet_pay)
    private AnimCheckBox ck_e_wallet_pay;

    @ViewInject(R.id.tv_amount)
    private TextView tv_amount;
    @ViewInject(R.id.tv_good_count)
    private TextView tv_good_count;
    @ViewInject(R.id.tv_amount_pay)
    private TextView tv_amount_pay;
    @ViewInject(R.id.btn_pay)
    private Button btn_pay;


    private LinearLayoutManager linearLayoutManager;
    private List<CommodityDataDto> dtos;
    /**
     * Always two decimals and at least one integer digit, e.g. 12.5 gives "12.50" and 0.05 gives
     * "0.05".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    private MyPayPresenter payPresenter;
    /**
     * Holds the activity weakly, so queued messages do not keep a finished screen in memory.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * These string fields are returned in toPayResult. payStatus is "0" for success and "1" for
     * failure, and payType is "2", "1" or "0" according to the chosen checkbox.
     */
    String orderNo;
    String payStatus;
    String payPrice;
    String axdUserID;
    String paidFee;
    String payType;
    //以下支付信息
    private String axdOrderNo;
    private  int totalFee;
    private  String commodityData;//商品信息  order_pay json字符串

    private double allAmount;
    private int allCount;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("确认支付");
        axdUserID = getIntent().getStringExtra("axdUserID");
        axdOrderNo = getIntent().getStringExtra("axdOrderNo");
        orderNo = getIntent().getStringExtra("orderNo");
        payPrice = getIntent().getStringExtra("payPrice");
        totalFee =  getIntent().getIntExtra("totalFee",0);
        // totalFee as text, e.g. 1299 gives "1299". A missing extra gives 0, which the pay button
        // rejects.
        paidFee = String.valueOf(totalFee);
        commodityData = getIntent().getStringExtra("commodityData");

        try {
            // Any failure here, including a null list, is caught and leaves the count and goods
            // amount labels unset.
            dtos = JSON.parseArray(commodityData, CommodityDataDto.class);
            for (int i = 0; i < dtos.size(); i++) {
                // Example: items priced 500 ×2 and 300 ×1 give allAmount 1300 and allCount 3,
                // shown as ￥13.00.
                allAmount += dtos.get(i).getCommodityPrice() * dtos.get(i).getCommodityQuantity();
                allCount += dtos.get(i).getCommodityQuantity();
            }
            tv_good_count.setText("共计" + allCount + "件商品");
            tv_amount.setText("￥" + df.format(allAmount * 0.01));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: totalFee 1299 shows ￥12.99. This figure comes from the server, not from the
        // item sum.
        tv_amount_pay.setText("￥" + df.format(totalFee * 0.01));

        // The manager reports it cannot scroll vertically, so the RecyclerView never scrolls on
        // its own.
        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new WebPayAdapter(dtos, this));

        payPresenter = new MyPayPresenterImpl(this);
        new PaySettingPresenterImpl(null).getPaySetting("PELLEVEX", null);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: goods, platform order number, positive total, a chosen
                // method. The first failure shows a toast and stops.
                if (!EmptyUtils.isNotEmpty(dtos)) {
                    showToast("未获取到商品信息");
                    return;
                }
                if (TextUtils.isEmpty(axdOrderNo)) {
                    showToast("未获取到订单信息");
                    return;
                }
                if (totalFee <= 0) {
                    showToast("实付金额需大于0");
                    return;
                }
                if (!ck_e_wallet_pay.isChecked() && !ck_alipay.isChecked() &&
                        !ck_wxpay.isChecked()) {
                    showToast("请选择支付方式");
                    return;
                }

                // ck_wxpay wins over ck_alipay, and the final else is reached only with the wallet
                // checked because of the earlier check. Amounts are passed as totalFee × 0.01,
                // e.g. 1299 becomes 12.99.
                if (ck_wxpay.isChecked()) {
                    payType = "2";
                    payPresenter.goWXPay(WebPayConfirmActivity.this, axdOrderNo, totalFee * 0.01d, "支付订单", "web_pay");
                } else if (ck_alipay.isChecked()) {
                    payType = "1";
                    payPresenter.goAliPay(WebPayConfirmActivity.this, mHandler, axdOrderNo, totalFee * 0.01d, "支付订单", "支付费用");
                } else {
                    payType = "0";
                    payPresenter.goWalletPay(axdOrderNo, totalFee * 0.01d);
                }
            }
        });

        //复选框事件
        ck_alipay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            // Checking one box clears the other two. Unchecking clears nothing, so all three can
            // end up unchecked, which the pay button rejects.
            @Override
            public void onChange(boolean checked) {
                if (checked) {
                    ck_wxpay.setChecked(false);
                    ck_e_wallet_pay.setChecked(false);
                }
            }
        });
        ck_wxpay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean checked) {
                if (checked) {
                    ck_alipay.setChecked(false);
                    ck_e_wallet_pay.setChecked(false);
                }
            }
        });
        ck_e_wallet_pay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean checked) {
                if (checked) {
                    ck_wxpay.setChecked(false);
                    ck_alipay.setChecked(false);
                }
            }
        });

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WebPayConfirmActivity.this, MainUI.class));
                AxdApplication.clearSpecifyActivities(new Class[]{WebPayActivity.class, WebPayConfirmActivity.class, WebPaySuccessActivity.class});
            }
        });
    }


    /**
     * Closes any open dialog first so only one loading dialog shows.
     */
    @Override
    public void showProgress() {
        DialogUtils.dismiss();
        AnimationDrawable animationDrawable = DialogUtils.showCancelableToastDialog(this, "请稍等", R.drawable.loading_anim);
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Status "0" tells the page the payment succeeded.
     */
    public void toPaySuccess() {
        payStatus = "0";
        toPayResult();
    }

    public void toPayFailuer() {
        payStatus = "1";
        toPayResult();
    }

    /**
     * Always returns RESULT_OK, even for failure; the outcome travels in payStatus. The extra keys
     * must match those read in WebPayActivity.onActivityResult.
     */
    public void toPayResult() {
        Intent intent = new Intent();
        intent.putExtra("axdUserID", axdUserID);
        intent.putExtra("payStatus", payStatus);
        intent.putExtra("payType", payType);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("payPrice", payPrice);
        intent.putExtra("paidFee", paidFee);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void walletPaySuccess(String msg) {
        toPaySuccess();
    }

    /**
     * Failure shows the message and stays on this screen without a result, so the user can pick
     * again.
     */
    @Override
    public void walletPayFailuer(String msg) {
        ToastUtils.showToast(msg);
        dismissProgressDialog();
    }


    private static class MyHandler extends Handler {

        private final WeakReference<WebPayConfirmActivity> mActivity;

        public MyHandler(WebPayConfirmActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebPayConfirmActivity activity = mActivity.get();
            // Messages that arrive after the activity has been collected are ignored.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Only resultStatus "9000" leads to toPaySuccess. Every other code only
                        // shows a toast and keeps the screen open, with no result returned.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            activity.toPaySuccess();
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                activity.showToast("支付结果确认中");
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                activity.showToast("支付失败");
                            }
                        }
                        break;
                    // what 2 only shows the text in msg.obj and changes no payment state.
                    case 2: {
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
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
