/*
 * Hosts a merchant web page in a WebView and turns the page's payment requests into the native
 * checkout flow. The page calls axdPay on the injected JavaScript object; the call moves to the UI
 * thread, and toSetOrder stores the order fields and posts them to the b2bOrder endpoint. On
 * errcode 0, toPay opens WebPayConfirmActivity for result with request code 101, reusing the
 * fields toSetOrder saved, so toSetOrder must run first. When that screen returns RESULT_OK, its
 * extras are joined into a javascript: URL that calls axdPayResult in the page. Back navigation
 * walks the WebView history until the start URL is reached.
 */
package com.pellevex.anjia.home.activities.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.Vo.WebPayVo;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import java.io.UnsupportedEncodingException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activbity_web_pay)
public class WebPayActivity extends BaseActivity {

    @ViewInject(R.id.webView)
    private WebView webView;
    @ViewInject(R.id.ll_close)
    private LinearLayout ll_close;

    /**
     * Start URL from the "webvie_wurl" extra. The back handlers also compare against it to decide
     * when to leave the activity rather than step back in history.
     */
    private String WEBVIE_WURL;
    /**
     * Last javascript: URL built from the confirm screen's result.
     */
    private String payUrl;

    //以下支付信息
    private String commodityData;//商品信息  order_pay json字符串
    private String axdUserID;//平台用户ID
    private String orderNo;//商户订单号
    private int payPrice;// 订单购买总价 0.01 元
    private String notifyUrl;// 商户自定义回调地址

    private String paidFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(WebPayActivity.class, savedInstanceState);
        // Joins the application's activity list so any close button can clear this screen through
        // clearSpecifyActivities; onDestroy removes it again.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {

