/*
 * Lets the user pay an existing order again. onCreate reads the order's extras and the logged-in
 * user, then makes two requests at once: the server's pay info (balance and amount payable), and
 * the presenter's pay setting, which says whether WeChat and Alipay are enabled. The pay button
 * picks a payment plugin and calls UserOrderPayAgain. Its response either closes out an order with
 * nothing left to pay or calls payAction. payAction opens the Alipay activity or starts the
 * inherited WeChat prepay task. The steps share state through fields such as amountPayable,
 * balance, sn, ordersn, type and the two channel flags.
 */
package com.pellevex.anjia.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenter;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.market.dto.OrderDetail;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.BaiDuMapUtil;
import com.pellevex.anjia.market.util.Pay_Manager;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.AlertDialog;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderPayAgainActivity extends Activity_pay_weixin_Good implements OnClickListener, PaySettingView {

	/**
	 * Copied from UserData in onCreate and sent as "documentCode" with every request.
	 */
	private String documentCode;
	/**
	 * Gets the value of sn just before the WeChat prepay task starts.
	 */
	private String SN = "";
	/**
	 * Order serial from the "sn" extra; the repay response replaces it with the server's "sn".
	 */
	private String sn;
	/**
	 * Set only by a successful repay response and used as the trade number for both channels, so
	 * it is null before that.
	 */
	private String ordersn;
	private String userName;
	private TextView tv_sn;
	private TextView tv_price;
	private LinearLayout head_title_panel;
	private MyOrderPayAgainActivity instance;
	private Button bt_payAgain;
	private RadioGroup rg_payment;
    
	/**
	 * Set from the pay-info response, then overwritten by the repay response; payAction charges
	 * this value.
	 */
	private double amountPayable;
	private double balance;
	private String type;
	/**
	 * Net amount shown in netPayTv. It is reduced by the balance while balanceCb is checked.
	 */
	private double PayTotalPrice;
	/**
	 * Full amount saved so unchecking the balance box can restore PayTotalPrice.
	 */
	private double PayTempTotalPrice;
	private TextView tv_status;
	private TextView tv_productName;
	private TextView tv_productNameTag;
	private String statusCH;
	private TextView title0_super;
	private TextView descText;
	private ImageView right_icon;
	private String statusEN;
	private String status;
	String commodityNameStr;
	private String productName;
	private TextView balanceTv1;
	private DialogAsyncTask dialog;
	private AnimCheckBox rb_alipay;
	private AnimCheckBox rb_wxpay;
	private RadioButton rb_balance;
	/**
	 * Sent as "useBalance": 0 while balanceCb is checked, 1 otherwise (the default).
	 */
	private int useBalance = 1;
	private LinearLayout balanceLayout;
	private TextView netPayTv;
	/**
	 * Filled by getPaySettingSuccess. While false, payAction refuses the matching channel with an
	 * error toast, including before the presenter has answered.
	 */
	private boolean isSelectAli;
	private boolean isSelectWx;
	/**
	 * Empty until the pay button picks a plugin. UserOrderPayAgain omits plugin and balance for
	 * general/pricing orders while it is empty.
	 */
	private String paymentPluginId = "";
	private CheckBox balanceCb;
	private PaySettingPresenter paySettingPresenter;
	private String orderType = "";
	private String WXPayType ="";
	private RelativeLayout rl_ck_wxpay, rl_ck_alipay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_payagain);
		instance=this;
		AxdApplication.getInstance().setAgainActivity(instance);
		descText = (TextView) findViewById(R.id.descText);
		title0_super = (TextView) findViewById(R.id.title0_super);
		descText.setVisibility(View.VISIBLE);
		descText.setText("返回");	
		title0_super = (TextView) findViewById(R.id.title0_super);
		title0_super.setText("支付");
	
		right_icon=(ImageView) findViewById(R.id.right_icon);
		right_icon.setVisibility(View.GONE);
		head_title_panel = (LinearLayout) findViewById(R.id.back_super);
		head_title_panel.setOnClickListener(this);
		balanceLayout = (LinearLayout)findViewById(R.id.balanceLayout);

		// The progress dialog stays up until the presenter calls getPaySettingSuccess or
		// getPaySettingFailure, which both dismiss it.
		paySettingPresenter = new PaySettingPresenterImpl(this);
		showProgressDialog("请稍候...");
		paySettingPresenter.getPaySetting("PELLEVEX", null);

		tv_status=(TextView) findViewById(R.id.tv_status);
		tv_sn = (TextView) findViewById(R.id.tv_sn);
		tv_price = (TextView) findViewById(R.id.tv_price);
		balanceTv1 = (TextView)findViewById(R.id.balanceTv1);
		netPayTv = (TextView)findViewById(R.id.netPayTv);
		tv_productNameTag=(TextView) findViewById(R.id.tv_productNameTag);
		tv_productName=(TextView) findViewById(R.id.tv_productName);
		bt_payAgain=(Button) findViewById(R.id.bt_payAgain);//再次支付
		bt_payAgain.setOnClickListener(this);

		if(rg_payment != null)
			((RadioButton)rg_payment.getChildAt(0)).setChecked(true);
		rb_alipay = (AnimCheckBox)findViewById(R.id.rb_alipay);//支付宝支付
		rb_wxpay = (AnimCheckBox)findViewById(R.id.rb_wxpay);
		rl_ck_wxpay = (RelativeLayout) findViewById(R.id.rl_ck_wxpay);
		rl_ck_alipay = (RelativeLayout) findViewById(R.id.rl_ck_alipay);
		// Each row toggles its checkbox, so a tap anywhere in the row selects the channel.
		rl_ck_wxpay.setOnClickListener(new OnClickListener() {  //分别给布局设置监听事件
			@Override
			public void onClick(View v) {
				rb_wxpay.setChecked(!rb_wxpay.isChecked()); //点击布局的时候，	CheckBox 相应的的 状态		
			}
		});
		rl_ck_alipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rb_alipay.setChecked(!rb_alipay.isChecked());				
			}
		});
		balanceCb = (CheckBox)findViewById(R.id.balanceCb);
		balanceCb.setChecked(false);
		// Example: amountPayable 50 and balance 20 give 50 − 20 = 30, shown as "￥30.00". With
		// balance 60 (≥ 50) it shows 0. Unchecking restores 50 from PayTempTotalPrice.
		balanceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					useBalance = 0;
					if (balance >= amountPayable){
						PayTotalPrice = 0;
					}else {
						PayTotalPrice = PayTotalPrice - balance;
					}
					netPayTv.setText("￥"+format(PayTotalPrice));
				}else {
					useBalance = 1;
					PayTotalPrice = PayTempTotalPrice;
					netPayTv.setText("￥"+format(PayTotalPrice));
				}
			}
		});
		// Checking one channel clears the other. Unchecking never checks the other, so both can
		// end up clear, and the pay button then asks for a method.
		rb_alipay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
			@Override
			public void onChange(boolean checked) {
				if(checked){
					rb_wxpay.setChecked(false);
				}
			}
		});
		rb_wxpay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
			@Override
			public void onChange(boolean checked) {
				if(checked){
					rb_alipay.setChecked(false);
				}
			}
		});

		// The intent must carry a "type" extra; type.equals is called on it below without a null
		// check.
		status=getIntent().getStringExtra("status");
		documentCode= UserData.getObject().documentCode;
		userName= UserData.getObject().account;
		sn=getIntent().getStringExtra("sn");
		type=getIntent().getStringExtra("type");
		statusCH=getIntent().getStringExtra("statusCH");
		productName=getIntent().getStringExtra("productName");
		dialog = new DialogAsyncTask(instance);
		// The loading dialog is closed by getOrderDetail's response or failure callback.
		dialog.showMyDialog(instance);
		// Priced orders share one pay-info endpoint. noPricing orders use their own and also read
		// statusEN, which onClick and the repay response compare later.
		if (!type.equals("noPricing")) {
			if ("general".equals(type)) {
				getOrderDetail(documentCode,userName, "https://admin.shop.example/ws/order/general/getPayInfo.jhtml");
			}else{
				getOrderDetail(documentCode,userName, "https://admin.shop.example/ws/order/general/getPayInfo.jhtml");
			}
		} else {
			statusEN=getIntent().getStringExtra("statusEN");
			String url = "https://admin.shop.example/ws/order/noPricing/getPayInfo.jhtml";
			getOrderDetail(documentCode,userName,url);
		}
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_super:
				finish();
				break;
			// Pay flow: choose the plugin from the checked box, choose the check URL from type
			// (and statusEN for noPricing), show loading, then send the repay request. A type
			// outside the three known values leaves url empty.
			case R.id.bt_payAgain:
				//点击支付
					String url ="";
					if (rb_alipay.isChecked()) { //支付宝支付
						paymentPluginId = "alipayDirectPaymentPlugin";
					} else if (rb_wxpay.isChecked()) {//微信支付
						paymentPluginId = "wechatWapPaymentPlugin";
					} else {
						showToast("请选择支付方式");
						return;
					}
					// 按订单类型选择请求地址
					if (type.equals("general") || type.equals("pricing")) {
						if (type.equals("pricing")){
							 url = "https://admin.shop.example/ws/order/general/checkOrderPrice.jhtml";
						}else{
							url = "https://admin.shop.example/ws/order/general/checkOrderPrice.jhtml";
						}
					} else if (type.equals("noPricing")) {

						// A noPricing order still at "submit" goes through the shared price check;
						// any other status uses the second-payment endpoint.
						if (statusEN.equals("submit")){
							url =   "https://admin.shop.example/ws/order/general/checkOrderPrice.jhtml";

						}else{
							url = "https://admin.shop.example/ws/order/noPricing/twopayNopriceOrder.jhtml";
						}
					}
					//弹出loading
					dialog.showMyDialog(instance);
					UserOrderPayAgain(documentCode,userName,url);
				break;
			default:
				break;
		}
	}

	private void payAction(){
        // Runs only from a repay response with a nonzero amount, or from showUserDialog2's cancel
        // button. Either way, ordersn and amountPayable come from the latest server reply.
        Pay_Manager.getObject().setPayMode(3);
        commodityNameStr = productName;
		if(rb_alipay.isChecked()) {
			// Alipay takes the plain decimal string, e.g. 12.5 becomes "12.5", copied into the
			// inherited price field that filterPay signs.
			Pay_Manager.getObject().setPayMenoy(amountPayable+"");
			price = Pay_Manager.getObject().getPayMenoy();
			if (!isSelectAli){
				showToast("支付参数错误，请稍后再试");
				return;
			}
			filterPay();
			Intent intent2 = new Intent(MyOrderPayAgainActivity.this, Activity_pay_alipay_Good.class);
			intent2.putExtra("commodityName",commodityNameStr);
			intent2.putExtra("commodityInfo",commodityNameStr);
			intent2.putExtra("ordersn",ordersn);
			intent2.putExtra("sn",sn);
			// The notify URL extra depends on type; for any other type no notify_url extra is
			// added.
			if(type.equals("general") || type.equals("pricing")) {
				intent2.putExtra("notify_url","https://admin.shop.example/ws/payment/plugin_notify/alipayDirectPaymentPlugin/notify.jhtml");
				orderType ="";
			}else if(type.equals("noPricing")){
				intent2.putExtra("notify_url","https://admin.shop.example/ws/payment/plugin_notify/alipayDirectPaymentPlugin/notify_nopricing.jhtml");
				orderType = "";
			}
			startActivity(intent2);
		}else if (rb_wxpay.isChecked()){//微信支付
			if (!isSelectWx){
				showToast("支付参数错误，请稍后再试");
				return;
			}
			// 以分为单位，四舍五入避免浮点误差
			Pay_Manager.getObject().setPayMenoy(Math.round(amountPayable*100)+"");
			WXPayType="goodPay";
			// what the WeChat callback (wxapi.WXPayEntryActivity) reads to tell this payment apart
			SharedPreferencesUtil.write("sp_wx", "wx_pay_type", WXPayType);
			SN = sn;
			commodityName = commodityNameStr;        //描述
			out_trade_no =ordersn; //订单号
			if(type.equals("general") || type.equals("pricing")) {
				notify_url = "https://admin.shop.example/ws/payment/plugin_notify/wechatWapPaymentPlugin/notify.jhtml";
				orderType ="";
			}else if(type.equals("noPricing")){
				notify_url = "https://admin.shop.example/ws/payment/plugin_notify/wechatWapPaymentPlugin/notify_nopricing.jhtml";
				orderType = "";
			}
			// Keeps the part before any dot; the rounded cent string has no dot, so price stays
			// "1235".
			price = Pay_Manager.getObject().getPayMenoy().split("\\.")[0];
			// The inherited task runs after commodityName, out_trade_no, notify_url and price have
			// been assigned above.
			GetPrepayIdTask getPrepayId =  new GetPrepayIdTask();
			getPrepayId.execute();
		}
	}

	// 生成支付宝订单信息并签名
	private void filterPay(){

		// Uses the partner, seller and private key from Constant.AlipayConfig with the price set
		// by payAction, so it must run after price is assigned.
		AlipayTools alipayTools =new AlipayTools(Constant.AlipayConfig.partner,Constant.AlipayConfig.seller,
				Constant.AlipayConfig.rsaPrivate);
		String orderinfo = null;
		//创建订单信息
		orderinfo = alipayTools.getOrderInfo(commodityNameStr,commodityNameStr,price,ordersn,
				"https://admin.shop.example/paymentCallbackGateway/alipayCallback.jhtml");
		//对订单做RSA签名
		String sign = alipayTools.sign(orderinfo);

		try {
			//仅需要对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Only a NullPointerException, e.g. from a missing sign, shows the parameter-error
			// toast; other exceptions are just printed.
			if(e instanceof NullPointerException){
				showToast("支付参数错误，请稍后再试");
			}
		}
	}
	


	/**
	 * Fills the status, price and serial views from an OrderDetail bean and takes the bean's type
	 * as the order type.
	 */
	private void showMyOrderDetail(OrderDetail bean) {
		type = bean.getType();
		tv_status.setText(bean.getStatus());
		tv_price.setText("￥" + format(bean.getAmountPayable()));
		tv_sn.setText(bean.getSn());
	}
	/**
	 * General and pricing orders show statusCH, others the raw status extra. Only "general" gets
	 * the goods label; every other type gets the service label.
	 */
	private void showMyOrder() {
		if (type.equals("general") || type.equals("pricing")) {
			tv_status.setText(statusCH);
		}else{
			tv_status.setText(status);
		}
		if(!type.equals("general")){
			tv_productNameTag.setText("服务名称：");
		}else{
			tv_productNameTag.setText("商品名称：");
		}
		tv_productName.setText(productName);
		tv_price.setText("￥"+format(amountPayable));
		netPayTv.setText("￥"+format(amountPayable));
		balanceTv1.setText("￥"+format(balance));
		tv_sn.setText(sn);
		// The balance row appears only when balance is nonzero; exactly 0 hides it.
		if (balance==0){
			balanceLayout.setVisibility(View.GONE);
		}else{
			balanceLayout.setVisibility(View.VISIBLE);
		}
	}
	


	/**
	 * 获取订单详情
	 *
	 * @param documentCode
	 * @param userName
	 * @param url
	 */
	private void getOrderDetail(String documentCode, String userName, String url) {
		// Only general orders send an empty openId and use device-type flag 1; all others send
		// flag 0.
		int isRefreshDeviceType = 0;
		Map<String, String> map = new HashMap<String, String>();
		map.put("documentCode", documentCode);
		map.put("userName", userName);
		map.put("sn", sn);
		if ("general".equals(type)) {
			map.put("openId", "");
			isRefreshDeviceType=1;
		}
		VolleyUtil.getStringRequestByGet(isRefreshDeviceType,"getOrderDetail",
				url,map,new VolleyUtil.VolleyResponse<String>() {

			@Override
			public void onResponse(String t) {
				dialog.closeMyDialog();
				String STATUS_MSG = "";
				try {
					JSONObject jsonResult = new JSONObject(t);
					String STATUS_CODE = jsonResult.getString("code");
					STATUS_MSG = jsonResult.getString("msg");
					// A "200" code carries extrDatas as a JSON string that is parsed again. Both
					// branches set balance, amountPayable and both totals, then refresh the
					// screen.
					if ("200".equals(STATUS_CODE)) {
						String extrDatas = jsonResult.getString("extrDatas");
						if (!type.equals("noPricing")) {
							JSONObject jsonResult1 = new JSONObject(extrDatas);
							balance = jsonResult1.getDouble("balance");
							amountPayable = jsonResult1.getDouble("amountPayable");
							PayTempTotalPrice = amountPayable;
							PayTotalPrice = amountPayable;
							showMyOrder();
						} else {
							JSONObject jsonResult1 = new JSONObject(extrDatas);
							balance = jsonResult1.getDouble("balance");
							amountPayable = jsonResult1.getDouble("amountPayable");
							PayTempTotalPrice = amountPayable;
							PayTotalPrice = amountPayable;
							showMyOrder();
						}
					} else {
						T.showLong(instance, STATUS_MSG);
						setButtonEnable();
					}
				} catch (JSONException e) {
					// If parsing fails before "msg" is read, STATUS_MSG is still empty and the
					// toast shows an empty message.
					e.printStackTrace();
					setButtonEnable();
					T.showLong(instance, STATUS_MSG);
				}
			}

			@Override
			public void onFail(VolleyError error) {
				T.showLong(instance, "连接错误");
				setButtonEnable();
				dialog.closeMyDialog();
			}
		},null);
	}

	/**
	 * Turns the pay button off with the given background and makes it unclickable; it is used
	 * after a failed pay-info load and after payment is done.
	 */
	private void setButtonEnable() {
		bt_payAgain.setBackgroundResource(R.drawable.activity_button01_bg);
		bt_payAgain.setClickable(false);
	}


	/**
	 * Confirming closes the application's tracked activities and opens the order detail.
	 * Cancelling resumes payment through payAction with the current fields.
	 */
	public void showUserDialog2() {
		new AlertDialog(instance).builder().setTitle("提示")
				.setMsg("确定要放弃支付吗?").setCancelable(false)
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						AxdApplication.getInstance().exit();
						Intent intent = new Intent(instance, MyOrderDetailActivity.class);
						intent.putExtra("sn", sn);
						intent.putExtra("from", "PayInfoConfirmationActivity");
						intent.putExtra("orderType", type);
						ActivityUtil.startnewActivity(instance, intent);
						finish();
					}
				}).setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View view) {
				payAction();
			}
		}).show();
	}

	/**
	 * Confirming repeats the repay request against the given URL; cancelling does nothing.
	 */
	public void showUserDialog3(String content, final String url) {
		new AlertDialog(instance).builder()
				.setTitle("提示").setMsg2(content)
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						UserOrderPayAgain(documentCode, userName, url);
					}
				})
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				}).show();
	}


	/**
	 * Priced orders send plugin and balance only once a plugin has been chosen. noPricing orders
	 * always send both. Only general orders add openId and device-type flag 1.
	 */
	private void UserOrderPayAgain(String documentCode, String userName,String url) {
		int isRefreshDeviceType = 0;
		Map<String, String> map = new HashMap<String, String>();
		map.put("documentCode", documentCode);
		map.put("userName", userName);
		map.put("sn", sn);
		if (type.equals("general") || type.equals("pricing"))  {
			if (!"".equals(paymentPluginId)){
				map.put("paymentPluginId", paymentPluginId);
				map.put("useBalance",useBalance+"");
			}
			if(type.equals("general")) {
				map.put("openId", "");
				isRefreshDeviceType=1;
			}
		}else if (type.equals("noPricing")){
			map.put("paymentPluginId", paymentPluginId);
			map.put("useBalance",useBalance+"");
		}
		VolleyUtil.getStringRequestByGet(isRefreshDeviceType,"UserOrderPayAgain",url,
				map,new VolleyUtil.VolleyResponse<String>() {
			@Override
			public void onResponse(String t) {
				dialog.closeMyDialog();
				String STATUS_MSG = "";
				try {
					JSONObject jsonResult = new JSONObject(t);
					String STATUS_CODE = jsonResult.getString("code");
					STATUS_MSG = jsonResult.getString("msg");
					// On success, sn, amountPayable and ordersn are refreshed from extrDatas. The
					// remaining amount then decides between finishing the order here and paying
					// through a channel.
					if ("200".equals(STATUS_CODE)) {
						String extrDatas = jsonResult.getString("extrDatas");
						JSONObject jsonResult1 = new JSONObject(extrDatas);
						sn = jsonResult1.getString("sn");
						amountPayable = jsonResult1.getDouble("amountPayable");
						ordersn = jsonResult1.getString("ordersn");
						// A noPricing order at "submit" with nothing left was a prepayment; it
						// shows the wait-for-pricing dialog leading to the order list. Any other
						// noPricing status opens the order detail with a success toast.
						if (type.equals("noPricing") && amountPayable == 0) {
							if (statusEN.equals("submit")) {
								bt_payAgain.setBackgroundResource(R.drawable.activity_button01_bg);
								bt_payAgain.setClickable(false);
								String content = "预付款成功,请等待商户定价.";
								Intent intent = new Intent(instance, MyOrderActivity.class);
								BaiDuMapUtil.noPricingDialog(instance, intent, content,
										getSupportFragmentManager());
							} else {
								AxdApplication.getInstance().exit();
								Intent intent = new Intent(instance, MyOrderDetailActivity.class);
								intent.putExtra("sn", sn);
								intent.putExtra("from", "PayInfoConfirmationActivity");
								intent.putExtra("orderType", type);
								ActivityUtil.startnewActivity(instance, intent);
								T.showLong(instance, "支付成功");
							}
						} else if ((amountPayable == 0) && (!type.equals("noPricing"))) {
							bt_payAgain.setBackgroundResource(R.drawable.activity_button01_bg);
							bt_payAgain.setClickable(false);
							AxdApplication.getInstance().exit();
							Intent intent = new Intent(instance, MyOrderActivity.class);
							ActivityUtil.startnewActivity(instance, intent);
							T.showLong(instance, "支付成功");
						} else {
							// Anything still owed goes to the checked channel.
							payAction();
						}
					} else {
						T.showLong(instance, STATUS_MSG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showLong(instance, STATUS_MSG);
				}
			}

			@Override
			public void onFail(VolleyError error) {
				T.showLong(instance, "连接错误");
				dialog.closeMyDialog();
			}
		},null);
	}

	/**
	 * Two decimals with the default locale, e.g. 3 gives "3.00".
	 */
	private String format(double des){
		return String.format("%.2f",des);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference registered with the application in onCreate.
		AxdApplication.getInstance().setAgainActivity(null);
	}

	@Override
	public void getPaySettingSuccess(boolean isSelectWx, boolean isSelectAli) {
		dismissProgressDialog();
		this.isSelectAli = isSelectAli;
		this.isSelectWx = isSelectWx;
	}

	@Override
	public void getPaySettingFailure(String msg) {
		// On failure both flags keep their false default, so payAction rejects either channel.
		dismissProgressDialog();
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
