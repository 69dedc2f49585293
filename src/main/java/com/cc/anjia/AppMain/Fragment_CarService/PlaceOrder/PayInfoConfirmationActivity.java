/*
 * Shows the order confirmation screen for a product and then creates the order and starts Alipay
 * or WeChat payment. Setup reads productId, quantity and type from the intent, picks the
 * product-info endpoint for that type, shows the loading dialog and posts the request. genNonceStr
 * then fills the screen from orderDetail: address, one row per item, shipping radio buttons and
 * totals. The confirm button does nothing until orderDetail is set. While sn is null it validates
 * the shipping choice and creates the order. Once sn is non-null it goes straight to genTimeStamp,
 * which launches the chosen payment. The order fields amount, orderSn and sn are set elsewhere.
 */
package com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.Fragment_CarService.CitySelect.MyShopAddressMainActivity;
import com.cc.anjia.AppMain.Fragment_CarService.bean.AddressBean;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.PublicClass.ImageLoader;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付详情
 */
public class PayInfoConfirmationActivity extends Activity_pay_weixin_Good {

    /**
     * Fixed values assigned in onSetViewParameter and sent with both the product-info and
     * create-order requests.
     */
    private String documentCode;
    private String userName;
    private long productId;
    private int quantity;
    /**
     * Starts as the id of the address returned with the order and is replaced when the user picks
     * another address in showAddress.
     */
    private int receiverId;
    /**
     * Id of the shipping method whose radio button is checked; createOrder sends it only for the
     * "general" type.
     */
    private int shippingMethodId;

    /**
     * Selects the endpoints and parameters: "general", "pricing" or "noPricing". It must be
     * non-null because equals is called on it.
     */
    String type;
    /**
     * Once non-null, the confirm button starts payment for the existing order instead of creating
     * a new one.
     */
    String sn;
    /**
     * Payment amount in yuan: Alipay receives it as written, and WeChat receives it converted to
     * fen.
     */
    double amount;
    String orderSn;
    /**
     * Reused for two purposes: first the product-info endpoint, then the create-order endpoint
     * chosen on confirm.
     */
    private String requestAction;
    private ImageView goodImage;

    private TextView userNameText, phoneText, addressText;
    private TextView itemNameText, goodNameText, itemTotalText, priceText, numText, voucherText, freightText, amountText, rewardPointText, exchangePointText, totalText, totalVouchersText, balanceText;
    private LinearLayout orderLayout, textLayout, shippingMethodLayout, phoneLayout;
    private RadioGroup paymentGroup, shippingMethodGroup;
    private RadioButton alipayRadio, wxpayRadio;
    private TextView sureButton;
    private RelativeLayout addressLayout;
    TextView payTotalText;
    PayInfoConfirmationActivity activity;
    /**
     * Order data that the confirm button and genNonceStr depend on; while it is null, taps on
     * confirm are ignored.
     */
    com.cc.anjia.AppMain.smartHome.bean.OrderDetail orderDetail;

    @Override
    public int getTopBarType() {

        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_info_confirmation;
    }