        WEBVIE_WURL = getIntent().getStringExtra("webvie_wurl");
        // With no start URL, the WebView is left unconfigured and nothing loads; only the close
        // button is wired.
        if (EmptyUtils.isNotEmpty(WEBVIE_WURL)) {
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(WEBVIE_WURL);
            // "javaScriptInterface" is the global name the page uses to reach axdPay.
            webView.addJavascriptInterface(new JavaScriptInterface(), "javaScriptInterface");
            webView.setWebViewClient(new CustomWebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    // The page's document title becomes the screen title. Dismissing here also
                    // closes the loading dialog opened in onActivityResult before payUrl is
                    // loaded.
                    setTitle(webView.getTitle());
                    DialogUtils.dismiss();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });
        }

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WebPayActivity.this, MainUI.class));
                // After opening MainUI, all three payment screens are cleared from the
                // application's list, so the flow ends from whichever screen is open.
                AxdApplication.clearSpecifyActivities(new Class[]{WebPayActivity.class, WebPayConfirmActivity.class, WebPaySuccessActivity.class});
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code in toPay. A cancelled or other result leaves the page
        // unchanged.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            showProgress();
            String axdUserID = data.getStringExtra("axdUserID");
            String payStatus = data.getStringExtra("payStatus");
            String payType = data.getStringExtra("payType");
            String orderNo = data.getStringExtra("orderNo");
            String payPrice = data.getStringExtra("payPrice");
            String paidFee = data.getStringExtra("paidFee");
            // The six values are joined by commas into one quoted argument, e.g. user "u1", status
            // "0", type "2", order "N1", price "100", paid "100" gives
            // axdPayResult('u1,0,2,N1,100,100'), so the page must split on commas.
            payUrl = "javascript:axdPayResult('" + axdUserID + "," + payStatus + "," + payType + "," + orderNo + "," + payPrice + "," + paidFee + "')";
            webView.loadUrl(payUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is left when there is no history or the page is back at the start URL;
        // otherwise one history step is taken.
        if (webView.canGoBack()) {
            if (webView.getUrl().equals(WEBVIE_WURL)) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void back(View v) {
        // Same rule as onBackPressed, for the toolbar back button.
        if (webView.canGoBack()) {
            if (webView.getUrl().equals(WEBVIE_WURL)) {
                super.back(v);
            } else {
                webView.goBack();
            }
        } else {
            super.back(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    public class JavaScriptInterface {

        /**
         * JavaScript calls arrive off the UI thread, so the work is posted with runOnUiThread,
         * because toSetOrder shows dialogs and starts activities.
         */
        @JavascriptInterface
        public void axdPay(final String commodityData, final int payPrice, final String orderNo, final String axdToken, final String axdUserID, final String notifyUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toSetOrder(commodityData, payPrice, orderNo, axdToken, axdUserID, notifyUrl);
                }
            });
        }

    }

    private void toSetOrder(final String commodityData, final int payPrice, final String orderNo, String axdToken, final String axdUserID, String notifyUrl) {

        showProgress();
        // Both null and the literal text "undefined" become an empty notify URL.
        if (notifyUrl == null || notifyUrl.equals("undefined")) {
            notifyUrl = "";
        }
        // Saved in fields because toPay later forwards them to the confirm screen.
        this.commodityData = commodityData;
        this.axdUserID = axdUserID;
        this.orderNo = orderNo;
        this.payPrice = payPrice;
        this.notifyUrl = notifyUrl;
        String string;
        try {
            // Re-decodes the string's platform-default bytes as UTF-8. The checked exception comes
            // from this String constructor's signature.
            string = new String(commodityData.getBytes(), "UTF-8");
            WebPayVo webPayVo = new WebPayVo(string, payPrice, orderNo, axdToken, axdUserID, notifyUrl);
            RequestParams params = HttpUtil.convertVo2Params(webPayVo, Constant.AXD_B2B_SERVER + "/openplatform/api/b2bOrder.jhtml");

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {

                    // Dismissed before parsing, so every errcode branch ends without a spinner.
                    DialogUtils.dismiss();
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    String axdOrderNo = jsonObject.getString("axdOrderNo");
                    // getInteger yields an Integer that is unboxed into int, so the response must
                    // contain totalFee and errcode.
                    int totalFee = jsonObject.getInteger("totalFee");
                    int errcode = jsonObject.getInteger("errcode");
                    String businessNum = jsonObject.getString("businessNum");
                    // Only 0 moves on to payment; 80000, 80001 and -1 each show a toast, and any
                    // other code does nothing further.
                    switch (errcode) {
                        case 0:
                            toPay(axdOrderNo,totalFee,businessNum);
                            break;
                        case 80000:
                            ToastUtils.showToast("数据提交失败");
                            break;
                        case 80001:
                            ToastUtils.showToast("通知地址非法，请核对接入平台支付结果通知白名单");
                            break;
                        case -1:
                            ToastUtils.showToast("系统繁忙，请稍后再试");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Covers network and server failures; the dialog is closed so the page stays
                    // usable.
                    ToastUtils.showToast("生成订单失败");
                    DialogUtils.dismiss();
                    throwable.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });

        } catch (UnsupportedEncodingException e) {
            // Encoding failure ends the attempt with a toast and closes the dialog.
            e.printStackTrace();
            ToastUtils.showToast("支付失败...");
            dismissProgressDialog();
        }

    }

    /**
     * Any open dialog is dismissed first, so at most one loading dialog is shown. The animation
     * starts only if the dialog returned one.
     */
    void showProgress() {
        DialogUtils.dismiss();
        AnimationDrawable animationDrawable = DialogUtils.showCancelableToastDialog(this, "请稍等", R.drawable.loading_anim);
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }


    /**
     * Combines the server's reply with the fields stored by toSetOrder. payPrice is sent as text
     * and totalFee as an int, and the result comes back to onActivityResult under request code
     * 101.
     */
    private void toPay(String axdOrderNo,int totalFee,String businessNum) {
        Intent intent = new Intent(this, WebPayConfirmActivity.class);
        intent.putExtra("axdOrderNo",axdOrderNo);
        intent.putExtra("totalFee",totalFee);
        intent.putExtra("commodityData",commodityData);
        intent.putExtra("axdUserID",axdUserID);
        intent.putExtra("payPrice",String.valueOf(payPrice));
        intent.putExtra("orderNo",orderNo);
        startActivityForResult(intent, 101);
    }
}
