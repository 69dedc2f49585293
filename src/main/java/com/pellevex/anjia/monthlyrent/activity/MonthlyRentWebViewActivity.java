/*
 * Hosts a gift-exchange web page in a ProgressWebView and connects it to native screens through a
 * JavaScript bridge. initWebView builds the page URL from BaseVo fields plus intent extras, loads
 * it, and wires the title-bar back button. Through the bridge, the page can open the address
 * picker, and the picked address comes back through onActivityResult into the page's
 * nativeAddressMgrReturn function. The page can also set the title and the rules button through a
 * Handler, open the exchange record screen, or flag the exchange as done. Once the flag is set,
 * both back paths open the gift coupon screen and ask AxdApplication to clear this activity and
 * the two pay activities.
 */
package com.pellevex.anjia.monthlyrent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.pay.MonthlyPaySuccessActivity;
import com.pellevex.anjia.carsebright.pay.MonthlyRentActivity;
import com.pellevex.anjia.my.activities.GiftCashingRecordActivity;
import com.pellevex.anjia.my.activities.GiftCouponActivity;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.washclothes.activities.AddressManagerActivity;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.ProgressWebView;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_monthly_rent_web_view)
public class MonthlyRentWebViewActivity extends BaseActivity {

    @ViewInject(R.id.progressWebview)
    private ProgressWebView progressWebView;

    @ViewInject(R.id.web_view_back_layout)
    private LinearLayout llBack;

    @ViewInject(R.id.web_view_tiele_title)
    private TextView tvTitle;

    @ViewInject(R.id.web_view_title_enter)
    private TextView tvEntry;