    @Override
    public void onSetViewParameter(View view) {

        // Kept so listeners and toasts have the activity as their context.
        activity = this;
        loadingDialog = new LoadingDialog();
        descText = (TextView) this.findViewById(R.id.descText);
        descText.setVisibility(View.VISIBLE);
        descText.setText("支付  ");
        userNameText = (TextView) findViewById(R.id.userNameText);
        phoneText = (TextView) findViewById(R.id.phoneText);
        addressText = (TextView) findViewById(R.id.addressText);
        freightText = (TextView) findViewById(R.id.freightTv);
        amountText = (TextView) findViewById(R.id.amountTv);
        rewardPointText = (TextView) findViewById(R.id.rewardPointTv);
        exchangePointText = (TextView) findViewById(R.id.exchangePointTV);
        totalText = (TextView) findViewById(R.id.totalpriceTv);
        totalVouchersText = (TextView) findViewById(R.id.totalVouchersTv);
        balanceText = ((TextView) findViewById(R.id.balanceTv1));
        balanceCheckBox = ((CheckBox) findViewById(R.id.balanceCb));
        balanceCheckBox.setOnCheckedChangeListener(new BalanceCheckedChangeListener(this));
        payTotalText = (TextView) findViewById(R.id.payTotalText);
        sureButton = (TextView) findViewById(R.id.sureTextBt);
        addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
        phoneLayout = (LinearLayout) findViewById(R.id.layout_phone_top);
        orderLayout = (LinearLayout) findViewById(R.id.orderLayout);
        textLayout = (LinearLayout) findViewById(R.id.textLayout);
        shippingMethodLayout = (LinearLayout) findViewById(R.id.shippingMethodLayout);
        paymentGroup = (RadioGroup) findViewById(R.id.rg_payment);
        ((RadioButton) paymentGroup.getChildAt(0)).setChecked(true);
        shippingMethodGroup = (RadioGroup) findViewById(R.id.shippingMethodRG);
        alipayRadio = (RadioButton) findViewById(R.id.rb_alipay);
        wxpayRadio = (RadioButton) findViewById(R.id.rb_wxpay);
        //添加点击事件
        addressLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        //获取前个页面传递的数据
        productId = getIntent().getLongExtra("productId", 0);
        quantity = getIntent().getIntExtra("quantity", 0);
        type = getIntent().getStringExtra("type");
        documentCode = "123456";
        userName = "aaaaa";
        //加载对话框
        loadingDialog.show(this);
        // An unknown type leaves requestAction as null, and that null is passed to the request.
        if (type.equals("general")) {
            requestAction = ApiConstants.GOOD_INFO_GENERAL;
        } else if (type.equals("pricing")) {
            requestAction = ApiConstants.GOOD_INFO_PRICING;
        } else if (type.equals("noPricing")) {
            requestAction = ApiConstants.GOOD_INFO_NO_PRICING;
        }
        //根据请求类型请求商品信息
        requestGoodInfo(productId, quantity, requestAction);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_phone_top:
            case R.id.addressLayout:
                // Request code 404 is the one onActivityResult checks for the picked address.
                MyShopAddressMainActivity.start(this, true, 404);
                break;
            case R.id.sureTextBt:
                if (orderDetail == null) break;
                // The order already exists, so a second tap retries payment without creating a
                // duplicate order.
                if (sn != null) {
                    genTimeStamp();
                    break;
                }
                if (type.equals("general")) {
                    requestAction = ApiConstants.CREATE_ORDER_GENERAL;
                    // Button index i maps to shippingMethods[i] because genNonceStr adds the
                    // buttons in array order. For example, if the second button is checked, then i
                    // is 1 and the id comes from shippingMethods[1].
                    int count = shippingMethodGroup.getChildCount();
                    boolean flag = false;
                    for (int i = 0; i < count; i++) {
                        RadioButton radioButton = (RadioButton) shippingMethodGroup.getChildAt(i);
                        if (radioButton.isChecked()) {
                            flag = true;
                            shippingMethodId = orderDetail.getShippingMethods()[i].getId();
                            break;
                        }
                    }
                    // With no method checked, a toast is shown and no request is sent; this is
                    // also the case when the shipping section was hidden because there were no
                    // methods.
                    if (!flag) {
                        ToastUtil.show(activity, "请选择一种配送方式");
                        return;
                    }

                } else if (type.equals("pricing")) {
                    requestAction = ApiConstants.CREATE_ORDER_PRICING;
                } else if (type.equals("noPricing")) {
                    requestAction = ApiConstants.CREATE_ORDER_NO_PRICING;
                }
                // If neither option is checked, the previous value is kept; the initial "" means
                // createOrder leaves out paymentPluginId.
                if (alipayRadio.isChecked()) {
                    paymentPluginIdValue = "alipayDirectPaymentPlugin";
                } else if (wxpayRadio.isChecked()) {
                    paymentPluginIdValue = "wechatWapPaymentPlugin";
                }
                loadingDialog.show(activity);
                //进行请求
                createOrder(requestAction);

                break;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only an OK result from the address picker started with code 404 updates the address.
        if (resultCode == RESULT_OK && requestCode == 404) {

            AddressBean address = (AddressBean) result.getSerializableExtra("ShopAddress");
            showAddress(address);
        }

    }

    private ArrayList goodList = new ArrayList();
    /**
     * Sent as "useBalance" in createOrder; it starts at 1.
     */
    int useBalance = 1;
    private String paymentPluginIdValue = "";
    LoadingDialog loadingDialog;
    /**
     * Accumulated by genNonceStr: first the sum of quantity × price over all items, then reduced
     * by the allowed vouchers.
     */
    double totalGoodsPrice = 0;//商品总金额
    double payAmount = 0;//商品实际支付金额
    private double totalVoucher = 0;//商品总抵用券金额

    //金额保留两位小数
    private String formatPrice(double price) {
        // Rounds to two decimals, so 12.5 becomes "12.50" and 3.456 becomes "3.46".
        return String.format("%.2f", price);
    }

