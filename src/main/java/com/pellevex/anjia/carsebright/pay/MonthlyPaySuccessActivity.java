/*
 * Shows the outcome of a monthly rent payment. initUi reads the order saved as a JSON string in
 * shared preferences, fills in the fee summary, and asks the presenter for the payment result. The
 * view callbacks onPaySuccessResultOk and onPaySuccessResultNo then adjust the gift panel and
 * buttons. The voucher number from the success callback is what the detail button passes to
 * MonthlyRentWebViewActivity.
 */
package com.pellevex.anjia.carsebright.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.monthlyrent.activity.MonthlyRentWebViewActivity;
import com.pellevex.anjia.monthlyrent.dto.PaySuccessDto;
import com.pellevex.anjia.monthlyrent.presenter.PaySuccessResultPresenter;
import com.pellevex.anjia.monthlyrent.presenter.PaySuccessResultPresenterImpl;
import com.pellevex.anjia.monthlyrent.view.PaySuccessResultView;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and the annotated view fields are bound through xUtils injection, and initUi uses
 * those fields only after super.onCreate has run.
 */
@ContentView(R.layout.activity_monthly_pay_success)
public class MonthlyPaySuccessActivity extends BaseActivity implements View.OnClickListener, PaySuccessResultView {

    @ViewInject(R.id.point_tv)
    private TextView point_tv;
    @ViewInject(R.id.tv_msg)
    private TextView tv_msg;
    @ViewInject(R.id.order_detail_btn1)
    private Button order_detail_btn1;
    @ViewInject(R.id.order_detail_btn2)
    private Button order_detail_btn2;
    @ViewInject(R.id.rl_bg)
    private RelativeLayout rl_bg;
    @ViewInject(R.id.monthly_rent_info_tv)
    private TextView monthly_rent_info_tv;
    @ViewInject(R.id.monthly_money_tv)
    private TextView monthly_money_tv;

    private PaySuccessResultPresenter mPaySuccessResultPresenter;
    private String communityName;
    private String date;
    private double totalFee;
    private String outTradeNo;
    private String voucherNumber;
    private String jsonString;

    @Override
    protected void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in the application's activity list. onDestroy removes the entry, so the two
        // calls must stay paired.
        AxdApplication.addActivity(this);
        initUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    private void initUi() {
        order_detail_btn2.setOnClickListener(this);
        order_detail_btn1.setOnClickListener(this);
        setTitle("支付成功");
        mPaySuccessResultPresenter = new PaySuccessResultPresenterImpl(this);

        // When nothing is stored, the default is an empty string. A null parse result closes the
        // activity before any field is read or the presenter is called.
        jsonString = SharedPreferencesUtil.read("AXD", "money", String.class, "");
        JSONObject jsonObject = (JSONObject) JSONObject.parse(jsonString);
        if (jsonObject == null) {
            finish();
            return;
        }
        communityName = jsonObject.getString("communityName");
        date = jsonObject.getString("selectTime");
        // The stored money is divided by 100 for display, and a missing key gives 0. 12345 shows
        // as "123.45元", while 10000 shows as "100.0元".
        totalFee = jsonObject.getDoubleValue("money")/100;
        // outTradeNo is set before the presenter request below, so getOutTradeNo already returns
        // it if that request reads it.
        outTradeNo = jsonObject.getString("orderNo");

        mPaySuccessResultPresenter.getPaySuccessResult();
        monthly_rent_info_tv.setText(communityName+date+"的月租费用");
        monthly_money_tv.setText(totalFee+"元");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // voucherNumber stays null until onPaySuccessResultOk has run, so a tap before then
            // passes a null extra.
            case R.id.order_detail_btn1:
                Intent intent = new Intent(MonthlyPaySuccessActivity.this, MonthlyRentWebViewActivity.class);
                intent.putExtra("VoucherNumber", voucherNumber);
                startActivity(intent);
                break;
            case R.id.order_detail_btn2:
                finish();
                break;
        }
    }

    @Override
    public void onPaySuccessResultOk(PaySuccessDto paySuccessDto) {
        voucherNumber = paySuccessDto.getVoucherNumber();
        point_tv.setText(paySuccessDto.getDescritionMsg());
        // getGiftVoucher must be a numeric string; null or non-numeric text throws here. Only a
        // positive amount shows the gift panel and the detail button; zero or less hides the
        // detail button and relabels the other one as a confirm button.
        if(Double.parseDouble(paySuccessDto.getGiftVoucher())>0){
            rl_bg.setVisibility(View.VISIBLE);
            order_detail_btn1.setVisibility(View.VISIBLE);
            tv_msg.setText("恭喜您，由于本小区参与了安心点缴纳月租送礼品活动,"
                    + "你还获得到" + paySuccessDto.getGiftVoucher() + "元礼品。有效期"
                    + paySuccessDto.getValidDate() + "。"
            );
        }else{
            order_detail_btn1.setVisibility(View.GONE);
            order_detail_btn2.setText("确定");
        }
    }

    @Override
    public void onPaySuccessResultNo(String msg) {
        // On failure, the gift panel and the detail button are hidden, and the remaining button
        // becomes the confirm button that closes the page.
        rl_bg.setVisibility(View.GONE);
        order_detail_btn1.setVisibility(View.GONE);
        order_detail_btn2.setText("确定");
        showToast(msg);
    }

    @Override
    public String getOutTradeNo() {
        // Returns the order number read in initUi, which is null if the stored JSON had no orderNo
        // key.
        return outTradeNo;
    }

    @Override
    public void showProgress() {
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
