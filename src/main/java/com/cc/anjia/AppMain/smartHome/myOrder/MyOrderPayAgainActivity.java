/*
 * Lets the user pay again for an unpaid order. onCreate reads the order sn and type from the
 * intent, shows a loading indicator and requests the order detail from a URL picked by type. The
 * pay button then posts a pay-again request carrying the chosen payment plugin. genNonceStr starts
 * either the Alipay activity or a WeChat PayOrderTask by filling fields inherited from the WeChat
 * pay activity, and genTimeStamp writes the status and amounts to the views. The type string
 * ("general", "pricing" or "noPricing") selects URLs, request fields and notify URLs throughout,
 * so payType must be non-null before any of these methods run.
 */
package com.cc.anjia.AppMain.smartHome.myOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder.Activity_pay_alipay_Good;
import com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder.Activity_pay_weixin_Good;
import com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder.PayOrderTask;
import com.cc.anjia.AppMain.smartHome.bean.OrderBean;
import com.cc.anjia.AppMain.smartHome.bean.OrderItem;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.Pay.PayManager;
import com.cc.anjia.presenter.AddressPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单再次支付
 */
public class MyOrderPayAgainActivity extends Activity_pay_weixin_Good {

	private LinearLayout backLayout;

	private TextView statusText;
	private TextView snText;
	private TextView priceText;
	private TextView shippingText;
	private Button payButton;
	String sn;
	/**
	 * totalAmount feeds both payment gateways and the price labels, and a balanceAmount of exactly
	 * zero hides the balance row in genTimeStamp.
	 */
	double totalAmount,balanceAmount,extraFee,refundAmount;
	String orderSn;
	private String status;
	String payType;
	OrderBean orderDetail;


	private RadioGroup paymentGroup;
	private RadioButton alipayButton,wxPayButton,balanceButton;
	/**
	 * Stays empty until a pay tap picks Alipay or WeChat; for general and pricing orders an empty
	 * value leaves the field out of the request.
	 */
	private String paymentPluginId = "";
	/**
	 * 1 means pay partly from balance; it starts at 1, follows the balance checkbox, and is sent
	 * only for noPricing orders.
	 */
	int useBalance = 1;
	private String documentCode;
	private String userName;
	private CheckBox balanceCheckBox;
	private LinearLayout balanceLayout;
	private TextView balanceText;
	TextView netPayText;
	MyOrderPayAgainActivity activity;
	AddressPresenter loadingHelper;

	/**
	 * Rounds to two decimals for display, e.g. 12.5 gives "12.50" and 3.456 gives "3.46".
	 */
	private String formatPrice(double d){
		return String.format("%.2f", d);
	}
	/**
	 * Also overwrites payType with the server's type, so later branches follow the fetched order
	 * rather than the intent extra.
	 */
	private void showOrderDetail(OrderBean data){
		payType = data.getType();
		statusText.setText(data.getStatus());
		shippingText.setText(data.getShippingMethod());
		priceText.setText("￥" + formatPrice(data.getAmount()));
		snText.setText(data.getSn());
	}


	/**
	 * 获取订单详情
	 * 通过用户编号、用户名、订单号获取详情
	 * @param documentCode
	 * @param username
	 * @param serviceAction
	 */
	private void fetchOrderDetail(String documentCode,String username,String serviceAction){
		// The order is identified by the sn field, not by a parameter, so onCreate must read sn
		// from the intent before this runs.
		Map<String, String> param = new HashMap<String, String>();
		param.put("documentCode", documentCode);
		param.put("userName", username);
		param.put("sn", sn);
		HttpRequest.post("getOrderDetail", serviceAction, param, new OrderDetailListener(this),null);
	}


