/*
 * Shows a shop order's confirmation and payment screen for one of three order kinds, "general",
 * "pricing" or "noPricing", read from the launching intent. onCreate asks a presenter which
 * payment channels are enabled, while onSetViewParameter builds the views and requests a checkout
 * preview from a kind-specific endpoint; the parsed Order fills the goods rows, shipping options
 * and totals. The first confirm press creates the order through createGenealOrder, which stores
 * sn, ordersn and amountPayable; once sn is set, later presses pay again through UserOrderPayAgain
 * or go straight to payAcition. payAcition hands the amount to an Alipay activity or to the WeChat
 * prepay task, and fills public static fields other classes can read.
 */
package com.pellevex.anjia.market.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenter;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.market.dto.Order;
import com.pellevex.anjia.market.dto.OrderItems;
import com.pellevex.anjia.market.dto.Receivers;
import com.pellevex.anjia.market.dto.ShippingMethod;
import com.pellevex.anjia.market.dto.ShopAddressBean;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.BaiDuMapUtil;
import com.pellevex.anjia.market.util.LocationManager;
import com.pellevex.anjia.market.util.Pay_Manager;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.AlertDialog;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;
import com.pellevex.anjia.market.widget.UniversalImageLoadUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.Utils;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认信息页面
 *
 */
