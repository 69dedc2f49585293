/*
 * Starts Alipay payment straight from onCreate, using the amount held in PayManager: it sets the
 * inherited fields o, p and q, then calls pay(null).
 */
package com.cc.anjia.Pay.HJJ;

import android.os.Bundle;
import android.view.View;

import com.alipay.sdk.pay.demo.PayDemoActivity_cc;
import com.cc.anjia.Pay.PayManager;

public class Activity_pay_alipay_HJJ extends PayDemoActivity_cc {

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


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    o = PayManager.getInstance().getAmount();
    // With no amount it closes without calling pay.
    if(o==null){
      this.finish();
    }else {
      p = "鸿基金捐款";
      q = "鸿基金捐款";
      pay(null);
    }
  }


}
