/*
 * Lets the user type a whole-number amount and pick one of two payment buttons. The amount is
 * checked, then stored on the shared PayManager singleton together with pay type 2. The pay_z
 * button starts the Alipay screen, which reads the amount back. The pay_w button starts a
 * WxPayTask after filling the inherited body and totalFee fields.
 */
package com.cc.anjia.Pay.HJJ;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pellevex.anjia.R;
import com.cc.anjia.Pay.PayManager;
import com.cc.anjia.PublicClass.ToastUtil;
import com.weixin.paydemo.PayActivity;
import com.weixin.paydemo.WxPayTask;

public class Activity_OutPayMenoy extends PayActivity {


  @Override
  public int getTitleId() {
    return 0;
  }

  @Override
  public int getLayoutId() {
    return 0;
  }

  @Override
  public void onSetViewParameter(View view) {

  }

  EditText moneyInput;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_choicemoney);
    setTitleRes(R.string.t332);
    moneyInput=(EditText) findViewById(R.id.edit_money);
    findViewById(R.id.pay_z).setOnClickListener(this);
    findViewById(R.id.pay_w).setOnClickListener(this);
  }



  @Override
  protected void onPause() {
    super.onPause();
    // Finishing on pause closes this screen as soon as a payment screen or any other activity
    // covers it.
    this.finish();
  }

  int amount;

  @Override
  public void onClick(View view) {
    PayManager.getInstance().setPayType(2);
    // Empty input is rejected here. Non-numeric text, or text outside the int range, falls into
    // the catch as 0 and is rejected by the amount<1 check.
    if(moneyInput.length()==0){
      ToastUtil.show(R.string.t330);
      return;
    }
    try {
      amount=Integer.parseInt(moneyInput.getText().toString());
    }catch (Exception e){
      amount=0;
    }
    // Only positive whole numbers pass: "12" becomes 12, while "0", "-3" and "1.5" stop here with
    // a toast.
    if(amount<1) {
      ToastUtil.show(R.string.t342);
      return;
    }
    PayManager.getInstance().setAmount(String.valueOf(amount));
    switch (view.getId()){
      case R.id.pay_z:
        startActivity(new Intent(Activity_OutPayMenoy.this, Activity_pay_alipay_HJJ.class));
        break;
      case R.id.pay_w:
        // The amount is already stored in PayManager before these WeChat checks. A missing app or
        // a too-low API level only shows a toast and returns.
        if (!wxApi.isWXAppInstalled()) {
          ToastUtil.show(R.string.plaes_your_dowload_weixin_app);
          return;
        }
        // 检查微信版本是否支持支付
        final boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
          ToastUtil.show(R.string.t347);
          return;
        }
        body = "鸿基金捐款";
        // 金额由元转换为分
        totalFee =  String.valueOf(PayManager.getInstance().getAmount())+"00";
        new WxPayTask(this).execute();
        break;
    }

  }
}