public class PayInfoConfirmationActivity extends Activity_pay_weixin_Good implements View.OnClickListener,
		DialogInterface.OnKeyListener, DialogAsyncTask.RequestTimeOut,PaySettingView{

	/**
	 * Its results come back through getPaySettingSuccess, which sets isSelectWx and isSelectAli;
	 * payAcition refuses a channel whose flag is still false.
	 */
	private PaySettingPresenter paySettingPresenter;


	/**
	 * Set to "goodPay" in payAcition just before a WeChat payment starts; the same value is also
	 * written to shared preferences.
	 */
	public static String WXPayType="";

	/**
	 * Copy of sn, made in payAcition only on the WeChat path.
	 */
	public static String SN="";

	/**
	 * Set in payAcition for either channel: "noPricing" for noPricing orders, empty for general
	 * and pricing orders.
	 */
	public static String orderType="";
	
	private LinearLayout loadFailLayout;
	private ImageView loadImage;

	private TextView userNameText;

	private TextView phoneText;

	private TextView addressText;

	private TextView freightTv;

	private TextView amountTv;

	private TextView rewardPointTv;

	private TextView exchangePointTV;

	private TextView totalpriceTv;

	private TextView totalVouchersTv;
	private CheckBox balanceCb;
	private TextView balanceTv;

	private TextView payTotalText;

	private TextView totalPriceText;

	private TextView goodNameText;

	private TextView priceText;

	private TextView itemNameText;

	private TextView numText;

	private TextView voucherText;

	private TextView sureTextBt;

	private TextView voucherTextBt;

	/**
	 * Reassigned for every shipping option inflated in showOrderDetail, so after that loop it
	 * refers to the last option only; the full set is in checkBoxes.
	 */
	AnimCheckBox checkBox;
	private RadioGroup shippingMethodRG;
 	private RelativeLayout rl_ck_wxpay;
	private RelativeLayout rl_ck_alipay;
	private  AnimCheckBox rb_alipay;
	private  AnimCheckBox rb_wxpay;
	/**
	 * 轻商城收货id
	 */
	private int receiverId;

	private RelativeLayout addressLayout;

	private RelativeLayout phoneLayout;

	private TextView nextImg;

	private LinearLayout orderLayout;

	private ImageView goodImage;

	/**
	 * Assigned this in onSetViewParameter and used as the context for dialogs, toasts, inflation
	 * and intents.
	 */
	private PayInfoConfirmationActivity instance;

	/**
	 * Stays null until a checkout preview with code "200" parses; the confirm button and the
	 * balance checkbox do nothing with totals while it is null.
	 */
	private Order orderBean;

	private Button orderBt;

	private String documentCode;
	private String userName;
	private int quantity;
	private long productId;

	/**
	 * Filled on confirm, for general orders only, from the shipping method whose index matches the
	 * first checked box.
	 */
	private  int shippingMethodId;

	/**
	 * Inverted flag sent to the server as is: 0 when balanceCb is checked (use balance), 1
	 * otherwise.
	 */
	private int useBalance = 1;

	private String type;

	/**
	 * Taken from the create or pay-again response; 0 means nothing is left to pay through a
	 * payment channel.
	 */
	private double amountPayable;

	private DialogAsyncTask dialog;

	private LinearLayout shippingMethodLayout;

	/**
	 * Trade number handed to the payment channels (Alipay extra and out_trade_no).
	 */
	private String ordersn;

	/**
	 * Order number used by pay-again and the order detail screen; a non-null value tells onClick
	 * the order was already created.
	 */
	private String sn;

	/**
	 * Starts as the checkout preview endpoint; onClick replaces it with the create-order endpoint
	 * that showUserDialog then posts to.
	 */
	private String url;

	private LinearLayout textLayout;

	/**
	 * Empty until confirm picks a channel; createGenealOrder only sends it when non-empty.
	 */
	private String paymentPluginId = "";

	private TextView tiele_title;

	/**
	 * Coordinates with the two parts of the LocationManager string swapped, sent as memberPoint;
	 * for example "a,b" becomes "b,a".
	 */
	private String latLngStr = "";

	private String addressStr = "";

	/**
	 * Amount shown in payTotalText: item subtotal minus vouchers, minus the balance while
	 * balanceCb is checked.
	 */
	private double PayTotalPrice = 0;

	/**
	 * Snapshot of PayTotalPrice before any balance deduction, restored when the balance box is
	 * unchecked.
	 */
	private double PayTempTotalPrice = 0;

	/**
	 * One box per shipping method, in order, so box i has view id i and matches
	 * getShippingMethod()[i].
	 */
	List<AnimCheckBox> checkBoxes = new ArrayList<>();

	/**
	 * Sum of per-item vouchers, compared with the order-level voucher total in showOrderDetail.
	 */
	private double totalVouchers = 0;

	private LinearLayout layout_phone_top;

	/**
	 * Both flags stay false until the presenter reports the enabled channels.
	 */
	private boolean isSelectAli;

	private boolean isSelectWx;

	/**
	 * Item names joined with a single backslash, rebuilt on every payAcition call.
	 */
	String commodityNameStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AxdApplication.addActivity(this);

		interceptorUserLogin(GoodsListActivity.class, savedInstanceState);

		paySettingPresenter = new PaySettingPresenterImpl(this);
		showProgressDialog("请稍候...");
		// Runs alongside the preview request; if the answer arrives late, payAcition shows a
		// parameter error for the chosen channel.
		paySettingPresenter.getPaySetting("PELLEVEX",null);


	}

	@Override
	protected void init() {
		super.init();
		setContentView(R.layout.activity_pay_info_confirmation);
		onSetViewParameter();
	}

	/**
	 * 初始化控件
	 */
	private void onSetViewParameter() {
		instance = this;
		AxdApplication.getInstance().setInfoConfirmationActivity(
				this);
		dialog = new DialogAsyncTask(instance);
		tiele_title = (TextView) findViewById(R.id.tiele_title);
		tiele_title.setText("支付  ");

		loadFailLayout = (LinearLayout) findViewById(R.id.loadFailLayout);
		loadImage = (ImageView) findViewById(R.id.loadImage);
		loadImage.setOnClickListener(instance);

		userNameText = (TextView) findViewById(R.id.userNameText);
		Drawable accountDrawable = getResources().getDrawable(
				R.drawable.icon_pay_name);
		accountDrawable.setBounds(0, 0, 82, 82);
		userNameText.setCompoundDrawables(accountDrawable, null, null, null);

		phoneText = (TextView) findViewById(R.id.phoneText);
		Drawable phoneDrawable = getResources().getDrawable(
				R.drawable.icon_pay_phone);
		phoneDrawable.setBounds(0, 0, 52, 78);
		Drawable phoneTureDrawable = getResources().getDrawable(
				R.drawable.edit_xx);
		phoneTureDrawable.setBounds(0, 0, 68, 90);
		phoneText.setCompoundDrawables(phoneDrawable, null, phoneTureDrawable,
				null);

		addressText = (TextView) findViewById(R.id.addressText);

		freightTv = (TextView) findViewById(R.id.freightTv);

		amountTv = (TextView) findViewById(R.id.amountTv);

		rewardPointTv = (TextView) findViewById(R.id.rewardPointTv);

		exchangePointTV = (TextView) findViewById(R.id.exchangePointTV);

		totalpriceTv = (TextView) findViewById(R.id.totalpriceTv);

		totalVouchersTv = (TextView) findViewById(R.id.totalVouchersTv);

		balanceTv = (TextView) findViewById(R.id.balanceTv1);
		balanceCb = (CheckBox) findViewById(R.id.balanceCb);
		// Checking deducts the balance from the current total, capped at zero: total 100 with
		// balance 30 gives 70, balance 150 gives 0. Unchecking restores PayTempTotalPrice, so
		// repeated toggles do not stack.
		balanceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					useBalance = 0;
					// Before the preview loads only the flag changes; the totals are built later
					// in showOrderDetail.
					if (orderBean != null) {
						if (orderBean.getBalance() >= PayTotalPrice) {
							PayTotalPrice = 0;
						} else {
							PayTotalPrice = PayTotalPrice - orderBean.getBalance();
						}
						payTotalText.setText("￥" + format(PayTotalPrice));
					}

				} else {
					useBalance = 1;
					PayTotalPrice = PayTempTotalPrice;
					payTotalText.setText("￥" + format(PayTotalPrice));
				}

			}
		});

		payTotalText = (TextView) findViewById(R.id.payTotalText);

		sureTextBt = (TextView) findViewById(R.id.sureTextBt);

		addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);

		phoneLayout = (RelativeLayout) findViewById(R.id.phoneLayout);

		layout_phone_top = (LinearLayout) findViewById(R.id.layout_phone_top);

		orderLayout = (LinearLayout) findViewById(R.id.orderLayout);

		textLayout = (LinearLayout) findViewById(R.id.textLayout);

		shippingMethodLayout = (LinearLayout) findViewById(R.id.shippingMethodLayout);

		shippingMethodRG = (RadioGroup) findViewById(R.id.shippingMethodRG);

		rb_alipay = (AnimCheckBox) findViewById(R.id.rb_alipay);

		rb_wxpay = (AnimCheckBox) findViewById(R.id.rb_wxpay);

		// WeChat is the default channel.
		rb_wxpay.setChecked(true, false);

		rl_ck_wxpay = (RelativeLayout) findViewById(R.id.rl_ck_wxpay);
		rl_ck_alipay = (RelativeLayout) findViewById(R.id.rl_ck_alipay);


		// Tapping a row toggles its box; the change listeners set below uncheck the other channel
		// only when a box becomes checked, so both can end up unchecked.
		rl_ck_wxpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb_wxpay.setChecked(!rb_wxpay.isChecked());
			}
		});

		rl_ck_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rb_alipay.setChecked(!rb_alipay.isChecked());
			}
		});

		Drawable rb_alipayDrawalbe = getResources().getDrawable(
				R.drawable.icon_alipay);
		rb_alipayDrawalbe.setBounds(0, 0, 60, 60);
		Drawable rb_wxpayDrawalbe = getResources().getDrawable(
				R.drawable.icon_mmpay);
		rb_wxpayDrawalbe.setBounds(0, 0, 60, 60);
		Drawable rb_cashDrawable =  getResources().getDrawable(
				R.drawable.icon_cash);
		rb_cashDrawable.setBounds(0, 0, 60, 60);

		addressLayout.setOnClickListener(this);

		layout_phone_top.setOnClickListener(this);

		phoneLayout.setOnClickListener(this);

		sureTextBt.setOnClickListener(this);
		
		// Missing extras give 0; type must be present, because every branch below calls equals on
		// it.
		productId = getIntent().getLongExtra("productId", 0);
		quantity = getIntent().getIntExtra("quantity", 0);
		type = getIntent().getStringExtra("type");

		documentCode = UserData.getObject().documentCode;
		userName = UserData.getObject().account;
		// The loading dialog covers the preview request; onKey handles the back key and
		// requestTimeOut handles a timeout, both revealing the retry image.
		dialog.showMyDialog(this);
		dialog.getAd().setOnKeyListener(instance);
		dialog.setRequestTimeOutListener(instance);
		// The kind picks the preview endpoint; pricing and noPricing also prefill the service
		// address from the current location, while general shows the goods layout and takes the
		// address from the receiver.
		if (type.equals("general")) {
			findViewById(R.id.genealLayout).setVisibility(View.VISIBLE);
			url = "https://admin.market.example/ws/order/general/checkoutOrder.jhtml";
		} else if (type.equals("pricing")) {
			String address = LocationManager.getObject().getAddrStr();
			url = "https://admin.market.example/ws/order/pricing/checkoutOrderService.jhtml";
			if (address != null && !"".equals(address)) {
				addressText.setText(address);
				addressStr = address;
				String latLng = LocationManager.getObject().getLatLng();
				// Expects two comma-separated parts; the order is swapped into latLngStr.
				String[] split = latLng.split(",");
				latLngStr = split[1] + "," + split[0];
			}else {
				addressText.setText("定位失败,请点击重新选择地址");
			}

		}else if (type.equals("noPricing")) {
			String address = LocationManager.getObject().getAddrStr();
			url = "https://admin.market.example/ws/order/noPricing/checkoutOrderService.jhtml";
			if (address != null && !"".equals(address)) {
				addressText.setText(address);
				addressStr = address;
				String latLng = LocationManager.getObject().getLatLng();
				String[] split = latLng.split(",");
				latLngStr = split[1] + "," + split[0];
			}else {
				addressText.setText("定位失败,请点击重新选择地址");
			}


		}

		// Sent only after the branch above has set url; a kind outside the three leaves url null.
		genealGoodEnterOrderPage(productId, quantity, url);

		// Checking one channel unchecks the other; unchecking leaves the other as it is.
		rb_alipay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
			@Override
			public void onChange(boolean check) {
				if(check){
					rb_wxpay.setChecked(false);

				}
			}
		});

		rb_wxpay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
			@Override
			public void onChange(boolean check) {
				if(check){

					rb_alipay.setChecked(false);
				}
			}
		});
	}

	/**
	 * 显示数据
	 */
	private void showOrderDetail() {

		// Receiver data fills name and phone; for pricing and noPricing the address text keeps the
		// location result and only a hint is set.
		if (orderBean.getReceivers() != null) {
			receiverId = orderBean.getReceivers().getId();
			Receivers receivers = orderBean.getReceivers();
			userNameText.setText(receivers.getConsignee());
			phoneText.setText(receivers.getPhone());
			if (type.equals("general")) {
				addressText.setText(receivers.getAddress());
			}else {
				addressText.setHint("请设置服务地址.");
			}
		}
		OrderItems[] orderItems = orderBean.getOrderItems();
		// One row per item; the item text fields are overwritten each pass. Example: quantity 2,
		// price 10, vouchers 3 shows "￥17.00", adds 20 to PayTotalPrice and 3 to totalVouchers.
		for (OrderItems orderItem : orderItems) {
			View goodView = LayoutInflater.from(instance).inflate(
					R.layout.actiivty_order_good_item, null);
			itemNameText = (TextView) goodView.findViewById(R.id.itemNameText);
			goodNameText = (TextView) goodView.findViewById(R.id.goodNameText);
			priceText = (TextView) goodView.findViewById(R.id.priceText);
			numText = (TextView) goodView.findViewById(R.id.numText);
			voucherText = (TextView) goodView.findViewById(R.id.voucherText);
			totalPriceText = (TextView) goodView
					.findViewById(R.id.totalPriceText);
			goodImage = (ImageView) goodView.findViewById(R.id.goodImage);

			goodNameText.setText(orderItem.getName());
			priceText.setText("￥" + orderItem.getPrice());
			numText.setText("x" + orderItem.getQuantity());
			voucherText.setText("￥" + orderItem.getVouchers() + "");
			double goodPrice = orderItem.getQuantity() * orderItem.getPrice();
			double resultPrice = goodPrice - orderItem.getVouchers();
			totalPriceText.setText("￥" + format(resultPrice));
			UniversalImageLoadUtil.disPlay(orderItem.getThumbnail(), goodImage,
					R.drawable.img_load_defaut);
			PayTotalPrice += goodPrice;
			totalVouchers += orderItem.getVouchers();
			orderLayout.addView(goodView);

		}
		//ShippingMethod
		ShippingMethod[] shippingMethod = orderBean.getShippingMethod();
		// Without shipping methods the whole section is hidden and checkBoxes stays empty.
		if(shippingMethod !=null && shippingMethod.length>0) {
			int i = 0;
			for (ShippingMethod shippingMethodItem:shippingMethod){
				 LinearLayout layout = (LinearLayout) LayoutInflater.from(instance).inflate(
						R.layout.item_check_box, null);
				  checkBox = (AnimCheckBox) layout.findViewById(R.id.checkBox);
				 TextView tv_express = (TextView) layout.findViewById(R.id.tv_express);
				  tv_express.setText(shippingMethodItem.getName());
				  checkBox.setId(i);
				  checkBoxes.add(checkBox);
				shippingMethod[i].setAddress(shippingMethodItem.getName());
				textLayout.addView(layout);
				i++;
			}
		}else {
			shippingMethodLayout.setVisibility(View.GONE);
		}

		// The first shipping option starts checked.
		if (!checkBoxes.isEmpty()) {
			checkBoxes.get(0).setChecked(true,false);
		}

		// Each click passes the box's index id to flush.
		for (AnimCheckBox checkBox : checkBoxes){
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					flush(checkBox.getId());
				}
			});

		}

		freightTv.setText("￥" + orderBean.getFreight());

		amountTv.setText("￥" + orderBean.getAmount() + "");

		rewardPointTv.setText(orderBean.getRewardPoint() + "");

		exchangePointTV.setText(orderBean.getExchangePoint() + "");

		totalpriceTv.setText("￥" + orderBean.getTotalprice() + "");

		totalVouchersTv.setText("￥" + orderBean.getVouchers() + "");
		balanceTv.setText("￥"+format(orderBean.getBalance() ));
		// Deducts the smaller of the order-level and summed item vouchers: subtotal 100, item
		// vouchers 8, order vouchers 5 gives 95.
		if(totalVouchers >= orderBean.getVouchers()){
			PayTotalPrice -= orderBean.getVouchers();
		}else{
			PayTotalPrice -= totalVouchers;
		}
		// Taken after the voucher deduction so the balance toggle always starts from this figure.
		PayTempTotalPrice   = PayTotalPrice;
		payTotalText.setText("￥"+format(PayTotalPrice));

		if (type.equals("noPricing")) {
			sureTextBt.setText("预支付");
		}
		// With a zero balance the checkbox is hidden, keeping its space.
		if (orderBean.getBalance() == 0) {
			balanceCb.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Unchecks every other shipping box and flips the clicked one, so at most one stays checked.
	 */
	private void flush(int id){
		 for (int i=0; i<checkBoxes.size(); i++){
			 if (checkBoxes.get(i).getId() != id) {
				 checkBoxes.get(i).setChecked(false);
				}else{
				 checkBoxes.get(i).setChecked(!checkBoxes.get(i).isChecked());

			 }
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 信息确认
	 */
	private void genealGoodEnterOrderPage(long productId, int quantity,
			String myUrl) {
		// General orders are POSTed with openId; the other kinds use GET and add the kind as
		// "type".
		int request = Request.Method.GET;
		Map<String, String> map = new HashMap<String, String>();
		map.put("documentCode", documentCode);
		map.put("userName", userName);
		map.put("quantity", quantity + "");
		map.put("productId", productId + "");
		if (!type.equals("general")) {
			request = Request.Method.GET;
			map.put("type", type);
		} else {
			request = Request.Method.POST;
			map.put("openId", UserData.getObject().getOpenId());
		}
		VolleyUtil.getStringRequestByGet(request, null, myUrl, map,
				new VolleyUtil.VolleyResponse<String>() {
					@Override
					public void onResponse(String response) {
						// The loading dialog closes on every response; failures show the retry
						// image instead of the goods.
						dialog.closeMyDialog();
						String STATUS_MSG = "";
						JSONObject jsonResult = null;
						try {
							jsonResult = new JSONObject(response);

							String STATUS_CODE = jsonResult.getString("code");
							STATUS_MSG = jsonResult.getString("msg");
							if ("200".equals(STATUS_CODE)) {
								// Re-enables the confirm button, which onKey disables when the
								// user cancels loading.
								sureTextBt.setEnabled(true);
								loadFailLayout.setVisibility(View.GONE);
								String orderStr = jsonResult
										.getString("extrDatas");
								// Parsed with fastjson; a null result only shows the server
								// message.
								orderBean = com.alibaba.fastjson.JSONObject.parseObject(orderStr,
										Order.class);
								if (orderBean == null) {
									T
											.showLong(
													PayInfoConfirmationActivity.this.instance,
													STATUS_MSG);
								} else {
									showOrderDetail();
								}
							} else {
								T.showLong(instance, STATUS_MSG);
								loadFailLayout.setVisibility(View.VISIBLE);
								loadImage.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							T.showLong(instance, STATUS_MSG);
							loadFailLayout.setVisibility(View.VISIBLE);
							loadImage.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onFail(VolleyError error) {
						T.showLong(instance, "连接错误");
						dialog.closeMyDialog();
						loadFailLayout.setVisibility(View.VISIBLE);
						loadImage.setVisibility(View.VISIBLE);

					}
				}, null);
	}

	private void createGenealOrder(String myURL) {
		// General orders POST with shippingMethodId; the other kinds GET with the service address
		// and memberPoint coordinates.
		int request = Request.Method.GET;
		Map<String, String> map = new HashMap<String, String>();
		map.put("documentCode", documentCode);
		map.put("userName", userName);
		map.put("receiverId", receiverId + "");
		map.put("useBalance", useBalance + "");
		if (type.equals("general")) {
			map.put("shippingMethodId", shippingMethodId + "");
			map.put("openId","");
			request = Request.Method.POST;
		} else {
			map.put("type", type);
			map.put("memberAddress", addressStr);
			map.put("memberPoint", latLngStr);
			request = Request.Method.GET;

		}
		if(!"".equals(paymentPluginId)){
			/*支付方式*/
			map.put("paymentPluginId", paymentPluginId);
		}
		VolleyUtil.getStringRequestByGet(request, "createGenealOrder", myURL,
				map, new VolleyUtil.VolleyResponse<String>() {
					@Override
					public void onResponse(String response) {
						String STATUS_MSG = "";
						JSONObject jsonResult = null;
						try {
							jsonResult = new JSONObject(response);
							String STATUS_CODE = jsonResult.getString("code");
							STATUS_MSG = jsonResult.getString("msg");
							if ("200".equals(STATUS_CODE)) {
								String orderStr = jsonResult
										.getString("extrDatas");
								JSONObject jsonResult1 = new JSONObject(orderStr);
								sn = jsonResult1.getString("sn");
								amountPayable = jsonResult1
										.getDouble("amountPayable");
								ordersn = jsonResult1.getString("ordersn");
								// Four outcomes: noPricing with nothing due shows the prepay
								// notice; noPricing with an amount due pays; other kinds with
								// nothing due end all activities and open the order list;
								// otherwise pay. On the pay paths the loading dialog stays up
								// until payAcition closes it.
								if (amountPayable == 0
										&& type.equals("noPricing")) {
									sureTextBt
											.setBackgroundResource(R.drawable.activity_button01_bg);
									sureTextBt.setClickable(false);
									String msg = "预付款成功,请等待商户定价.";
									Intent intent = new Intent(instance,
											MyOrderActivity.class);
									BaiDuMapUtil.noPricingDialog(instance, intent,
											msg, getSupportFragmentManager());
									dialog.closeMyDialog();
								} else if (type.equals("noPricing") && amountPayable > 0) {
									payAcition();
								} else if(amountPayable == 0 && !type.equals("noPricing")){
									sureTextBt.setBackgroundResource(R.drawable.activity_button01_bg);
									sureTextBt.setClickable(false);
									AxdApplication.getInstance().exit();
									Intent intent = new Intent(instance, MyOrderActivity.class);
									ActivityUtil.startnewActivity(instance, intent);
									dialog.closeMyDialog();
									T.showLong(instance, "支付成功");
								}else {
									payAcition();
								}
							} else {
								T.showLong(instance, STATUS_MSG);
								dialog.closeMyDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.closeMyDialog();
							T.showLong(instance, STATUS_MSG);
						}
					}

					@Override
					public void onFail(VolleyError error) {
						T.showLong(instance, "连接错误");
						dialog.closeMyDialog();
					}
				}, null);
	}

	private void  payAcition(){
		// The list is joined with names split by a backslash: ["A","B"] gives "A\B".
		Pay_Manager.getObject().setPayMode(3);

		OrderItems[] items = orderBean.getOrderItems();
		commodityNameStr = "";
		for (int i = 0; i < items.length; i++) {

			OrderItems item = items[i];
			if (i == items.length-1) {
				commodityNameStr += item.getName();
			}else {
				commodityNameStr += item.getName()+"\\";
			}
		}

		// Alipay is checked first, so it wins if both boxes were somehow checked.
		if (rb_alipay.isChecked()) {//选中支付宝


			// Alipay gets the decimal amount as text, for example 12.5 gives "12.5".
			Pay_Manager.getObject().setPayMenoy(amountPayable+"");
			price = Pay_Manager.getObject().getPayMenoy();

			if (!isSelectAli){
				showToast("支付参数错误，请稍后再试");
				dialog.closeMyDialog();
			}else{
			filterPay();
			Intent intent = new Intent(this, Activity_pay_alipay_Good.class);
			intent.putExtra(
					"commodityName",
					commodityNameStr);
			intent.putExtra("commodityInfo",
					commodityNameStr);
			intent.putExtra("ordersn",ordersn);
			intent.putExtra("sn",sn);

			//根据订单类型传递支付回调地址
			if(type.equals("general") || type.equals("pricing")) {
				intent.putExtra("notify_url",
						"https://admin.market.example/ws/payment/plugin_notify/alipayDirectPaymentPlugin/notify.jhtml");
				orderType="";
			}else if(type.equals("noPricing")){
				intent.putExtra("notify_url",
						"https://admin.market.example/ws/payment/plugin_notify/alipayDirectPaymentPlugin/notify_nopricing.jhtml");
				orderType="noPricing";
			}
			startActivity(intent);
				dialog.closeMyDialog();
			}
		} else if (rb_wxpay.isChecked()) {//选中微信支付

			if(!isSelectWx){
				showToast("支付参数错误，请稍后再试");
				dialog.closeMyDialog();
			}else{
			// WeChat gets whole cents: 12.5 gives Math.round(1250.0) = 1250, so "1250"; the split
			// on "." below then leaves it as is.
			Pay_Manager.getObject().setPayMenoy(Math.round(amountPayable*100)+"");

			WXPayType ="goodPay";
			// what the WeChat callback (wxapi.WXPayEntryActivity) reads to tell this payment apart
			SharedPreferencesUtil.write("sp_wx", "wx_pay_type", WXPayType);
			SN = sn;
			/*商品名称*/
			commodityName = commodityNameStr;
			out_trade_no = ordersn;
			if(type.equals("general") || type.equals("pricing")) {
				notify_url="https://admin.market.example/ws/payment/plugin_notify/wechatWapPaymentPlugin/notify.jhtml";
				orderType="";
			}else if(type.equals("noPricing")){
				notify_url="https://admin.market.example/ws/payment/plugin_notify/wechatWapPaymentPlugin/notify_nopricing.jhtml";
				orderType="noPricing";
			}
			price = Pay_Manager.getObject().getPayMenoy().split("\\.")[0];//微信支付 金额获取
			GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
			getPrepayId.execute();
				dialog.closeMyDialog();
			}
		}else{
			// With no channel checked the loading dialog is left open.
			showToast("请选择支付方式");
		}

	}
	/**
	 * Builds Alipay order info from the joined names, price and ordersn, signs it with the RSA key
	 * from Constant and URL-encodes the signature; only a NullPointerException produces a toast.
	 */
	private void filterPay() {
		AlipayTools alipay = new AlipayTools(Constant.AlipayConfig.partner,
				Constant.AlipayConfig.seller,
				Constant.AlipayConfig.rsaPrivate);

		// 获取交易的订单信息
		String orderInfo = alipay.getOrderInfo(commodityNameStr,
				commodityNameStr,
				price, ordersn, "https://admin.market.example/paymentCallbackGateway/alipayCallback.jhtml");

		// 对订单做RSA 签名
		String sign = alipay.sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign,"UTF-8");
		}catch (Exception e){
			e.printStackTrace();
			if (e instanceof NullPointerException){
				showToast("支付参数错误，请稍后再试");
			}

		}


	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only general orders open the address picker; request code 404 brings the chosen
		// ShopAddressBean back through onActivityResult.
		case R.id.addressLayout:
			if(type.equals("general")){
			MyShopAddressMainActivity.startAddressActivity(
					PayInfoConfirmationActivity.this, true, 404);
			}else{
				return;
			}
			break;
		// Retry repeats the preview request with the current url and kind.
		case R.id.loadImage:

			dialog.showMyDialog(instance);

			loadImage.setVisibility(View.INVISIBLE);

			genealGoodEnterOrderPage(productId, quantity, url);

			break;
		case R.id.phoneLayout:
			MyShopAddressMainActivity.startAddressActivity(
					PayInfoConfirmationActivity.this, true, 404);
			break;
		case R.id.sureTextBt:
			// Ignores a second tap that comes too quickly.
			if(Utils.isFastDoubleClick()) {
                return;
            }
			if (orderBean != null) {
				// sn is set only after a successful create, so later presses skip creation; with
				// the balance in use a confirmation dialog leads to UserOrderPayAgain, otherwise
				// payment restarts with the stored amountPayable.
				if(sn!=null) {
					if (useBalance == 0) {
						// Amount to be deducted from the balance, capped at the pre-balance total:
						// balance 30 and total 100 shows 30.
						double pay = orderBean.getBalance() >= PayTempTotalPrice ? PayTempTotalPrice : orderBean.getBalance();
						String content = "<font color='black'>确定使用余额进行支付吗?<br/><br/>将从账户余额扣除</font><font color='#037BFF'>￥" + pay + "</font>";
						showUserDialog4(content);
					} else {
						payAcition();
					}
				}else{
					// A non-empty phone text is taken as proof that a receiver is set.
					String phoneStr = phoneText.getText().toString();
					if (phoneStr != null && !"".equals(phoneStr)) {
						if (type.equals("general")) {
							boolean shippingMethodFlag = false;
							url = "https://admin.market.example/ws/order/general/createOrderGenerate.jhtml";
							int count = checkBoxes.size();

							// The first checked box's index selects the shipping method id.
							for (int i = 0; i < count; ++i) {
								AnimCheckBox checkBox = checkBoxes.get(i);
								if (checkBox.isChecked()) {

									shippingMethodId = orderBean.getShippingMethod()[i].getId();
									shippingMethodFlag = true;
									break;
								}
							}
							if(!rb_alipay.isChecked() && !rb_wxpay.isChecked()){
								T.showLong(instance, "请选择一种支付方式");
								return;
							}
							if (!shippingMethodFlag) {
								T.showLong(instance, "请选择一种配送方式");
								return;
							}
						} else if (type.equals("pricing")) {
							if (addressStr == null || "".equals(addressStr)) {
								T.showLong(instance, "请设置服务地址");
								return;
							}
							url = "https://admin.market.example/ws/order/pricing/createOrderService.jhtml";
						} else if (type.equals("noPricing")) {
							if (addressStr == null || "".equals(addressStr)) {
								T.showLong(instance, "请设置服务地址");
								return;
							}
							url = "https://admin.market.example/ws/order/noPricing/createOrderService.jhtml";
						}
						// The chosen channel becomes paymentPluginId; the confirm dialog then
						// calls createGenealOrder with the url chosen above.
						if(rb_alipay.isChecked()){
							paymentPluginId = "alipayDirectPaymentPlugin";
							showUserDialog("请确定是否立即进行支付");
						}else if(rb_wxpay.isChecked()){

							paymentPluginId = "wechatWapPaymentPlugin";
							showUserDialog("请确定是否立即进行支付");
						}else{
							showToast("请选择一种支付方式");
						}
					} else {
						T.showLong(instance, "请填写你的收货地址!");
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 对话框
	 */
	public void showUserDialog(String msg) {
		// On confirm the loading dialog becomes non-cancelable before the order is created, so the
		// back key cannot dismiss it mid-request.
		new AlertDialog(instance).builder()
				.setTitle("提示").setMsg2(msg)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.getAd().setCancelable(false);
						dialog.showMyDialog(instance);
						createGenealOrder(url);
					}

				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();

	}

	/**
	 * Same as showUserDialog but posts to the url passed in instead of the field.
	 */
	public void showUserDialog3(String msg, final String url) {
		new AlertDialog(instance).builder()
				.setTitle("提示").setMsg2(msg)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.getAd().setCancelable(false);
						dialog.showMyDialog(instance);
						createGenealOrder(url);
					}

				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();

	}

	/**
	 * Uses setMsg, not setMsg2, because the message carries font markup; confirm runs
	 * UserOrderPayAgain for the current sn.
	 */
	public void showUserDialog4(String msg) {
		new AlertDialog(instance).builder()
				.setTitle("提示").setMsg(msg)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						dialog.showMyDialog(instance);
						
						String url = "";
						if(type.equals("general") || type.equals("pricing")) {
							if(type.equals("general")) {
								url = "https://admin.market.example/ws/order/general/checkOrderPrice.jhtml";
							}else{
								url = "https://admin.market.example/ws/order/general/checkOrderPrice.jhtml";
							}
						}else if(type.equals("noPricing")){
							url = "https://admin.market.example/ws/order/general/checkOrderPrice.jhtml";
						}
						  
						UserOrderPayAgain(sn,url);
						
						
					}

				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();

	}
	
	
	/**
	 * 对话框2
	 */
	public void showUserDialog2() {
		// Cannot be dismissed by tapping outside; confirm ends all tracked activities and opens
		// the order detail for sn, cancel restarts payAcition.
		new AlertDialog(instance).builder()
				.setTitle("提示").setMsg2("确定要放弃支付吗?")
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AxdApplication.getInstance().exit();
						Intent intent = new Intent(instance, MyOrderDetailActivity.class);
						intent.putExtra("sn", sn);
						intent.putExtra("from", "PayInfoConfirmationActivity");
						intent.putExtra("orderType", type);
						ActivityUtil.startnewActivity(instance, intent);
					}

				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						payAcition();
					}
				}).show();

	}

	/**
	 * 从新支付
	 */

	private void UserOrderPayAgain(String sn,String url) {
		// For general and pricing, paymentPluginId and useBalance are sent only once a channel was
		// chosen; general also switches to POST with openId; noPricing always sends both.
		int request = Request.Method.GET;
		Map<String, String> map = new HashMap<String, String>();
		map.put("documentCode", documentCode);
		map.put("userName", userName);
		map.put("sn", sn);

		if (type.equals("general") || type.equals("pricing")) {
			if(!"".equals(paymentPluginId)){
				map.put("paymentPluginId", paymentPluginId);
				map.put("useBalance", useBalance + "");
			}
			if (type.equals("general")) {
				request = Request.Method.POST;
				map.put("openId", UserData.getObject().getOpenId());
			}
		}else if(type.equals("noPricing")){
			map.put("paymentPluginId", paymentPluginId);
			map.put("useBalance", useBalance + "");
		}

		VolleyUtil.getStringRequestByGet(request, "UserOrderPayAgain", url,
				map, new VolleyUtil.VolleyResponse<String>() {
					@Override
					public void onResponse(String response) {

						// The dialog closes before the branches, so the noPricing and zero-amount
						// paths need no extra close.
						dialog.closeMyDialog();
						String STATUS_MSG = "";
						JSONObject jsonResult = null;
						try {
							jsonResult = new JSONObject(response);

							String STATUS_CODE = jsonResult.getString("code");
							STATUS_MSG = jsonResult.getString("msg");
							if ("200".equals(STATUS_CODE)) {
								String extrDatas = jsonResult
										.getString("extrDatas");
								JSONObject jsonResult1 = new JSONObject(extrDatas);
								amountPayable = jsonResult1.getDouble("amountPayable");
								ordersn = jsonResult1.getString("ordersn");

								// Same outcome split as createGenealOrder, minus the button
								// changes.
								if (type.equals("noPricing") && amountPayable == 0) {
									String msg = "预付款成功,请等待商户定价.";
									Intent intent = new Intent(instance,
											MyOrderActivity.class);
									BaiDuMapUtil.noPricingDialog(instance, intent,
											msg, getSupportFragmentManager());
								}else if(amountPayable == 0 && !type.equals("noPricing")){
									//支付成功返回到我的订单页面
									AxdApplication.getInstance().exit();
									Intent intent = new Intent(instance, MyOrderActivity.class);
									ActivityUtil.startnewActivity(instance, intent);
								}else {
									payAcition();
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
				}, null);
	}

	/**
	 * 返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 404 returns a ShopAddressBean under "ShopAddress"; 405 returns the coordinates and
		// address text for a service address.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 404) {
				ShopAddressBean shopAddressBean = (ShopAddressBean) data
						.getSerializableExtra("ShopAddress");
				setAddress(shopAddressBean);
			}else if(requestCode == 405){
				latLngStr = data.getStringExtra("latLngStr");
				addressStr = data.getStringExtra("addressStr");
				addressText.setText(addressStr);
			}
		}
	}

	/**
	 * A null bean clears the contact fields and resets receiverId to 0; the address text is
	 * touched only for general orders.
	 */
	private void setAddress(final ShopAddressBean shopAddressBean) {
		if (shopAddressBean != null) {
			userNameText.setText(shopAddressBean.getConsignee());
			phoneText.setText(shopAddressBean.getPhone());
			if(type.equals("general")){
				addressText.setText(shopAddressBean.getAreaName() + " "
					+ shopAddressBean.getAddress());
			}
			receiverId = shopAddressBean.getId();
		}else{
			userNameText.setText("");
			phoneText.setText("");
			if(type.equals("general")){
				addressText.setText("");
			}
			receiverId = 0;
		}
	}

	/**
	 * Two decimals, rounded: 12.5 gives "12.50".
	 */
	private String format(double des) {
		return String.format("%.2f", des);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back while loading dismisses the dialog, disables confirm and shows the retry image;
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.dialog.getAd().isShowing()) {
			this.dialog.getAd().dismiss();
			T.showLong(instance, "请求已被取消.");
			sureTextBt.setEnabled(false);
			loadImage.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	@Override
	public void requestTimeOut() {
		// A timeout only reveals the retry image; the loading dialog is left to DialogAsyncTask.
		loadImage.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference set in onSetViewParameter and removes the activity added in
		// onCreate.
		AxdApplication.getInstance().setInfoConfirmationActivity(
				null);
		
		AxdApplication.removeActivity(this);
	}

	@Override
	public void getPaySettingSuccess(boolean isSelectWx, boolean isSelectAli) {
		// Enabled-channel flags that payAcition checks before starting either payment.
		this.isSelectWx = isSelectWx;
		this.isSelectAli = isSelectAli;
	}

	@Override
	public void getPaySettingFailure(String msg) {
		showToast(msg);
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
