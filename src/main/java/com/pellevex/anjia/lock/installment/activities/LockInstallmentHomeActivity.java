/*
 * Shows the lock installment offer page: on every resume it asks the presenter for the offer, and
 * the presenter's callbacks either fill a WebView with the returned HTML and set up the buy
 * button, or swap both for an empty-state layout. The typeLock flag is the state shared between
 * these setup paths and the click handler. It is first seeded from the launching intent's "type"
 * extra in init, then overwritten by each successful load's buyLimit. When the flag is set,
 * tapping the button opens the information form; otherwise a dialog offers a route to
 * LockInstallmentActivity.
 */
package com.pellevex.anjia.lock.installment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.lock.installment.presenter.GetLockInstallmentPresenter;
import com.pellevex.anjia.lock.installment.presenter.GetLockInstallmentPresenterImpl;
import com.pellevex.anjia.lock.installment.view.GetLockInstallmentView;
import com.pellevex.anjia.widget.LockInstallmentDialog;
import com.pellevex.anjia.widget.WebviewActivity;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lock_installment_home)
public class LockInstallmentHomeActivity extends BaseActivity implements View.OnClickListener,
GetLockInstallmentView{
    @ViewInject(R.id.btn_to_pay)
    private Button btnPay;
    @ViewInject(R.id.wv_lock)
    private WebView webView;
    @ViewInject(R.id.rl_none)
    private RelativeLayout rlNone;
    /**
     * Built with this activity as its view, so the presenter reports back through the progress,
     * success and failure methods below.
     */
    private GetLockInstallmentPresenter getLockInstallmentPresenter=new GetLockInstallmentPresenterImpl(this);
    private int type=0;
    /**
     * True means the buy button leads straight to WriteInformationActivity; false means it shows
     * the dialog instead.
     */
    private boolean typeLock=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(LockInstallmentHomeActivity.class,savedInstanceState);
        // Registers this screen in the application-wide activity list; onDestroy removes it again,
        // so the two calls must stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("安心门锁分期乐");

        setRightTitle("购买需知", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LockInstallmentHomeActivity.this,WebviewActivity.class);
                intent.putExtra("title_name","购买需知");
                intent.putExtra("webview_url","https://admin.example/installment/smartlock/getNotice.jhtml");
                startActivity(intent);
            }
        });
        // The "type" extra defaults to 0. A value of -1 disables the button and 1 enables it with
        // typeLock set; any other value leaves the layout's button and typeLock false. This state
        // holds only until a successful load overrides it.
        type=getIntent().getIntExtra("type",0);
        if(type==-1){
            btnPay.setText("活动结束");
            btnPay.setEnabled(false);
            btnPay.setBackgroundResource(R.drawable.register_button);
        }else if(type==1){
            btnPay.setText("立即购买");
            btnPay.setEnabled(true);
            btnPay.setBackgroundResource(R.drawable.register_button_shape);
            typeLock=true;
        }
        // Attached in every case; while the button is disabled, Android does not dispatch its
        // clicks.
        btnPay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the form or dialog target reloads the offer and
        // button state.
        getLockInstallmentPresenter.getLockInstallment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_to_pay:
                if(typeLock){
                    Intent intent=new Intent(LockInstallmentHomeActivity.this,WriteInformationActivity.class);
                    startActivity(intent);
                    // When the caller passed noAD=true, this screen closes after opening the form,
                    // so going back from the form skips it.
                    if(getIntent().getBooleanExtra("noAD",false)){
                        finish();
                    }
                }else {
                    // The dialog's two buttons are found by id inside its own layout; confirm only
                    // dismisses, while go leaves for LockInstallmentActivity and closes this
                    // screen.
                    final LockInstallmentDialog dialog=LockInstallmentDialog.getDialog(this);
                    Button btnBuy=(Button)dialog.findViewById(R.id.btn_confirm);
                    Button btnGo=(Button)dialog.findViewById(R.id.btn_go);
                    btnGo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(LockInstallmentHomeActivity.this,
                                    LockInstallmentActivity.class));
                            finish();
                        }
                    });
                    btnBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void getLockInstallmentSuccess(String introductions, int buyLimit) {
        rlNone.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        btnPay.setVisibility(View.VISIBLE);
        // A buyLimit of 0 enables the button with typeLock false, so a tap shows the dialog; 1
        // enables it with typeLock true, so a tap opens the form. Any other value, such as 2,
        // disables it as sold out and keeps whatever typeLock was before.
        if(buyLimit==0){
            btnPay.setEnabled(true);
            btnPay.setText("立即购买");
            btnPay.setBackgroundResource(R.drawable.register_button_shape);
            typeLock=false;
        }else if(buyLimit==1){
            btnPay.setEnabled(true);
            btnPay.setText("立即购买");
            btnPay.setBackgroundResource(R.drawable.register_button_shape);
            typeLock=true;
        }else {
            btnPay.setEnabled(false);
            btnPay.setText("已售罄");
            btnPay.setBackgroundResource(R.drawable.register_button);
        }
        // Renders the HTML string with a null base URL.
        webView.loadDataWithBaseURL(null, introductions, "text/html", "utf-8", null);
        webView.setWebViewClient(new CustomWebViewClient());
        // Enables JavaScript, wide viewport, fit-to-width overview and DOM storage; these are set
        // again on every successful load.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void getLockInstallmentFailure(String msg) {
        // On failure the message is ignored; only the empty-state layout stays visible.
        rlNone.setVisibility(View.VISIBLE);
        btnPay.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后......");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * Left empty, so presenter messages routed here are not shown.
     */
    @Override
    public void showMsg(String msg) {

    }
}
