/*
 * Hosts a web shop in a WebView and links its checkout to the native payment screen. onCreate
 * picks the start address, either the gateway constant or a non-empty ROUTER_URL extra, and
 * initWebView then configures the view and loads the page with user and community parameters
 * added. When a page script calls axdPay, toSetOrder stores the order fields and posts them to the
 * order endpoint. If the reply has errcode 0, toPay opens WebPayConfirmActivity with request code
 * 101, and onActivityResult passes the returned payment fields to the page's window.axdPayResult.
 * lastUrl is set each time a page starts, and the refresh button reloads it after a connection
 * error.
 */
package com.pellevex.anjia.home.activities.shopping;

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
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.Vo.WebPayVo;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AssuredShoppingActivity extends BaseActivity {

	private ProgressWebView progressWebView;
	/**
	 * onCreate always replaces this value with the gateway constant or the ROUTER_URL extra before
	 * initWebView reads it.
	 */
	private String url = "http://shop.example/b2b2c/";
	/**
	 * Holds the last javascript: address built in onActivityResult.
	 */
	private String payUrl;
    /**
     * The order fields from here through notifyUrl are set by toSetOrder from the latest axdPay
     * call, and toPay reads them once the asynchronous order request succeeds.
     */
    private String axdUserID;
    private String commodityData;
    private int payPrice;
    private String orderNo;
    private String notifyUrl;
    /**
     * Error panel that replaces the web view when a page fails with error -6 or -2.
     */
    private LinearLayout llNetBroken;
    private Button btnRefresh;
    /**
     * Address of the most recently started page; it stays null until the first onPageStarted.
     */
    private String lastUrl;

    /**
     * location and cityCode are read from shared preferences at the start of initWebView.
     */
    private String location;
    private String cityCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assured_shopping);
		progressWebView = (ProgressWebView) findViewById(R.id.progressWebview);
        llNetBroken = (LinearLayout) findViewById(R.id.ll_net_broken);
        btnRefresh = (Button) findViewById(R.id.btn_shopping_refresh);
        // Reloads the last started page and swaps the error panel back for the web view.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressWebView.loadUrl(lastUrl);
                progressWebView.setVisibility(View.VISIBLE);
                llNetBroken.setVisibility(View.GONE);
            }
        });
		url = Constant.Gateway.AXD_SHOOPING_SERVER;
        if (EmptyUtils.isNotEmpty(getIntent().getStringExtra("ROUTER_URL"))){
        	url = getIntent().getStringExtra("ROUTER_URL");
        }
		// Must run after url is chosen, because initWebView builds the load address from it.
		initWebView();
	}

	@Override
	protected void init() {

	}

	/**
	 * Sets up JavaScript, DOM storage, downloads, the JS bridge, the page callbacks and back-key
	 * handling, then loads the first page.
	 */
	private void initWebView(){
        cityCode = SharedPreferencesUtil.read("AXD", "cityNo",String.class,null);
        location = SharedPreferencesUtil.read("AXD", "location",String.class,null);
		progressWebView.getSettings().setJavaScriptEnabled(true);
		progressWebView.getSettings().setDomStorageEnabled(true);
		// Only http and https links are handed to an ACTION_VIEW intent; downloads with any other
		// scheme are ignored.
		progressWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				if (downloadUrl != null && (downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(downloadUrl)));
				}
			}
		});
		// 兼容5.0以上的调用https的接口
		if(Build.VERSION.SDK_INT >= 21) {
			progressWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Page scripts can call the JavaScriptInterface methods under the name
		// javaScriptInterface.
		progressWebView.addJavascriptInterface(new JavaScriptInterface(), "javaScriptInterface");
		progressWebView.setWebViewClient(new CustomWebViewClient(){
			@Override
			public void onPageFinished(WebView webView, String pageUrl) {
				// Closes the dialog held by DialogUtils each time a page finishes loading.
				DialogUtils.dismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String pageUrl) {
				return super.shouldOverrideUrlLoading(webView, pageUrl);
			}

			@Override
			public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
				super.onPageStarted(webView, pageUrl, favicon);
                // Recorded for the refresh button on the error panel.
                lastUrl = pageUrl;
			}

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Any other error code leaves the web view showing.
                switch (errorCode){
                    case -6://-6  Connection to server failed  连接服务器失败
                    case -2://-2  Host lookup failed 无法访问URL
					    llNetBroken.setVisibility(View.VISIBLE);
					    progressWebView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                int status = errorResponse.getStatusCode();
                // Only main-frame 500 or 503 responses send the view back one page; errors on
                // sub-resources are ignored.
                if (request.isForMainFrame() && (status == 500 || status == 503)) {
                    webView.goBack();
                }
            }

        });

		// While there is history, both the down and up events of the back key are consumed, and
		// only the up event navigates, so one press goes back one page. With no history it returns
		// false and the activity handles back as usual.
		progressWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (progressWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
                    progressWebView.goBack();
					return true;
				}else if (progressWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN){
					return true;
				}
				return false;
			}
		});
        StringBuilder stringBuilder = new StringBuilder();
        BaseVo baseVo = new BaseVo();
        stringBuilder.append(url);
        try {
            // new URL throws MalformedURLException for an address that isn't absolute, and then
            // nothing is loaded at all, not even the "url" extra.
            if (EmptyUtils.isNotEmpty(new URL(url).getQuery())){
                stringBuilder.append("&axdUserName=")
                        .append(baseVo.getUserName()).append("&");
            }else {
                stringBuilder.append("?axdUserName=")
                        .append(baseVo.getUserName()).append("&");
            }
            stringBuilder.append("documentCode=")
                    .append(baseVo.getDocumentCode()).append("&")
                    .append("userName=")
                    .append(baseVo.getUserName()).append("&")
                    .append("communityNumber=")
                    .append(Constant.communityListBean!=null ? Constant.communityListBean.getCommunityNumber()!=null?Constant.communityListBean.getCommunityNumber():"":"").append("&")
                    .append("cityCode=")
                    .append(Constant.communityListBean!=null ? Constant.communityListBean.getCityno()+"":"");
            // A non-empty "url" extra takes the place of the built address and gets only
            // axdUserName, joined with "?" or "&" depending on whether it already contains "?".
            if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))){
                String extraUrl = getIntent().getStringExtra("url");
                progressWebView.loadUrl(extraUrl+(extraUrl.contains("?")?"&":"?")+"axdUserName="+baseVo.getUserName());
            }else {
                progressWebView.loadUrl(stringBuilder.toString());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs on the UI thread. It shows a progress dialog, saves the order fields for toPay, and
     * posts them as a WebPayVo to the order endpoint.
     */
    private void toSetOrder(String commodityData, int payPrice, String orderNo, String axdToken, String axdUserID, String notifyUrl) {
        showProgressDialog("");
        // A null notify address, or the literal text "undefined", is sent as an empty string.
        if ((notifyUrl == null) || (notifyUrl.equals("undefined"))){
            notifyUrl = "";
        }
        this.commodityData = commodityData;
        this.axdUserID = axdUserID;
        this.orderNo = orderNo;
        this.payPrice = payPrice;
        this.notifyUrl = notifyUrl;
        try {
            // getBytes() uses the platform default charset, which on Android is UTF-8, so decoding
            // as UTF-8 gives back the same text.
            String commodityDataFinal = new String(commodityData.getBytes(), "UTF-8");
            WebPayVo wvo = new WebPayVo(commodityDataFinal, payPrice, orderNo, axdToken, axdUserID, notifyUrl);
            RequestParams params = HttpUtil.convertVo2Params(wvo, Constant.AXD_B2B_SERVER+"/openplatform/api/b2bOrder.jhtml");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    DialogUtils.dismiss();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String axdOrderNo = jsonObject.getString("axdOrderNo");
                    // A missing totalFee becomes 0, and a missing errcode becomes -1, which falls
                    // into the "system busy" toast; any other unlisted code shows nothing.
                    int totalFee = jsonObject.getInteger("totalFee")==null?0:jsonObject.getInteger("totalFee");
                    int errcode = jsonObject.getInteger("errcode") == null?-1:jsonObject.getInteger("errcode");
                    String businessNum = jsonObject.getString("businessNum");
                    switch (errcode) {
                        case 0:
                            // Only errcode 0 continues to the payment screen.
                            toPay(axdOrderNo,totalFee,businessNum);
                            break;
                        case 80000:ToastUtils.showToast("数据提交失败");break;
                        case 80001:ToastUtils.showToast("通知地址非法，请核对接入平台支付结果通知白名单");break;
                        case -1:ToastUtils.showToast("系统繁忙，请稍后再试");break;
                        default:break;
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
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
            // The dialog was opened with showProgressDialog, so it is closed with the matching
            // dismissProgressDialog here.
            e.printStackTrace();
            ToastUtils.showToast("支付失败...");
            dismissProgressDialog();
        }
    }
    /**
     * Forwards the order number and fee from the server reply with the fields saved by toSetOrder;
     * payPrice is sent as a String while totalFee stays an int.
     */
    private void toPay(String axdOrderNo, int totalFee,String businessNum) {
        Intent intent = new Intent(this,WebPayConfirmActivity.class);
        intent.putExtra("axdOrderNo", axdOrderNo);
        intent.putExtra("totalFee", totalFee);
        intent.putExtra("commodityData", commodityData);
        intent.putExtra("axdUserID", axdUserID);
        intent.putExtra("payPrice",String.valueOf(payPrice));
        intent.putExtra("orderNo",orderNo);
        // Request code 101 must match the check in onActivityResult.
        startActivityForResult(intent,101);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK is handled, so a cancelled payment leaves the page
        // untouched.
        if (requestCode == 101){
            if (resultCode == RESULT_OK){
                String axdUserID = data.getStringExtra("axdUserID");
                String payStatus = data.getStringExtra("payStatus");
                String payType = data.getStringExtra("payType");
                String orderNo = data.getStringExtra("orderNo");
                String payPrice = data.getStringExtra("payPrice");
                String paidFee = data.getStringExtra("paidFee");
                // The six values go into one string joined by commas: with extras u, s, t, o, p, f
                // the page runs window.axdPayResult('u,s,t,o,p,f'), and a missing extra appears as
                // "null".
                payUrl = "javascript:window.axdPayResult('"+axdUserID+","+payStatus+","+payType+","+orderNo+","+payPrice+","+paidFee+"')";
                progressWebView.loadUrl(payUrl);
            }
        }
    }
	/**
	 * Android calls these methods on a background thread of the WebView, not the UI thread.
	 */
	public class JavaScriptInterface{
        @JavascriptInterface
        public void axdPay(final String commodityData, final int payPrice, final String orderNo,
                           final String axdToken, final String axdUserID, final String notifyUrl) {
            // Posted to the UI thread because toSetOrder shows a dialog and starts an HTTP
            // request.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toSetOrder(commodityData, payPrice, orderNo, axdToken, axdUserID, notifyUrl);
                }
            });
        }
		@JavascriptInterface
        public void closeWebview(boolean animation,String bgcolor){
			finish();
		}
		@JavascriptInterface
		public void showTabbar(int value) {

		}
	}

}
