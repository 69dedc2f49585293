/*
 * Shows the details of one order and lets the user complain about it or cancel it. onCreate binds
 * every detail view, reads extraCode and the "from" extra, sets fixed documentCode and userName
 * values, shows the progress helper and requests the details with an OrderDetailCallback.
 * showOrder writes an OrderBean into the views and rebuilds one row per order item. The cancel
 * text opens ComplainNetPayActivity with request code 400. A RESULT_OK reply sets orderChanged and
 * reloads the details. The back button and the hardware back key run the same exit logic before
 * finishing.
 */
package com.cc.anjia.AppMain.smartHome.myOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.smartHome.bean.OrderBean;
import com.cc.anjia.AppMain.smartHome.bean.OrderItem;
import com.cc.anjia.PublicClass.ActivityStarter;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.presenter.AddressPresenter;
import com.cc.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MerchantOrderDetailActivity extends BaseActivity {

    MerchantOrderDetailActivity activity;
    private LinearLayout backLayout;
    private String extraCode;
    OrderBean orderBean;
    private TextView descTextView;
    private TextView titleTextView;
    private LinearLayout leftLayout;
    AddressPresenter requestHelper;
    private String userName;
    private String documentCode;
    /**
     * The "from" extra names the screen that opened this one and decides how the exit paths
     * behave.
     */
    private String fromActivity;
    /**
     * Becomes true only after the complaint screen returns RESULT_OK, and is never reset.
     */
    boolean orderChanged = false;

    private TextView statusText;
    private TextView createDateText;
    private TextView paymentMethodText;
    private TextView shippingMethodText;
    private TextView amountText;
    private TextView amountPayableText;
    private TextView rewardPointText;
    private TextView promotionNamesText;
    private TextView memoText;
    private TextView cancelButton;
    private TextView consigneeText;
    private TextView addressText;
    private TextView zipCodeText;
    private TextView phoneText;
    private TextView snText;
    private TextView voucherText;
    private TextView balanceText;
    private LinearLayout orderItemLayout;
    private LinearLayout bottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_order_detail);
        activity = this;
        descTextView = (TextView) findViewById(R.id.descText);
        titleTextView = (TextView) findViewById(R.id.title1);
        leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
        descTextView.setVisibility(View.VISIBLE);
        descTextView.setText("");
        backLayout = (LinearLayout) findViewById(R.id.back_super);
        backLayout.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.tv_status);
        createDateText = (TextView) findViewById(R.id.tv_createDate);
        paymentMethodText = (TextView) findViewById(R.id.tv_paymentMethodName);
        shippingMethodText = (TextView) findViewById(R.id.tv_shippingMethodName);
        amountText = (TextView) findViewById(R.id.tv_amount);
        amountPayableText = (TextView) findViewById(R.id.tv_amountPayable);
        rewardPointText = (TextView) findViewById(R.id.tv_rewardPoint);
        promotionNamesText = (TextView) findViewById(R.id.tv_promotionNames);
        memoText = (TextView) findViewById(R.id.tv_memo);
        consigneeText = (TextView) findViewById(R.id.tv_consignee);
        addressText = (TextView) findViewById(R.id.tv_address);
        zipCodeText = (TextView) findViewById(R.id.tv_zipCode);

        phoneText = (TextView) findViewById(R.id.tv_phone);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        snText = (TextView) findViewById(R.id.tv_sn);
        voucherText = (TextView) findViewById(R.id.tv_voucher);
        balanceText = (TextView) findViewById(R.id.tv_balance);

        orderItemLayout = (LinearLayout) findViewById(R.id.orderItemLayout);

        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);

        cancelButton.setOnClickListener(this);
        extraCode = getIntent().getStringExtra("");
        documentCode = "123456";
        userName = "";
        fromActivity = getIntent().getStringExtra("from");
        requestHelper = new AddressPresenter();
        // The progress helper is shown before the first detail request goes out.
        requestHelper.show(activity);
        //获取订单详情
        loadOrderDetail(documentCode, userName);
    }


    @Override
    public void onClick(View v) {
         // orderBean is null until the detail request has answered.
         String status = orderBean == null ? null : orderBean.getPricingType();
        switch (v.getId()) {
            case R.id.back_super:
                // After a change, when the screen came from MyOrderActivity, the four status
                // values of orderBean go back as the result instead of a new screen being started.
                if (orderChanged && fromActivity.equals("MyOrderActivity")) {
                    Intent retIntent = new Intent();
                    //设置返回数据
                    retIntent.putExtra("status", orderBean.getStatus());
                    retIntent.putExtra("status1", orderBean.getStatus1());
                    retIntent.putExtra("othersStatus", orderBean.getOthersStatus());
                    retIntent.putExtra("othersStatus1", orderBean.getOthersStatus1());

                    activity.setResult(RESULT_OK, retIntent);
                } else if (orderChanged && fromActivity.equals("PayInfoConfirmationActivity")) {
                    ActivityStarter.start(this, new Intent(this, MyOrderActivity.class));
                } else {
                    ActivityStarter.start(this, new Intent(this, MyOrderActivity.class));
                }
                // finish runs on every branch, so the detail screen always closes.
                finish();
                break;
            case R.id.tv_cancel:
                Intent cancelIntent = new Intent(MerchantOrderDetailActivity.this, ComplainNetPayActivity.class);
                cancelIntent.putExtra("", extraCode);
                // Request code 400 is the one onActivityResult checks to trigger a reload.
                startActivityForResult(cancelIntent, 400);
                break;
            case R.id.tv_pay:
                //取消订单
                if(status.equals("noPricing")){
                  requestHelper.show(activity);
                // The progress helper is shown first, then the cancel request is sent to
                // CANCEL_ORDER_URL.
                String url=ApiConstants.CANCEL_ORDER_URL;
                  cancelOrder(documentCode,userName,url);
                }

                break;
        }
    }

    /**
     * 取消订单
     * @param documentCode
     * @param userName
     * @param url
     */
    private void cancelOrder(String documentCode, String userName, String url) {
        String method = "cancelOrder";
        Map<String, Object> params = new HashMap<>();
        params.put("documentCode", documentCode);
        params.put("userName", userName);
        params.put("", extraCode);
        // The callback receives documentCode and userName along with the activity, and the last
        // argument is null.
        HttpRequest.request(method, url, params, new CancelOrderCallback(activity, documentCode, userName), null);

    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail(String documentCode,String userName) {
        String url=ApiConstants.ORDER_DETAIL_URL;
        String method = "getOrderDetail";
        Map<String, Object> params = new HashMap<>();
        params.put("documentCode", documentCode);
        params.put("userName", userName);
        params.put("", extraCode);
        // Used both for the first load in onCreate and for the reload after a complaint, with the
        // same parameters each time.
        HttpRequest.request(method, url, params, new OrderDetailCallback(activity), null);
    }


    private void showOrder(OrderBean item) {

        snText.setText(item.getSn());
        // Orders with "noPricing" show othersStatus1 as their status text, and all other orders
        // show getStatus.
        if (item.getPricingType().equals("noPricing")) {
            statusText.setText(item.getOthersStatus1());
        } else {
            statusText.setText(item.getStatus());
        }
        createDateText.setText(item.getCreateDate());
        paymentMethodText.setText(item.getPaymentMethodName());
        shippingMethodText.setText(item.getShippingMethodName());
        // Appending "" turns the number into text before setText is called.
        amountText.setText(item.getAmount() + "");
        amountPayableText.setText(item.getAmountPayable() + "");
        rewardPointText.setText(item.getRewardPoint() + "");
        promotionNamesText.setText(item.getPromotionNames());
        memoText.setText(item.getMemo());
        voucherText.setText(item.getVoucher() + "");
        balanceText.setText(item.getBalance() + "");


        consigneeText.setText(item.getConsignee());
        addressText.setText(item.getAddress());
        zipCodeText.setText(item.getZipCode());
        phoneText.setText(item.getPhone());
        OrderItem[] orderItems = item.getOrderItems();
        // Clears old rows first, so a reload replaces the item list instead of appending a second
        // copy.
        orderItemLayout.removeAllViews();
        for (OrderItem orderItem : orderItems) {
            // Each order item gets its own inflated row of five text fields, added in array order.
            View view = LayoutInflater.from(activity).inflate(R.layout.activity_my_order_detail_item, null);
            TextView sn = (TextView) view.findViewById(R.id.tv_sn);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            TextView price = (TextView) view.findViewById(R.id.tv_price);
            TextView quantity = (TextView) view.findViewById(R.id.tv_quantity);
            TextView subtotal = (TextView) view.findViewById(R.id.tv_subtotal);
            sn.setText(orderItem.getSn());
            name.setText(orderItem.getName());
            price.setText(orderItem.getPrice() + "");
            quantity.setText(orderItem.getQuantity() + "");
            subtotal.setText(orderItem.getSubtotal() + "");
            orderItemLayout.addView(view);
        }

        // The bottom bar is visible only for an open order whose othersStatus is "payment".
        // INVISIBLE still reserves its space.
        if (!item.isClosed()) {
            if (item.getOthersStatus().equals("payment")) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are acted on, and of those only request code 400.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 400:
                    requestHelper.show(activity);
                    orderChanged=true;
                    loadOrderDetail(documentCode,userName);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back_super exit logic and returns true, so the system default
        // back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orderChanged && fromActivity.equals("MyOrderActivity")) {
                Intent retIntent = new Intent();
                //设置返回数据
                retIntent.putExtra("status", orderBean.getStatus());
                retIntent.putExtra("status1", orderBean.getStatus1());
                retIntent.putExtra("othersStatus", orderBean.getOthersStatus());
                retIntent.putExtra("othersStatus1", orderBean.getOthersStatus1());

                activity.setResult(RESULT_OK, retIntent);
            } else if (orderChanged && fromActivity.equals("PayInfoConfirmationActivity")) {
                ActivityStarter.start(this, new Intent(this, MyOrderActivity.class));
            } else {
                ActivityStarter.start(this, new Intent(this, MyOrderActivity.class));
            }
            finish();
            return true;
        }
        // Keys other than back fall through to the default handling.
        return super.onKeyDown(keyCode, event);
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
