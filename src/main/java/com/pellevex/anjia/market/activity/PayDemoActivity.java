/*
 * Pays for an order through Alipay. payAction builds an order string from commodityName,
 * commodityInfo and price, then signs it and runs PayTask on a new thread. The result is posted
 * back to the main thread, stored in payResult, and shown as status text. Subclasses must fill the
 * three order fields before calling payAction.
 */
package com.pellevex.anjia.market.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

import java.net.URLEncoder;

/**
 * 支付宝支付页：payAction 签名订单并调起支付宝，结果存入 payResult 并显示，
 * 子类处理"关闭"按钮（R.id.colse）和返回键。
 */
@ContentView(R.layout.activity_pay_result_good)
public abstract class PayDemoActivity extends BaseActivity implements View.OnClickListener {

    /** 商品名称 */
    protected String commodityName;
    /** 商品描述 */
    protected String commodityInfo;
    /** 金额（元） */
    protected String price;
    /** 支付宝返回的结果，未返回前为 null */
    protected AlipayResult payResult;

    /**
     * Bound to the main looper so the worker thread can hand the Alipay result back to the thread
     * that owns the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param orderSn   商户订单号
     * @param notifyUrl 支付宝异步通知地址
     */
    protected void payAction(String orderSn, String notifyUrl) {
        // The close button gets its listener only when payAction runs.
        findViewById(R.id.colse).setOnClickListener(this);
        final TextView resultTv = (TextView) findViewById(R.id.tv_pay_result);
        resultTv.setText("正在支付...");
        AlipayTools alipay = new AlipayTools(Constant.AlipayConfig.partner, Constant.AlipayConfig.seller,
                Constant.AlipayConfig.rsaPrivate);
        String orderInfo = alipay.getOrderInfo(commodityName, commodityInfo, price, orderSn, notifyUrl);
        String sign;
        try {
            // If signing or encoding throws, the method returns here and no payment thread starts.
            sign = URLEncoder.encode(alipay.sign(orderInfo), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("支付参数错误，请稍后再试");
            resultTv.setText("支付失败");
            return;
        }
        // The request is the order string, then &sign="<encoded signature>"&, then the sign-type
        // pair from AlipayTools.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipay.getSignType();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay blocks until the Alipay flow returns, which is why it runs off the main
                // thread.
                final String result = new PayTask(PayDemoActivity.this).pay(payInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // payResult is written only on the main thread and stays null until this
                        // runs.
                        payResult = new AlipayResult(result);
                        String status = payResult.getResultStatus();
                        // "9000" shows success and "8000" shows that confirmation is pending; any
                        // other status, including null, shows failure.
                        if (TextUtils.equals(status, "9000")) {
                            resultTv.setText("支付成功");
                        } else if (TextUtils.equals(status, "8000")) {
                            resultTv.setText("支付结果确认中");
                        } else {
                            resultTv.setText("支付失败");
                        }
                    }
                });
            }
        }).start();
    }
}
