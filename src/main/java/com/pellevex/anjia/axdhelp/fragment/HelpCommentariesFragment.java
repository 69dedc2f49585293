/*
 * Shows a member comment web page inside a progress web view and bridges a payment flow between
 * that page's JavaScript and native screens. initWebView builds the start URL with user and
 * community query parameters and loads it, unless the host activity's intent carries a "url"
 * extra. The page calls axdPay through the bridge, and toSetOrder posts the order to the B2B
 * endpoint. On errcode 0, toPay opens WebPayConfirmActivity with request code 101.
 * onActivityResult then hands the outcome back to the page as a javascript: URL that calls
 * window.axdPayResult. Order fields are kept on the fragment between toSetOrder and toPay because
 * the HTTP reply arrives asynchronously.
 */
package com.pellevex.anjia.axdhelp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.home.Vo.WebPayVo;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.main.WebPayConfirmActivity;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.widget.ProgressWebView;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HelpCommentariesFragment extends BaseFragment {

    /**
     * Start page on the shopping gateway; initWebView appends the query string to it rather than
     * changing this field.
     */
    private String url = Constant.Gateway.AXD_SHOOPING_SERVER + "/member/my-comment.html";
    private ProgressWebView progressWebView;
    /**
     * Set in onPageStarted and reloaded by the refresh button; it is null until the first page
     * starts loading.
     */
    private String lastUrl;
    private View mView;
    /**
     * commodityData, payPrice, orderNo, axdUserID and notifyUrl are written by toSetOrder so toPay
     * can forward them after the order request returns.
     */
    private String commodityData;
    private int payPrice;
    private String orderNo;
    private String axdUserID;
    private String notifyUrl;
    /**
     * The last javascript: URL sent to the page in onActivityResult.
     */
    private String payUrl;
    private String paidFee;
    private LinearLayout llNetBroken;
    private Button btnRefresh;
    /**
     * cityCode and location are read from preferences each time initWebView runs.
     */
    private String cityCode;
    private String location;

    public HelpCommentariesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_shopping, container, false);
        progressWebView = (ProgressWebView) mView.findViewById(R.id.progressWebview);
        llNetBroken = (LinearLayout) mView.findViewById(R.id.ll_net_broken);
        btnRefresh = (Button) mView.findViewById(R.id.btn_shopping_refresh);
        // The refresh handler undoes the host-lookup error branch: it reloads lastUrl and swaps
        // the error panel back for the web view.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressWebView.loadUrl(lastUrl);
                progressWebView.setVisibility(View.VISIBLE);
                llNetBroken.setVisibility(View.GONE);
            }
        });
        // Must run after progressWebView is found, since it configures and loads that view.
        initWebView();
        return mView;
    }

    private void initWebView() {

        cityCode = SharedPreferencesUtil.read("AXD", "cityNo", String.class, null);
        location = SharedPreferencesUtil.read("AXD", "location", String.class, null);

        WebSettings settings = progressWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Downloads are handed to an external app through ACTION_VIEW, and only for http or https
        // URLs; other schemes are ignored.
        progressWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });

        // Mixed-content mode only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page scripts reach axdPay and showTabbar through the name javaScriptInterface.
        progressWebView.addJavascriptInterface(new JavaScriptInterface(), "javaScriptInterface");

        progressWebView.setWebChromeClient(new WebChromeClient() {
        });
        progressWebView.setWebViewClient(new CustomWebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Closes whatever dialog DialogUtils is showing, such as the loading dialog opened
                // by showProgress.
                DialogUtils.dismiss();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                lastUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only DNS lookup failures switch to the network-broken panel; other error codes
                // leave the page as it is.
                switch (errorCode) {
                    case ERROR_HOST_LOOKUP:// 网络异常
                        llNetBroken.setVisibility(View.VISIBLE);
                        progressWebView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int status = errorResponse.getStatusCode();
                // Only main-frame 500 or 503 responses navigate back; failing sub-resources such
                // as images are ignored.
                if (request.isForMainFrame() && (status == 500 || status == 503)) {
                    view.goBack();
                }
            }

        });

        progressWebView.setOnKeyListener(new View.OnKeyListener() {//返回键与webview的回退事件结合
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // While history exists, both DOWN and UP of the back key are consumed, and only UP
                // navigates, so one press goes back exactly one page. Returning false lets the
                // activity handle back when there is no history.
                if (progressWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    progressWebView.goBack(); // goBack()表示返回WebView的上一页面
                    return true;
                } else if (progressWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        StringBuilder sBuilder = new StringBuilder();

        BaseVo baseVo = new BaseVo();
        sBuilder.append(url);
        try {
            // 判断是否含有参数
            if (EmptyUtils.isNotEmpty(new URL(url).getQuery())) {
                sBuilder.append("&axdUserName=").append(baseVo.getUserName()).append("&");
            } else {
                sBuilder.append("?axdUserName=").append(baseVo.getUserName()).append("&");
            }

            // The community number and city code become empty strings when
            // Constant.communityListBean or its community number is null. The city number is
            // stringified with "" +.
            sBuilder.append("documentCode=").append(baseVo.getDocumentCode()).append("&")
                    .append("userName=").append(baseVo.getUserName()).append("&")
                    .append("_hideTitle_=").append("1").append("&")
                    .append("communityNumber=").append(Constant.communityListBean != null ? Constant.communityListBean.getCommunityNumber() != null ? Constant.communityListBean.getCommunityNumber() : "" : "").append("&")
                    .append("cityCode=").append(Constant.communityListBean != null ? "" + Constant.communityListBean.getCityno() : "");

            if (TextUtils.isEmpty(getActivity().getIntent().getStringExtra("url"))) {
                progressWebView.loadUrl(sBuilder.toString());
            } else {
                String extraUrl = getActivity().getIntent().getStringExtra("url");
                progressWebView.loadUrl(extraUrl + (extraUrl.contains("?") ? "&" : "?") + "axdUserName=" + baseVo.getUserName());
            }

        } catch (MalformedURLException e) {
            // Only new URL(url) throws here; in that case nothing is loaded.
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards fragment lifecycle to the web view so its timers and scripts pause and resume
        // with the screen.
        progressWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        progressWebView.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Releases the web view when the fragment detaches from its activity.
        progressWebView.destroy();
        LogUtil.e("onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressWebView.destroy();
        LogUtil.e("onDestroy");
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void axdPay(final String commodityData, final int payPrice, final String orderNo, final String axdToken, final String axdUserID, final String notifyUrl) {
            // Switches to the UI thread because toSetOrder shows a dialog and later starts an
            // activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toSetOrder(commodityData, payPrice, orderNo, axdToken, axdUserID, notifyUrl);
                }
            });
        }

        @JavascriptInterface
        public void showTabbar(int status) {
            // The host activity must be MainUI, or the cast below throws ClassCastException;
            // status is passed straight to showOrHideTabHost.
            LogUtil.e("showTabbar:" + status);
            ((MainUI) getActivity()).showOrHideTabHost(status);
        }
    }

    private void toSetOrder(String commodityData, int payPrice, String orderNo, String axdToken, String axdUserID, String notifyUrl) {
        showProgress();
        // A null notifyUrl or the literal text "undefined" is normalized to an empty string before
        // it is stored and sent.
        if (notifyUrl == null || notifyUrl.equals("undefined")) {
            notifyUrl = "";
        }
        // The normalized values are kept so toPay can attach them to the confirmation intent.
        this.commodityData = commodityData;
        this.axdUserID = axdUserID;
        this.orderNo = orderNo;
        this.payPrice = payPrice;
        this.notifyUrl = notifyUrl;
        try {
            commodityData = new String(commodityData.getBytes(), "UTF-8");
            WebPayVo webPayVo = new WebPayVo(commodityData, payPrice, orderNo, axdToken, axdUserID, notifyUrl);
            // The posted form fields come from WebPayVo; the reply is handled asynchronously in
            // the callback below.
            RequestParams params = HttpUtil.convertVo2Params(webPayVo, Constant.AXD_B2B_SERVER + "/openplatform/api/b2bOrder.jhtml");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    DialogUtils.dismiss();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String axdOrderNo = jsonObject.getString("axdOrderNo");
                    // A missing totalFee becomes 0 and a missing errcode becomes -1, which shows
                    // the busy toast. For example, {"errcode":0,"axdOrderNo":"A1","totalFee":250}
                    // leads to toPay("A1", 250, null).
                    int totalFee = (jsonObject.getInteger("totalFee") == null) ? 0 : jsonObject.getInteger("totalFee");
                    int errcode = (jsonObject.getInteger("errcode") == null) ? -1 : jsonObject.getInteger("errcode");
                    String businessNum = jsonObject.getString("businessNum");
                    // Error codes other than -1, 0, 80000 and 80001 fall through without any
                    // message.
                    switch (errcode) {
                        case -1:
                            ToastUtils.showToast("系统繁忙，请稍后再试");
                            break;
                        case 0:
                            toPay(axdOrderNo, totalFee, businessNum);
                            break;
                        case 80000:
                            ToastUtils.showToast("数据提交失败");
                            break;
                        case 80001:
                            ToastUtils.showToast("通知地址非法，请核对接入平台支付结果通知白名单");
                            break;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed request shows an order-creation failure toast and closes the
                    // loading dialog.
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
            // The encoding failure path shows a payment failure toast and closes the dialog
            // through the base fragment.
            ToastUtils.showToast("支付失败...");
            dismissProgressDialog();
        }
    }

    void showProgress() {
        // Dismisses any open dialog first so only one loading dialog is shown; the animation
        // starts only if the dialog returned one.
        DialogUtils.dismiss();
        final AnimationDrawable animationDrawable = DialogUtils.showCancelableToastDialog(getActivity(), "请稍等", R.drawable.loading_anim);
        if (animationDrawable != null)
            animationDrawable.start();
    }

    /**
     * Request code 101 here must match the check in onActivityResult.
     */
    private void toPay(String axdOrderNo, int totalFee, String businessNum) {
        Intent intent = new Intent(getActivity(), WebPayConfirmActivity.class);
        intent.putExtra("axdOrderNo", axdOrderNo);
        intent.putExtra("totalFee", totalFee);
        intent.putExtra("commodityData", commodityData);
        intent.putExtra("axdUserID", axdUserID);
        // payPrice is sent as a String extra, while totalFee is sent as an int.
        intent.putExtra("payPrice", String.valueOf(payPrice));
        intent.putExtra("orderNo", orderNo);
        startActivityForResult(intent, 101);
    }

    /**
     * 支付回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK is handled; cancelled or other results are ignored.
        if (requestCode == 101) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String axdUserID = data.getStringExtra("axdUserID");
                    String payStatus = data.getStringExtra("payStatus");
                    String payType = data.getStringExtra("payType");
                    String orderNo = data.getStringExtra("orderNo");
                    String payPrice = data.getStringExtra("payPrice");
                    String paidFee = data.getStringExtra("paidFee");
                    // The six values are joined with commas into one string argument. For example,
                    // u1, s, t, o9, 100 and 100 give window.axdPayResult('u1,s,t,o9,100,100'). A
                    // missing extra is concatenated as the text "null".
                    payUrl = "javascript:window.axdPayResult('" + axdUserID + "," + payStatus + "," + payType + "," + orderNo + "," + payPrice + "," + paidFee + "')";
                    progressWebView.loadUrl(payUrl);
                    break;
            }
        }
    }
}
