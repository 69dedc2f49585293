/*
 * Screen where the user types an amount and submits it as a complaint about an order. onCreate
 * reads an intent extra into extraCode, wires the post button to onClick and sets fixed values for
 * documentCode and userName. On click, an empty amount shows a toast and stops. Otherwise the
 * progress helper is shown and submitComplain posts the document code, user name, extra and price
 * to ORDER_COMPLAIN_URL, handing the reply to a ComplainCallback built with this activity.
 */
package com.cc.anjia.AppMain.smartHome.myOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.presenter.AddressPresenter;
import com.cc.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ComplainNetPayActivity extends BaseActivity {


    private TextView descTextView;
    private String extraCode;
    ComplainNetPayActivity activity;
    EditText payEdit;
    AddressPresenter requestHelper;
    private String documentCode;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_merchant_netpay);
        descTextView = (TextView) findViewById(R.id.descText);
        descTextView.setVisibility(View.VISIBLE);
        extraCode = getIntent().getStringExtra("");
        // The activity itself is the listener, so the tap arrives in onClick below.
        findViewById(R.id.button_post).setOnClickListener(this);
        payEdit = (EditText) findViewById(R.id.netPay_edit);
        descTextView.setText("");
        documentCode="123456";
        userName="";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_post:
                // Only a zero-length entry is rejected, so whitespace or non-numeric text is still
                // sent as the price.
                if (payEdit.getText().toString().length() == 0) {
                    ToastUtil.show("");
                    return;
                }
                // A fresh AddressPresenter is created and shown on every accepted tap.
                requestHelper = new AddressPresenter();
                requestHelper.show(activity);
                String price = payEdit.getText().toString();
                String url = ApiConstants.ORDER_COMPLAIN_URL;
                submitComplain(documentCode,userName,price,url);
                break;
        }
    }

    /**
     * 提交投诉
     */
    private void submitComplain(String documentCode, String userName, String price,String url) {
        String method = "OrderComplain";
        // The request body carries four entries, with price taken verbatim from the EditText.
        Map<String, Object> params = new HashMap<>();
        params.put("documentCode", documentCode);
        params.put("userName", userName);
        params.put("", extraCode);
        params.put("price", price);
        // "OrderComplain" is passed as the method name with the URL, and the final argument is
        // null.
        HttpRequest.request(method, url, params, new ComplainCallback(this), null);
    }



    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public void onSetViewParameter(View contentView) {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