	/**
	 * 对待支付的订单进行支付
	 * 用户编号、用户名、订单编号
	 * @param documentCode
	 * @param username
	 * @param serviceAction
	 */
	private void submitPayAgain(String documentCode,String username,String serviceAction){
		Map<String, String> param = new HashMap<String, String>();
		param.put("documentCode", documentCode);
		param.put("userName", username);
		param.put("sn", sn);
		// General and pricing orders send the plugin only when one was chosen; noPricing orders
		// always send it, possibly empty, plus useBalance; any other type sends neither.
		if(payType.equals("general")||payType.equals("pricing")){
			if(!"".equals(paymentPluginId)){
				param.put("paymentPluginId", paymentPluginId);
			}
		}else if(payType.equals("noPricing")){
			param.put("paymentPluginId", paymentPluginId);
			param.put("useBalance", useBalance+"");
		}

		// The reply is handled by a PayAgainListener bound to this activity.
		HttpRequest.post("UserOrderPayAgain", serviceAction, param, new PayAgainListener(this),null);
	}


	/**
	 * 按选择的支付方式发起支付
	 */
	final void genNonceStr() {
		// The shared PayManager is set to pay type 3 before either gateway is chosen.
		PayManager.getInstance().setPayType(3);
		String commodityName = "";
		OrderItem[] orderItems = orderDetail.getItems();
		// Joins item names with a single backslash and no trailing separator, e.g. "Lamp" and
		// "Switch" give "Lamp\Switch"; an empty item array gives "".
		for (int i = 0; i < orderItems.length; i++) {
			OrderItem orderItem = orderItems[i];
			if(i==orderItems.length-1){
				commodityName += orderItem.getName();
			}else {
				commodityName += orderItem.getName()+"\\";
			}
		}
		if(alipayButton.isChecked()){//支付宝
			// Alipay receives the amount in yuan as plain String.valueOf text, e.g. 12.5 gives
			// "12.5".
			PayManager.getInstance().setTotalFee(new StringBuilder(String.valueOf(totalAmount)).toString());
			Intent intent=new Intent(this, Activity_pay_alipay_Good.class);
			intent.putExtra("commodityName", commodityName);
			intent.putExtra("commodityInfo", commodityName);
			intent.putExtra("ordersn", orderSn);
			intent.putExtra("sn", sn);
			if(payType.equals("general")||payType.equals("pricing")){
				intent.putExtra("notify_url", ApiConstants.GOODS_ALIPAY_NOTIFY_URL);
				extraInfo = "";
			}else if(payType.equals("noPricing")){
				intent.putExtra("notify_url", ApiConstants.NO_PRICING_ALIPAY_NOTIFY_URL);
				extraInfo = "";
			}
			// When the balance button is the checked one, neither branch runs and no payment
			// screen is started.
			startActivity(intent);
		}else if(wxPayButton.isChecked()){//微信
			// WeChat gets the total times 100, rounded to whole fen, so 12.5 becomes "1250.0", which is cut to "1250"
			// below.
			PayManager.getInstance().setTotalFee(new StringBuilder(String.valueOf((double)Math.round(totalAmount*100))).toString());
			// These inherited fields are what PayOrderTask reads when it is executed below.
			payCategory = "goodPay";
			// 商品Id，sn
			goodsId = sn;
			body = commodityName;
			outTradeNo = orderSn;

			if(payType.equals("general")||payType.equals("pricing")){
				notifyUrl = ApiConstants.GOODS_WECHAT_NOTIFY_URL;
				extraInfo = "";
			}else if(payType.equals("noPricing")){
				notifyUrl = ApiConstants.NO_PRICING_WECHAT_NOTIFY_URL;
				extraInfo = "";
			}
			// Keeps only the digits before the decimal point of the fee stored above.
			totalFee = PayManager.getInstance().getTotalFee().split("\\.")[0];
			new PayOrderTask(this).execute();
		}
	}