    /**
     * Set only by the page through finishThisWebView. While it is false, back steps through web
     * history before leaving.
     */
    private boolean isExchangeSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MonthlyRentWebViewActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);

        // Reset before initWebView so the back handlers it installs start in web-history mode.
        isExchangeSuccess = false;
        initWebView();

    }

    private void initWebView() {
        // JavaScript must be enabled for the page to call the methods exposed under the name
        // javaScriptInterface.
        progressWebView.getSettings().setJavaScriptEnabled(true);
        progressWebView.addJavascriptInterface(new JavaScriptinterface(), "javaScriptInterface");
        progressWebView.setWebViewClient(new CustomWebViewClient());
        progressWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https download URLs are handed to an ACTION_VIEW intent; other
                // schemes are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        WebSettings webseting = progressWebView.getSettings();
        // DOM storage and database storage are off, and cache mode is LOAD_NO_CACHE, so the page
        // is fetched fresh each time.
        webseting.setDomStorageEnabled(false);
        webseting.setDatabaseEnabled(false);
        webseting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        StringBuilder url  = new StringBuilder();
        BaseVo baseVo = new BaseVo();
        String VoucherNumber = getIntent().getStringExtra("VoucherNumber");
        // Voucher and community number extras that are null or empty become empty query values.
        // The exchangable extra is inverted: a value of 1 sends false, while 0 or a missing extra
        // sends true.
        url.append("https://portal.example/").append("present/gift/goGiftExchangeHtml.jhtml?")
                .append("userName=").append(baseVo.getUserName()).append("&")
                .append("documentCode=").append(baseVo.getDocumentCode()).append("&")
                .append("osName=").append(baseVo.getOsName()).append("&")
                .append("osVersion=").append(baseVo.getOsVersion()).append("&")
                .append("appVersionName=").append(baseVo.getAppVersionName()).append("&")
                .append("appVersionCode=").append(baseVo.getAppVersionCode()).append("&")
                .append("registrationId=").append(baseVo.getRegistrationId()).append("&")
                .append("voucherNumber=").append(EmptyUtils.isNotEmpty(VoucherNumber)?VoucherNumber:"").append("&")
                .append("exchangable=").append(getIntent().getIntExtra("exchangable",0)==1?"false":"true").append("&")
                .append("communityNumber=").append(EmptyUtils.isNotEmpty(getIntent().getStringExtra("communityNumber"))?getIntent().getStringExtra("communityNumber"):"");
        progressWebView.loadUrl(url.toString());

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the page has flagged success, back leaves the web flow for the gift coupon
                // screen instead of stepping through page history.
                if(isExchangeSuccess){
                    startActivity(new Intent(MonthlyRentWebViewActivity.this, GiftCouponActivity.class));
                    AxdApplication.clearSpecifyActivities(new Class[]{MonthlyRentWebViewActivity.class, MonthlyRentActivity.class, MonthlyPaySuccessActivity.class});
                }else if (progressWebView.canGoBack()) {
                    progressWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After goBack, returning false skips super, so the key only steps back in page history.
        // In the success case the call falls through to super and its default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isExchangeSuccess){
                startActivity(new Intent(MonthlyRentWebViewActivity.this, GiftCouponActivity.class));
                AxdApplication.clearSpecifyActivities(new Class[]{MonthlyRentWebViewActivity.class, MonthlyRentActivity.class, MonthlyPaySuccessActivity.class});
            }else if (progressWebView.canGoBack()) {
                progressWebView.goBack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {

    }

    /**
     * JavaScript bridge calls arrive off the main thread, so setWebViewTitle posts here. The title
     * views are only touched in handleMessage, on the thread that created this Handler.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            msg.arg1 = 1001;
            Bundle bundle = msg.getData();
            String title = bundle.getString("title");
            // The rules entry, whose click opens the rules dialog, is shown only when the page
            // passes true; otherwise it is hidden.
            boolean rightRuleShow = bundle.getBoolean("rightRuleShow", false);
            tvTitle.setText(EmptyUtils.isNotEmpty(title) ? title : "");
            if (rightRuleShow){
                tvEntry.setVisibility(View.VISIBLE);
                tvEntry.setText("兑换规则");
                tvEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
            }else {
                tvEntry.setVisibility(View.GONE);
            }
        }
    };

    private void showDialog() {
        View view = View.inflate(this, R.layout.integral_exchange_dialog, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(MonthlyRentWebViewActivity.this, view);
        // Because the dialog is not cancelable, back and outside touches do not close it; the
        // confirm button dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        Button btnDetermine = (Button) view.findViewById(R.id.btn_determine);
        btnDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){

            // 10005 matches the request code used by nativeAddressMgr, so only address-picker
            // results are forwarded to the page.
            case 10005:
                if(null != data){
                    String address = data.getStringExtra("SELECT_ADDRESS");
                    if (EmptyUtils.isNotEmpty(address)) {
                        // escape for the single-quoted JavaScript string literal
                        String escapedAddress = address.replace("\\", "\\\\").replace("'", "\\'");
                        // Backslashes are doubled before quotes are escaped. In the other order,
                        // the backslash added before each quote would be doubled too: a'b would
                        // become a\\'b and end the string early, instead of a\'b.
                        progressWebView.loadUrl("javascript:nativeAddressMgrReturn('" + escapedAddress + "')");
                    }
                }
                break;
        }
    }

    public class JavaScriptinterface {
        @JavascriptInterface
        public void nativeAddressMgr() {
            // Starts the address manager with isMonthlyRent set to 1 and request code 10005, which
            // onActivityResult handles.
            startActivityForResult(new Intent(MonthlyRentWebViewActivity.this, AddressManagerActivity.class).putExtra("isMonthlyRent", 1), 10005);
        }

        @JavascriptInterface
        public void setWebViewTitle(String title, boolean rightRuleShow) {
            Message message = new Message();
            message.arg1 = 1001;
            Bundle intent = new Bundle();
            intent.putString("title", title);
            intent.putBoolean("rightRuleShow", rightRuleShow);
            message.setData(intent);
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void startExchangeRecordActivity() {
            // Opens the exchange record screen, asks AxdApplication to clear this activity and the
            // two pay activities, then finishes this one as well.
            startActivity(new Intent(MonthlyRentWebViewActivity.this, GiftCashingRecordActivity.class));
            AxdApplication.clearSpecifyActivities(new Class[]{MonthlyRentWebViewActivity.class, MonthlyRentActivity.class, MonthlyPaySuccessActivity.class});
            finish();
        }

        @JavascriptInterface
        public void finishThisWebView() {
            // Only sets the flag read by the back button and back key; nothing else changes until
            // the user goes back.
            isExchangeSuccess = true;
        }
    }
}
