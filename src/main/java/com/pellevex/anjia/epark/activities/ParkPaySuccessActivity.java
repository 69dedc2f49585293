/*
 * Shows the result of a parking fee payment. It reads the paid order from shared preferences,
 * fills in the park name and amount, then asks a presenter for the result text. The presenter
 * reads the order number back through getOutTradeNo and answers through onPaySuccessResultOk or
 * onPaySuccessResultNo. Each of those closes the progress dialog opened before the request. The
 * only button closes the screen.
 */
package com.pellevex.anjia.epark.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.monthlyrent.dto.PaySuccessDto;
import com.pellevex.anjia.monthlyrent.presenter.PaySuccessResultPresenter;
import com.pellevex.anjia.monthlyrent.presenter.PaySuccessResultPresenterImpl;
import com.pellevex.anjia.monthlyrent.view.PaySuccessResultView;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述: 支付成功界面
 */
@ContentView(R.layout.activity_park_pay_success)
public class ParkPaySuccessActivity extends BaseActivity implements View.OnClickListener,PaySuccessResultView{

    @ViewInject(R.id.pay_success_btn)
    private Button orderDetailBtn1;

    @ViewInject(R.id.monthly_rent_info_tv)
    private TextView paySuccessHintTv;

    @ViewInject(R.id.park_money_tv)
    private TextView parkMoneyTv;
    
    @ViewInject(R.id.tv_msg)
    private TextView tvMsg;

    @ViewInject(R.id.understudy_hint_tv)
    private TextView understudyHintTv;

    @ViewInject(R.id.rl_bg)
    private RelativeLayout rlBg;

    private PaySuccessResultPresenter mPaySuccessResultPresenter;

    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again, so the two
        // calls must stay paired.
        AxdApplication.addActivity(this);
        interceptorUserLogin(ParkPaySuccessActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("支付成功");
        orderDetailBtn1.setOnClickListener(this);
        // Hands clearAllActivitys the classes of the main screen and of this screen; what happens
        // to other tracked activities is decided there.
        AxdApplication.clearAllActivitys(new Class[]{MainUI.class,ParkPaySuccessActivity.class});
        // Expects a JSON object with orderNo, parkName and money, written under "money" before
        // this screen opens. Without it the screen closes.
        String jsonString = SharedPreferencesUtil.read("AXD", "money", String.class, "");
        // The cast assumes the stored text is a JSON object. The null check below covers the case
        // where parsing yields nothing, and then the screen closes before any view is filled.
        JSONObject jsonObject =(JSONObject) JSON.parse(jsonString);
        if (jsonObject == null) {
            finish();
            return;
        }
        // Kept for getOutTradeNo, which the presenter calls to learn which order to query, so it
        // must be set before getPaySuccessResult runs.
        orderNo = jsonObject.getString("orderNo");
        paySuccessHintTv.setText(jsonObject.getString("parkName") + "停车费用");
        parkMoneyTv.setText(jsonObject.getString("money") + "元");
        // The presenter is created only once the order number is known. showProgress runs before
        // the request, so both callbacks have a dialog to dismiss.
        mPaySuccessResultPresenter = new PaySuccessResultPresenterImpl(this);
        showProgress();
        mPaySuccessResultPresenter.getPaySuccessResult();
    }

    @Override
    public void onClick(View v) {
        // Only the pay success button registers this listener, so any click closes the screen.
        finish();
    }

    @Override
    public void onPaySuccessResultOk(PaySuccessDto paySuccessDto) {
        tvMsg.setText(paySuccessDto.getDescritionMsg());
        understudyHintTv.setText(paySuccessDto.getWarnMessage());
        dismissProgressDialog();
    }

    @Override
    public void onPaySuccessResultNo(String msg) {
        dismissProgressDialog();
        // On failure the rlBg layout is hidden before the error is shown as a toast.
        rlBg.setVisibility(View.GONE);
        showMsg(msg);
    }

    @Override
    public String getOutTradeNo() {
        // Stays null if init closed the screen before reading the order.
        return orderNo;
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候");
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