	/**
	 * 显示订单信息
	 */
	final void genTimeStamp() {
		// status is only read from the intent on the noPricing path, so on other paths it is null
		// here.
		statusText.setText(status);
		priceText.setText("￥" + formatPrice(totalAmount));
		netPayText.setText("￥" + formatPrice(totalAmount));
		balanceText.setText("￥" + formatPrice(balanceAmount));
		snText.setText(sn);
		if(balanceAmount==0){
			balanceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取布局ID
	 */
	@Override
	public int getLayoutId() {
		// Returns 0 because onCreate sets the layout itself with setContentView.
		return 0;
	}
	/**
	 * 获取title的ID
	 */
	@Override
	public int getTitleId() {
		return 0;
	}
	@Override
	public void onSetViewParameter(View view) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_payagain);
		activity = this;
		// titleView is a field inherited from the parent pay activity.
		titleView = (TextView) findViewById(R.id.descText);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("订单支付");

		backLayout = (LinearLayout) findViewById(R.id.back_super);
		backLayout.setOnClickListener(this);

		balanceLayout = (LinearLayout)findViewById(R.id.balanceLayout);
		statusText = (TextView) findViewById(R.id.tv_status);
		snText = (TextView) findViewById(R.id.tv_sn);
		priceText = (TextView) findViewById(R.id.tv_price);
		balanceText = (TextView) findViewById(R.id.balanceTv1);
		netPayText = (TextView) findViewById(R.id.netPayTv);
		shippingText = (TextView) findViewById(R.id.tv_shippingMethod);

		payButton = (Button)findViewById(R.id.bt_payAgain);
		payButton.setOnClickListener(this);
		paymentGroup = (RadioGroup)findViewById(R.id.rg_payment);
		// The first child of the payment group is checked by default; which payment method that is
		// depends on the layout order.
		RadioButton defaultButton = (RadioButton)paymentGroup.getChildAt(0);
		defaultButton.setChecked(true);
		alipayButton = (RadioButton)findViewById(R.id.rb_alipay);
		wxPayButton = (RadioButton)findViewById(R.id.rb_wxpay);
		balanceButton = (RadioButton)findViewById(R.id.rb_balance);
		balanceCheckBox = (CheckBox)findViewById(R.id.balanceCb);
		balanceCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				if(isCheck){
					useBalance = 1;
				}else {
					useBalance = 0;
				}
			}
		});
		documentCode = "123456";
		userName = "aaaaa";

		sn = getIntent().getStringExtra("sn");
		payType = getIntent().getStringExtra("type");
		loadingHelper = new AddressPresenter();
		loadingHelper.showLoading(activity);
		// noPricing orders also take the status from the intent and orderDetail from MyApp's
		// shared order bean, which genNonceStr reads item names from; other types hide the balance
		// row.
		if(payType.equals("noPricing")){
			String serviceAction = ApiConstants.NO_PRICING_ORDER_DETAIL_URL;
			fetchOrderDetail(documentCode,userName, serviceAction);
			status = getIntent().getStringExtra("status");
			orderDetail = MyApp.getInstance().getOrderBean();
		}else{
			balanceLayout.setVisibility(View.GONE);
			String serviceAction = ApiConstants.ORDER_DETAIL_URL;
			fetchOrderDetail(documentCode,userName, serviceAction);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_super:
			finish();
			break;
		case R.id.bt_payAgain:	//点击立即支付之后的操作
		{
			String serviceAction="";
			loadingHelper.showLoading(activity);
			if(alipayButton.isChecked()){
				// Choosing balance leaves paymentPluginId unchanged, which is empty unless an
				// earlier tap set it.
				paymentPluginId = "alipayDirectPaymentPlugin";
			}else if(wxPayButton.isChecked()){
				paymentPluginId = "wechatWapPaymentPlugin";
			}else if(balanceButton.isChecked()){
			}
			// For any other type serviceAction stays empty when it is posted.
			if(payType.equals("general")||payType.equals("pricing")){
				//支付之前
				serviceAction = ApiConstants.ORDER_PAY_AGAIN_URL;
			}else if(payType.equals("noPricing")){
				serviceAction = ApiConstants.NO_PRICING_ORDER_PAY_AGAIN_URL;
			}

			submitPayAgain(documentCode,userName, serviceAction);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the parent; no result is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
