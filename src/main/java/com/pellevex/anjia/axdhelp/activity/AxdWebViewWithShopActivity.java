/*
 * Hosts a web shop page in a WebView and links it to native ordering and payment. The start URL
 * gets user, document and community parameters appended. The page talks back through a JavaScript
 * bridge. axdPay posts an order to the B2B server and, on errcode 0, opens WebPayConfirmActivity
 * with request code 101. onActivityResult hands the payment outcome back to the page by running
 * window.axdPayResult. The order fields are stored between the bridge call and the result so that
 * toPay can forward them after the asynchronous reply.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.Vo.WebPayVo;
import com.pellevex.anjia.home.activities.main.WebPayConfirmActivity;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.widget.ProgressWebView;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_axd_web_view_with_shop)
public class AxdWebViewWithShopActivity extends BaseActivity {

    @ViewInject(R.id.progressWebview)
    private ProgressWebView progressWebView;

    private String url;

    private String commodityData;  //商品名称
    private int payPrice;//价格
    private String orderNo;              //商户系统订单号
    private String axdUserID;                    //爱心岱用户id
    private String notifyUrl;      //支付结果通知地址
    private String payUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The upper-case "URL" extra is the base that gets the full parameter set; a lower-case
        // "url" extra, checked later, replaces it when present.
        url = getIntent().getStringExtra("URL");
        initWebView();
    }

    @Override
    protected void init() {

    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        progressWebView.getSettings().setJavaScriptEnabled(true);//支持js

        // Only http and https downloads are handed to another app through ACTION_VIEW; a null URL
        // or any other scheme is ignored.
        progressWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url == null) return;
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        // From API 21 on, compatibility mode lets an https page load some http resources instead
        // of blocking all mixed content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page reaches the bridge as window.javaScriptInterface and can call axdPay and
        // closeWebview on it.
        progressWebView.addJavascriptInterface(new JavaScriptInterface(), "javaScriptInterface");

        progressWebView.setWebViewClient(new CustomWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {//在页面这面之后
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

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Errors on images, scripts and other sub-resources are ignored; only a failed
                // main page is acted on.
                if (!request.isForMainFrame()) return;
                // A 500 or 503 on the main page steps the WebView back one page; any other status
                // leaves the error page showing.
                switch (errorResponse.getStatusCode()) {
                    case 500:
                        view.goBack();
                        break;
                    case 503:
                        view.goBack();
                        break;
                    default:
                        break;
                }
            }
        });
        progressWebView.setOnKeyListener(new View.OnKeyListener() {// webview can go back
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean hasKey = false;
                // While history exists, the back key is consumed on both down and up, and only the
                // up event navigates. With no history, false is returned, so the activity handles
                // back and closes.
                if (progressWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    progressWebView.goBack();
                    hasKey = true;
                } else if (progressWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hasKey = true;
                }
                return hasKey;
            }
        });

        StringBuilder stringBuilder = new StringBuilder();
        BaseVo baseVo = new BaseVo();
        stringBuilder.append(url);
        try {
            // new URL throws MalformedURLException for text that is not an absolute URL; the catch
            // only prints it, so no loadUrl call is reached.
            String query = url == null ? null : new URL(url).getQuery();
            if (EmptyUtils.isNotEmpty(query)) {
                stringBuilder.append("&axdUserName=").append(baseVo.getUserName()).append("&");
            } else {
                stringBuilder.append("?axdUserName=").append(baseVo.getUserName()).append("&");
            }
            stringBuilder.append("documentCode=").append(baseVo.getDocumentCode()).append("&")
                    .append("userName=").append(baseVo.getUserName()).append("&")
                    .append("communityNumber=").append(Constant.communityListBean!=null?(Constant.communityListBean.getCommunityNumber()!=null?Constant.communityListBean.getCommunityNumber():""):"" ).append("&")
                    .append("cityCode=").append(Constant.communityListBean!=null?(Constant.communityListBean.getCityno() + ""):"");

            // When the lower-case "url" extra has text, it is loaded with just axdUserName
            // appended, using "&" if it already contains "?" and "?" otherwise.
            if (TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
                progressWebView.loadUrl(stringBuilder.toString());
            } else {
                String extraUrl = getIntent().getStringExtra("url");
                progressWebView.loadUrl(extraUrl + (extraUrl.contains("?") ? "&" : "?") + "axdUserName=" + baseVo.getUserName());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    private void toSetOrder(String commodityData, int payPrice, String orderNo, String axdToken, String axdUserID, String notifyUrl) {
        showProgressDialog("");
        // A JavaScript undefined arrives as the text "undefined", so it is normalised to an empty
        // string just like null.
        if (notifyUrl == null || notifyUrl.equals("undefined")) {
            notifyUrl = "";
        }

        // The order details are kept in fields because toPay runs later, inside the HTTP callback,
        // and forwards them to the confirm screen.
        this.commodityData = commodityData;
        this.axdUserID = axdUserID;
        this.orderNo = orderNo;
        this.payPrice = payPrice;
        this.notifyUrl = notifyUrl;
        try {
            // This re-decodes the default-charset bytes as UTF-8. The catch below only runs if
            // UTF-8 is reported unsupported by this constructor.
            String newStr = new String(commodityData.getBytes(), "UTF-8");
            WebPayVo webPayVo = new WebPayVo(newStr, payPrice, orderNo, axdToken, axdUserID, notifyUrl);
            // WebPayVo is turned into request parameters for the b2bOrder endpoint on the
            // AXD_B2B_SERVER host, and they are sent as a POST.
            RequestParams params = HttpUtil.convertVo2Params(webPayVo, Constant.AXD_B2B_SERVER + "/openplatform/api/b2bOrder.jhtml");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    DialogUtils.dismiss();
                    JSONObject jSONObject = JSONObject.parseObject(result);
                    String axdOrderNo = jSONObject.getString("axdOrderNo");
                    // A missing totalFee becomes 0, and a missing errcode becomes -1, which shows
                    // the busy message. Any code not listed falls through the switch with no
                    // message and no payment.
                    int totalFee = jSONObject.getInteger("totalFee") == null ? 0 : jSONObject.getInteger("totalFee");
                    int errcode = jSONObject.getInteger("errcode") == null ? -1 : jSONObject.getInteger("errcode");
                    String businessNum = jSONObject.getString("businessNum");
                    switch (errcode) {
                        case -1:
                            ToastUtils.showToast("系统繁忙，请稍后再试");
                            break;
                        case 80000:
                            ToastUtils.showToast("数据提交失败");
                            break;
                        case 80001:
                            ToastUtils.showToast("通知地址非法，请核对接入平台支付结果通知白名单");
                            break;
                        case 0:
                            // Only errcode 0 continues, passing the server's order number, fee and
                            // business number on.
                            toPay(axdOrderNo, totalFee, businessNum);
                            break;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showToast("生成订单失败");
                    DialogUtils.dismiss();
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ToastUtils.showToast("支付失败...");
            dismissProgressDialog();
        }
    }

    /**
     * The confirm screen gets the server order number and fee plus the stored page values;
     * payPrice is sent as a String while totalFee stays an int.
     */
    private void toPay(String axdOrderNo, int totalFee, String businessNum) {
        Intent intent = new Intent(this, WebPayConfirmActivity.class);
        intent.putExtra("axdOrderNo", axdOrderNo);
        intent.putExtra("totalFee", totalFee);
        intent.putExtra("commodityData", commodityData);
        intent.putExtra("axdUserID", axdUserID);
        intent.putExtra("payPrice", String.valueOf(payPrice));
        intent.putExtra("orderNo", orderNo);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 101 is passed to the page; a cancelled payment returns
        // nothing to it.
        if (requestCode==101&&resultCode==RESULT_OK){
            String axdUserID = data.getStringExtra("axdUserID");
            String  payStatus = data.getStringExtra("payStatus");
            String payType = data.getStringExtra("payType");
            String orderNo = data.getStringExtra("orderNo");
            String payPrice = data.getStringExtra("payPrice");
            String paidFee = data.getStringExtra("paidFee");

            // All six values are joined with commas into one quoted string argument, and a missing
            // extra appears as "null". For example, with values u1, 1, wx, A100, 4500 and 4500,
            // the page receives the single argument 'u1,1,wx,A100,4500,4500'.
            payUrl = "javascript:window.axdPayResult('"+axdUserID+","+payStatus+","+payType+","+orderNo+","+payPrice+","+paidFee+"')";

            // Loading a javascript: URL runs the call inside the page that is already showing
            // instead of navigating away.
            progressWebView.loadUrl(payUrl);
        }
    }

    public class JavaScriptInterface {
        /**
         * WebView calls bridge methods on its own background thread, so axdPay moves to the UI
         * thread before toSetOrder shows dialogs and starts the request.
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

        @JavascriptInterface
        public void closeWebview(boolean animation, String bgcolor) {
            AxdWebViewWithShopActivity.this.finish();
        }

    }

}
