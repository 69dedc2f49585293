/*
 * Shows the detail of one order and lets the user pay for it, cancel it or open a complaint about
 * it. onCreate binds the views, shows the loading indicator and calls loadOrderDetail, which posts
 * documentCode, userName and orderId to the order detail URL. showOrder fills the text fields,
 * rebuilds one row per order item and uses type, status, amounts and expiry to choose which bottom
 * buttons appear. onClick, onKeyDown and onActivityResult share the order and resultChanged
 * fields. When the complaint screen returns OK, the detail is reloaded and back navigation hands
 * the new status to the calling list. The static access methods let other classes in the package
 * call the private loading, display and payment steps.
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
import com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder.Activity_pay_alipay_Good;
import com.cc.anjia.AppMain.smartHome.bean.OrderBean;
import com.cc.anjia.AppMain.smartHome.bean.OrderItem;
import com.cc.anjia.Pay.PayManager;
import com.cc.anjia.PublicClass.ActivityLauncher;
import com.cc.anjia.PublicClass.ActivityStarter;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.presenter.AddressPresenter;
import com.cc.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class MyOrderDetailActivity extends BaseActivity {
	MyOrderDetailActivity activity;
	
	private TextView descText,title1;
	private LinearLayout leftLayout;
	
	private LinearLayout backSuper;		//返回
	private TextView status,createDate,paymentMethodName,shippingMethodName;
	private TextView amount,amountPayable,rewardPoint,promotionNames,memo,consignee,address,zipCode,phone,pay,cancel,sn;
	private TextView voucher,balance;

	private LinearLayout orderItemLayout,layoutBottom;
	/**
	 * Both values are fixed in onCreate and sent unchanged with every detail and cancel request.
	 */
	private String documentCode,userName;
	private String orderId;
	/**
	 * Read from the "from" extra and compared on back navigation to decide whether to return a
	 * result or start the order list.
	 */
	private String source;
	AddressPresenter loadingHelper;
	/**
	 * Becomes true only when request 400 comes back with RESULT_OK, so back navigation reports a
	 * status change only after the order really was reloaded.
	 */
	boolean resultChanged = false;
	OrderBean order;
	

	@Override
	public int getMenuResId() {
		return 0;
	}

	@Override
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void onSetViewParameter(View rootView) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail);
		activity = this;
		descText = (TextView) findViewById(R.id.descText);
		title1 = (TextView) findViewById(R.id.title1);
		leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
		
		descText.setVisibility(View.VISIBLE);
		descText.setText("");
		backSuper = (LinearLayout) findViewById(R.id.back_super);
		backSuper.setOnClickListener(MyOrderDetailActivity.this);
		status = (TextView) findViewById(R.id.tv_status);
		createDate = (TextView) findViewById(R.id.tv_createDate);
		paymentMethodName = (TextView) findViewById(R.id.tv_paymentMethodName);
		shippingMethodName = (TextView) findViewById(R.id.tv_shippingMethodName);
		amount = (TextView) findViewById(R.id.tv_amount);
		amountPayable = (TextView) findViewById(R.id.tv_amountPayable);
		rewardPoint = (TextView) findViewById(R.id.tv_rewardPoint);
		promotionNames = (TextView) findViewById(R.id.tv_promotionNames);
		memo = (TextView) findViewById(R.id.tv_memo);
		consignee = (TextView) findViewById(R.id.tv_consignee);
		address = (TextView) findViewById(R.id.tv_address);
		zipCode = (TextView) findViewById(R.id.tv_zipCode);
		phone = (TextView) findViewById(R.id.tv_phone);
		pay = (TextView) findViewById(R.id.tv_pay);
		cancel = (TextView) findViewById(R.id.tv_cancel);
		sn = (TextView) findViewById(R.id.tv_sn);
		voucher = (TextView) findViewById(R.id.tv_voucher);
		balance = (TextView) findViewById(R.id.tv_balance);
		orderItemLayout = (LinearLayout) findViewById(R.id.orderItemLayout);
		layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
		pay.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		documentCode = "123456";
		userName = "aaaaa";
		orderId = getIntent().getStringExtra("");
		source = getIntent().getStringExtra("from");
		loadingHelper = new AddressPresenter();
		// The loading indicator is shown before the request starts. Each later reload path shows
		// it again before calling loadOrderDetail or cancelOrder.
		loadingHelper.show(activity);
		loadOrderDetail(documentCode, userName);
	}
	
	/**
	 * Copies every field of the order into its view, then decides button visibility. It has to run
	 * again after each reload, because all of its content comes from the order passed in.
	 */
	private void showOrder(OrderBean order){
    	sn.setText(order.getSn());
    	// For "noPricing" orders the visible status comes from the others-status name, and for
    	// every other type from the main status name.
    	if(order.getType().equals("noPricing")){
    		status.setText(order.getOthersStatusName());
    	}else{
    		status.setText(order.getStatusName());
    	}
    	createDate.setText(order.getCreateDate());
    	paymentMethodName.setText(order.getPaymentMethodName());
    	shippingMethodName.setText(order.getShippingMethodName());
    	// Numbers are concatenated with "" so that setText receives a CharSequence. Passing an int
    	// would make setText treat it as a string resource id.
    	amount.setText(order.getAmount() + "");
    	amountPayable.setText(order.getAmountPayable() + "");
    	rewardPoint.setText(order.getRewardPoint() + "");
    	promotionNames.setText(order.getPromotionNames());
    	memo.setText(order.getMemo());
    	voucher.setText(order.getVoucher() + "");
    	balance.setText(order.getBalance() + "");
    	consignee.setText(order.getConsignee());
    	address.setText(order.getAddress());
    	zipCode.setText(order.getZipCode());
    	phone.setText(order.getPhone());
    	// Clearing first keeps a reload from adding a second copy of every item row.
    	orderItemLayout.removeAllViews();
    	for(OrderItem item : order.getOrderItems()){
    		LayoutInflater mInflater = LayoutInflater.from(activity);
			// The row is inflated without a parent and is only attached by addView below.
			View view = mInflater.inflate(R.layout.activity_my_order_detail_item, null);
			TextView tv_sn = (TextView) view.findViewById(R.id.tv_sn);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
			TextView tv_subtotal = (TextView) view.findViewById(R.id.tv_subtotal);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_sn.setText(item.getSn());
			tv_name.setText(item.getName());
			tv_price.setText(item.getPrice() + "");
			tv_quantity.setText(item.getQuantity() + "");
			tv_subtotal.setText(item.getSubtotal() + "");
			orderItemLayout.addView(view);
    	}
    	
    	// An expired order never shows the bottom bar, whatever its type or status.
    	if(!order.isExpired()){
    		//根据状态判断
			String status = order.getStatus();  //上部状态
			String others = order.getOthersStatus();//下部状态
			String type = order.getType();//订单类型
			if (type.equals("general") || type.equals("pricing")) {
				// For example, a "general" order with amountPayable 12.5 and status
				// "pendingPayment" shows both pay and cancel. The same order in any other status
				// shows only pay.
				if(order.getAmountPayable()>0){
					layoutBottom.setVisibility(View.VISIBLE);
					pay.setVisibility(View.VISIBLE);
					if(order.getStatus().equals("pendingPayment")){
						cancel.setVisibility(View.VISIBLE);
					}
				}else{
					// With nothing left to pay, a "delivered" order hides pay and shows only the
					// cancel button, which here triggers the delivered request in onClick.
					if(status.equals("delivered")){
						layoutBottom.setVisibility(View.VISIBLE);
						pay.setVisibility(View.GONE);
						cancel.setVisibility(View.VISIBLE);
						cancel.setText("");
					}else if(status.equals("canceled") || status.equals("denied") || status.equals("failed") || status.equals("completed")){
						layoutBottom.setVisibility(View.INVISIBLE);
					}else if(status.equals("received")){
						layoutBottom.setVisibility(View.INVISIBLE);
					}
				}
			} else if (type.equals("noPricing")) {
				// "noPricing" orders are judged by amount rather than amountPayable, and an amount
				// of zero or less hides the bar.
				if(order.getAmount()>0){
					layoutBottom.setVisibility(View.VISIBLE);
					if (others.equals("bizprice")) {
						cancel.setVisibility(View.VISIBLE);
						pay.setVisibility(View.VISIBLE);
					}
					if (others.equals("payment")
							|| others.equals("submit")) {
						cancel.setVisibility(View.VISIBLE);
					}
					// These checks run last, so "cancel" and "userpayment" hide the bar even
					// though it was made visible just above.
					if (others.equals("cancel")
							|| others.equals("userpayment")) {
						layoutBottom.setVisibility(View.INVISIBLE);
					}
				}else{
					layoutBottom.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			layoutBottom.setVisibility(View.INVISIBLE);
		}
    	// Only orders that are not "pendingPayment" get a click listener on leftLayout, which
    	// opens the complaint screen from onClick.
    	if(!order.getStatus().equals("pendingPayment")){
			title1.setText("");
			leftLayout.setOnClickListener(this);
		}
    }
	
	/**
	 * The request is tagged "getOrderDetail". The answer is handled by GetOrderDetailCallback,
	 * which holds this activity.
	 */
	private void loadOrderDetail(String documentCode, String userName) {
		String url2 = ApiConstants.ORDER_DETAIL_URL;
		Map<String, String> params2 = new HashMap<String, String>();
		params2.put("documentCode", documentCode);
		params2.put("userName", userName);
		params2.put("", orderId);
		HttpRequest.request("getOrderDetail", url2, params2, new GetOrderDetailCallback(this), null);
	}

	/**
	 * The back key always finishes this screen and is always consumed. Every other key is passed
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Because of short-circuit evaluation, source is only read once resultChanged is true.
			if(resultChanged && source.equals("MyOrderActivity")){
				Intent intent2 = new Intent();
				Bundle bundle = new Bundle();
				// The keys are crossed: "status" carries the status name and "status1" the status
				// code, while "othersStatus" carries the code and "othersStatus1" the name.
				bundle.putString("status", order.getStatusName());
				bundle.putString("status1", order.getStatus());
				bundle.putString("othersStatus", order.getOthersStatus());
				bundle.putString("othersStatus1", order.getOthersStatusName());
				intent2.putExtras(bundle);
				setResult(RESULT_OK, intent2);
			}else if(resultChanged && source.equals("PayInfoConfirmationActivity")){
				ActivityStarter.start(this, new Intent(this, MyOrderActivity.class));
			}else{
				ActivityStarter.start(this, new Intent(this, MyOrderActivity.class));
			}
			finish();
			isConsumed = true;
		}else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}	

	/**
	 * Dispatches the back arrow, cancel, pay and complaint clicks. Every branch except back reads
	 * the order loaded by the detail request.
	 */
	@Override
	public void onClick(View view) {
		// order is null until the detail request has answered.
		String type = order == null ? null : order.getType();
		switch (view.getId()) {
		case R.id.back_super:
			if(resultChanged && source.equals("MyOrderActivity")){
				Intent intent2 = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("status", order.getStatusName());
				bundle.putString("status1", order.getStatus());
				bundle.putString("othersStatus", order.getOthersStatus());
				bundle.putString("othersStatus1", order.getOthersStatusName());
				intent2.putExtras(bundle);
				setResult(RESULT_OK, intent2);
			}else if(resultChanged && source.equals("PayInfoConfirmationActivity")){
				ActivityStarter.start(activity, new Intent(activity, MyOrderActivity.class));
			}else{
				ActivityStarter.start(activity, new Intent(activity, MyOrderActivity.class));
			}
			finish();
			break;
		case R.id.tv_cancel:
			// A "noPricing" cancel opens the complaint screen for request code 400, which
			// onActivityResult answers by reloading the order.
			if(type.equals("noPricing")){
				Intent intent = new Intent(this, OrderComplainActivity.class);
				intent.putExtra("", orderId);
				intent.putExtra("type", type);
				startActivityForResult(intent, 400);
				break;
			}
			// A delivered order sends the delivered request that matches its type, "general" or
			// "pricing".
			if(order.getStatus().equals("delivered")){
				loadingHelper.show(activity);
				if (type.equals("general")) {
					cancelOrder(documentCode, userName, ApiConstants.GENERAL_DELIVERED_URL);
				} else if (type.equals("pricing")) {
					cancelOrder(documentCode, userName, ApiConstants.PRICING_DELIVERED_URL);
				}
			}else{
				// Otherwise the cancel request is sent only for a pending-payment order that still
				// has an amount to pay, matching the case where showOrder made cancel visible.
				if(order.getAmountPayable()>0 && order.getStatus().equals("pendingPayment")){
					loadingHelper.show(activity);
					if (type.equals("general")) {
						cancelOrder(documentCode, userName, ApiConstants.GENERAL_PENDING_PAYMENT_URL);
					} else if (type.equals("pricing")) {
						cancelOrder(documentCode, userName, ApiConstants.PRICING_PENDING_PAYMENT_URL);
					}
				}
			}
			break;
		case R.id.tv_pay:
			// The pay-again screen receives the order id, the order type and the others-status
			// name.
			Intent intent = new Intent(this, MyOrderPayAgainActivity.class);
			intent.putExtra("", orderId);
			intent.putExtra("type", order.getType());
			intent.putExtra("status", order.getOthersStatusName());
			ActivityStarter.start(this, intent);
			break;
		case R.id.leftLayout:
			Intent intent2 = new Intent(this, OrderComplainActivity.class);
			intent2.putExtra("", orderId);
			startActivity(intent2);
			break;
		default:break;
		}
		
	}

	/**
	 * Sends the same three parameters as the detail request to the given URL. CancelOrderCallback
	 * also receives documentCode and userName.
	 */
	private void cancelOrder(String documentCode, String userName, String api) {
		Map<String, String> params2 = new HashMap<String, String>();
		params2.put("documentCode", documentCode);
		params2.put("userName", userName);
		params2.put("", orderId);
		HttpRequest.request("cancelOrder", api, params2, new CancelOrderCallback(this, documentCode, userName), null);
	}
	
	/**
	 * Sets pay type 3 and the order code on the shared PayManager before it launches the payment
	 * screen. The joined item names are passed as both the commodity name and the commodity info.
	 */
	private void startPayment(String code) {
		String length = "" + order.getOrderItems() + "";
		PayManager.getInstance().setPayType(3);
		PayManager.getInstance().setOrderCode(code + "");
		OrderItem[] array = order.getOrderItems();
		String goodsName = "";
		// The names are joined with a single backslash and none after the last one, so items "A",
		// "B" and "C" give "A\B\C". An empty item array gives "".
		for(int i = 0; i < array.length; i++){
			OrderItem item = array[i];
			if(i == array.length - 1){
				goodsName += item.getName();
			}else {
				goodsName += item.getName() + "\\";
			}
		}
		Intent intent = new Intent(activity, Activity_pay_alipay_Good.class);
		intent.putExtra("commodityName", goodsName);
		intent.putExtra("commodityInfo", goodsName);
		ActivityLauncher.launch(activity, intent, length, getPageTag());
	}

	// Static accessors used by the request callback classes of this package
	static void access$200(MyOrderDetailActivity activity, String code) {
		activity.startPayment(code);
	}

	static void access$300(MyOrderDetailActivity activity, String documentCode, String userName) {
		activity.loadOrderDetail(documentCode, userName);
	}

	static void access$600(MyOrderDetailActivity activity, OrderBean order) {
		activity.showOrder(order);
	}
	
	/**
	 * Only a RESULT_OK answer to request 400 has any effect. It marks the result as changed and
	 * reloads the order so the new status is shown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 400:
				loadingHelper.show(activity);
				resultChanged = true;
				loadOrderDetail(documentCode, userName);
				break;
			}
		}
		
	}

}