    //根据接口请求的返回的订单内容进行显示
    final void genNonceStr() {
        // Gives createOrder a receiver even if the user never opens the address picker.
        receiverId = orderDetail.getAddress().getId();
        com.cc.anjia.AppMain.smartHome.bean.OrderAddress orderAddress = orderDetail.getAddress();
        userNameText.setText(orderAddress.getName());
        phoneText.setText(orderAddress.getPhone());
        addressText.setText(orderAddress.getAddress());
        //把商品内容添加到订单
        for (com.cc.anjia.AppMain.smartHome.bean.OrderItem orderItem : orderDetail.getOrderItems()) {
            // One row is inflated per item and appended to orderLayout. The shared item TextView
            // fields end up pointing at the last row.
            View good_item = LayoutInflater.from(activity).inflate(R.layout.actiivty_order_good_item, null);
            itemNameText = (TextView) good_item.findViewById(R.id.itemNameText);
            goodNameText = (TextView) good_item.findViewById(R.id.goodNameText);
            priceText = (TextView) good_item.findViewById(R.id.priceText);
            numText = (TextView) good_item.findViewById(R.id.numText);
            voucherText = (TextView) good_item.findViewById(R.id.voucherText);
            itemTotalText = (TextView) good_item.findViewById(R.id.totalPriceText);
            goodImage = (ImageView) good_item.findViewById(R.id.goodImage);

            goodNameText.setText(orderItem.getName());
            priceText.setText("￥" + orderItem.getPrice());
            numText.setText("x" + orderItem.getQuantity());
            voucherText.setText(orderItem.getVoucher() + "");
            // For example, with quantity 2, price 30.0 and voucher 5, itemAmount is 60 and
            // itemTotal is 55, shown as "￥55.00".
            double itemAmount = orderItem.getQuantity() * orderItem.getPrice();
            double itemTotal = itemAmount - orderItem.getVoucher();
            itemTotalText.setText("￥" + formatPrice(itemTotal));
            Log.e("pellevex", "orderItems2.getThumbnail()" + orderItem.getThumbnail());
            ImageLoader.load(orderItem.getThumbnail(), goodImage, R.drawable.img_load_defaut);
            // These totals keep adding to their current values, so each extra call to genNonceStr
            // adds the items again.
            totalGoodsPrice += itemAmount;
            totalVoucher += orderItem.getVoucher();
            orderLayout.addView(good_item);
        }
        //物流方式radioButton的添加
        com.cc.anjia.AppMain.smartHome.bean.ShippingMethod[] shippingMethods = orderDetail.getShippingMethods();
        // Radio buttons have no text; each method's name goes into textLayout at the same
        // position, keeping both lists in array order.
        if (shippingMethods != null && shippingMethods.length > 0) {
            for (com.cc.anjia.AppMain.smartHome.bean.ShippingMethod shippingMethod : shippingMethods) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.actiivty_radiobutton_item, null);
                shippingMethodGroup.addView(radioButton);
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.actiivty_textview_item, null);
                textView.setText(shippingMethod.getName());
                textLayout.addView(textView);
            }
        } else {
            shippingMethodLayout.setVisibility(View.GONE);
        }
        //各项金额的显示
        freightText.setText("￥" + orderDetail.getFreight());
        amountText.setText("￥" + orderDetail.getAmount());
        rewardPointText.setText(orderDetail.getRewardPoint() + "");
        exchangePointText.setText(orderDetail.getExchangePoint() + "");
        totalText.setText("￥" + orderDetail.getTotalPrice());
        totalVouchersText.setText(orderDetail.getTotalVouchers() + "");
        balanceText.setText("￥" + formatPrice(orderDetail.getBalance()));
        // Deducts the smaller of the items' voucher sum and the order's totalVouchers. Items 8
        // with order 5 deducts 5; items 3 with order 5 deducts 3.
        if (totalVoucher >= orderDetail.getTotalVouchers()) {
            totalGoodsPrice -= orderDetail.getTotalVouchers();
        } else {
            totalGoodsPrice -= totalVoucher;
        }

        // The amount shown as payable equals payAmount: the goods total after vouchers. Freight
        // and balance are not included.
        payAmount = totalGoodsPrice;
        payTotalText.setText("￥" + formatPrice(totalGoodsPrice));
        if (type.equals("noPricing")) {
            sureButton.setText("预支付");
        }
        // With no balance available, the balance checkbox is disabled.
        if (orderDetail.getBalance() == 0) {
            balanceCheckBox.setEnabled(false);
        }
    }

    //调起支付
    final void genTimeStamp() {
        // Marks the shared PayData singleton with pay type 3 before either payment flow starts.
        com.cc.anjia.Pay.PayData.getInstance().setPayType(3);
        String productMsg = "";
        com.cc.anjia.AppMain.smartHome.bean.OrderItem[] orderItems = orderDetail.getOrderItems();
        // Joins item names with a single backslash between them, so "A", "B", "C" becomes "A\B\C".
        for (int i = 0; i < orderItems.length; i++) {
            com.cc.anjia.AppMain.smartHome.bean.OrderItem orderItem = orderItems[i];
            if (i == orderItems.length - 1) {
                productMsg += orderItem.getName();
            } else {
                productMsg += orderItem.getName() + "\\";
            }

        }
        //调起支付宝支付
        if (alipayRadio.isChecked()) {
            com.cc.anjia.Pay.PayData.getInstance().setPrice(amount + "");
            Intent intent = new Intent(this, Activity_pay_alipay_Good.class);
            intent.putExtra("commodityName", productMsg);
            intent.putExtra("commodityInfo", productMsg);
            intent.putExtra("ordersn", orderSn);
            intent.putExtra("sn", sn);
            // The notify URL and priceType depend on type: "noPricing" gets its own URL and the
            // marker "noPricing", and the other types get "".
            if (type.equals("general") || type.equals("pricing")) {
                intent.putExtra("notify_url", ApiConstants.ALIPAY_NOTIFY_GOOD);
                priceType = "";
            } else if (type.equals("noPricing")) {
                intent.putExtra("notify_url", ApiConstants.ALIPAY_NOTIFY_NO_PRICING);
                priceType = "noPricing";
            }

            startActivity(intent);
            //调起微信支付
        } else if (wxpayRadio.isChecked()) {
            // Rounding converts yuan to whole fen despite floating error: 0.29 × 100 is 28.999…
            // and rounds to 29.
            com.cc.anjia.Pay.PayData.getInstance().setPrice(Math.round(amount * 100) + "");
            // These inherited fields are filled before PayOrderTask is started for the WeChat
            // flow.
            payType = "goodPay";
            this.paySn = sn;
            this.body = productMsg;
            this.outTradeNo = orderSn;
            if (type.equals("general") || type.equals("pricing")) {
                this.notifyUrl = ApiConstants.WXPAY_NOTIFY_GOOD;
                priceType = "";
            } else if (type.equals("noPricing")) {
                this.notifyUrl = ApiConstants.WXPAY_NOTIFY_NO_PRICING;
                priceType = "noPricing";
            }
            // The price in fen is sent. For example, 12.5 becomes "1250".
            totalFee = com.cc.anjia.Pay.PayData.getInstance().getPrice().split("\\.")[0];
            //预支付
            new PayOrderTask(activity).execute();
        }
        // The dialog is dismissed on both branches, and also when neither payment option is
        // checked.
        loadingDialog.dismiss();
    }

    private CheckBox balanceCheckBox;

    private void requestGoodInfo(long productId, int quantity, String action) {
        // Quantity and productId are sent as decimal strings; the "type" parameter is added only
        // for non-"general" types.
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("documentCode", documentCode);
        postParams.put("userName", userName);
        postParams.put("quantity", quantity + "");
        postParams.put("productId", productId + "");
        if (!type.equals("general")) {
            postParams.put("type", type);
        }
        // The response is handled by GoodInfoCallback, which is given this activity.
        HttpRequest.post(null, action, postParams, new GoodInfoCallback(this), null);

    }

    //向我的物流附近中填入地址信息
    private void showAddress(AddressBean addressBean) {
        userNameText.setText(addressBean.getName());
        phoneText.setText(addressBean.getPhone());
        // Shown as area, then a space, then the detailed address.
        addressText.setText(addressBean.getArea() + " " + addressBean.getDetailAddress());
        // Updating receiverId makes the next createOrder use the newly picked address.
        receiverId = addressBean.getId();
    }

    //生成订单
    private void createOrder(String action) {

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("documentCode", documentCode);
        postParams.put("userName", userName);
        postParams.put("receiverId", receiverId + "");
        // Order parameters are built from the state gathered on screen: receiver, balance flag,
        // and shipping or type.
        postParams.put("useBalance", useBalance + "");

        // The "general" type sends the checked shipping method id; the other types send their type
        // name instead.
        if (type.equals("general")) {
            postParams.put("shippingMethodId", shippingMethodId + "");
        } else {
            postParams.put("type", type);
        }
        if (!"".equals(paymentPluginIdValue)) {
            postParams.put("paymentPluginId", paymentPluginIdValue);
        }
        HttpRequest.post("createGenealOrder", action, postParams, new CreateOrderCallback(this), null);

    }
}
