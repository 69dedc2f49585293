/*
 * Shows a web page in a ProgressWebView, taking the title and URL from the launching Intent and
 * appending user and device details as query parameters. Page scripts use a JavaScript bridge to
 * start a payment on one of three channels or to open another screen. Payment results come back
 * through the MyPayView callbacks and, for Alipay, through mHandler. Back steps through the page
 * history before leaving, and the lifecycle methods pass pause and resume to the WebView and
 * destroy it along with the Activity.
 */
package com.pellevex.anjia.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Pay.MyPayPresenter;
import com.pellevex.anjia.Pay.MyPayPresenterImpl;
import com.pellevex.anjia.Pay.MyPayView;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview)
public class WebviewActivity extends BaseActivity implements MyPayView {
	/**
	 * Intent extra keys, read in initWebView.
	 */
	public static String EXTRA_WEBVIEW_TITLE_NAME = "title_name";
	public static String EXTRA_WEBVIEW_URL = "webview_url";
	public static String EXTRA_WEBVIEW_LOCTION = "location";
	private String titleName;
	private String url;
	private String location;
	@ViewInject(R.id.progressWebview)
	private ProgressWebView progressWebView;
	/**
	 * Built with this Activity as its MyPayView.
	 */
	private MyPayPresenter myPayPresenter = new MyPayPresenterImpl(this);
	// 支付宝支付结果
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// msg.obj must be the raw result String. "9000" shows the success toast, "8000" shows
			// the pending-confirmation toast, and any other status shows failure.
			String resultStatus = new AlipayResult((String) msg.obj).getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				showToast("支付成功");
			} else if (TextUtils.equals(resultStatus, "8000")) {
				showToast("支付结果确认中");
			} else {
				showToast("支付失败");
			}
			return true;
		}
	});


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(WebviewActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
		initWebView();
		new PaySettingPresenterImpl(null).getPaySetting("PELLEVEX", null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void initWebView() {
		// A "param" extra equal to "search" hides the location header.
		if ("search".equals(getIntent().getStringExtra("param"))) {
			findViewById(R.id.choice_location_header).setVisibility(View.GONE);
		}
		titleName = getIntent().getStringExtra(EXTRA_WEBVIEW_TITLE_NAME);
		url = getIntent().getStringExtra(EXTRA_WEBVIEW_URL);
		location = getIntent().getStringExtra(EXTRA_WEBVIEW_LOCTION);
		setTitle(titleName);
		// Scripts must be enabled for the bridge added below to be callable.
		progressWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, compatibility mode lets an HTTPS page load some HTTP content.
            progressWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
		// Page scripts reach the bridge under the name "javaScriptInterface".
		progressWebView.addJavascriptInterface(new JavaScriptinterface(), "javaScriptInterface");

		progressWebView.setWebViewClient(new CustomWebViewClient());
		progressWebView.setDownloadListener(new DownloadListener() {
			@SuppressLint("NewApi")
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Only http and https download links are handed to another app with ACTION_VIEW;
				// any other link is ignored.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		StringBuilder queryParams = new StringBuilder();
		BaseVo baseVo = new BaseVo();
		URL netUrl = null;
		try {
			// A malformed URL lands in the catch below, and then no page is loaded.
			netUrl = new URL(url);
			String query = netUrl.getQuery();
			if(EmptyUtils.isNotEmpty(query)) {
				queryParams.append(url).append("&userName=").append(baseVo.getUserName()).append("&")
						.append("documentCode=").append(baseVo.getDocumentCode()).append("&")
						.append("osName=").append(baseVo.getOsName()).append("&")
						.append("osVersion=").append(baseVo.getOsVersion()).append("&")
						.append("appVersionName=").append(baseVo.getAppVersionName()).append("&")
						.append("appVersionCode=").append(baseVo.getAppVersionCode()).append("&")
						.append("registrationId=").append(baseVo.getRegistrationId()).append("&")
						.append("location=").append(location);
			}else {
				queryParams.append(url).append("?userName=").append(baseVo.getUserName()).append("&")
						.append("documentCode=").append(baseVo.getDocumentCode()).append("&")
						.append("osName=").append(baseVo.getOsName()).append("&")
						.append("osVersion=").append(baseVo.getOsVersion()).append("&")
						.append("appVersionName=").append(baseVo.getAppVersionName()).append("&")
						.append("appVersionCode=").append(baseVo.getAppVersionCode()).append("&")
						.append("registrationId=").append(baseVo.getRegistrationId()).append("&")
						.append("location=").append(location);
			}
			progressWebView.loadUrl(queryParams.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		super.onResume();
		try {
			// Called through reflection; any failure is only printed, and the Activity carries on.
			progressWebView.getClass().getMethod("onResume").invoke(progressWebView, (Object[])null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	protected void onPause() {
		super.onPause();
		try {
			progressWebView.getClass().getMethod("onPause").invoke(progressWebView, (Object[])null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, Back goes back a page and the key event stops here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && progressWebView.canGoBack()) {
			progressWebView.goBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void init() {
		
	}
	protected void onDestroy() {
		super.onDestroy();
		if (progressWebView != null){
			// Views are cleared before and after destroy, and the field is nulled, so this block
			// runs once.
			progressWebView.removeAllViews();
			progressWebView.destroy();
			progressWebView.removeAllViews();
			progressWebView = null;
		}
		// Matches the addActivity call in onCreate.
		AxdApplication.removeActivity(this);
	}

	public class JavaScriptinterface {

		@JavascriptInterface
		public void requestPay(final int channelType,final double amount,final String subject,final String orderCode) {
			// 网页的调用不在主线程，支付的提示和进度框要在主线程
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the Alipay call receives mHandler, whose callback shows the status
					// toasts. Channel codes other than 1 to 3 do nothing.
					switch (channelType) {
						case 1://支付宝
							myPayPresenter.goAliPay(WebviewActivity.this,mHandler,orderCode,amount,subject,subject);
							break;
						case 2://微信
							myPayPresenter.goWXPay(WebviewActivity.this,orderCode,amount,subject,"web_view_pay_success");
							break;
						case 3:
							myPayPresenter.goWalletPay(orderCode,amount);
							break;
						default:
							break;
					}
				}
			});
		}

		@JavascriptInterface
		public void jumpTo(int channelType) {
			Intent intent = null;
			// Only code 1 maps to a screen; any other code leaves intent null, and nothing starts.
			switch (channelType) {
				case 1:
					intent = new Intent(WebviewActivity.this, MonthrentIndexActivity.class);
					break;
				default:
					break;
			}
			if(EmptyUtils.isNotEmpty(intent)){
				startActivity(intent);
			}
		}
	}

	@Override
	public void walletPaySuccess(String msg) {
		showToast(msg);
	}

	@Override
	public void walletPayFailuer(String msg) {
		showToast(msg);
	}

	@Override
	public void showProgress() {
		// The progress dialog is shown with an empty message.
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
}
