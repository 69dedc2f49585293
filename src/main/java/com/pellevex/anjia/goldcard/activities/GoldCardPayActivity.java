/*
 * Shows one card type for purchase, lets the user pick Alipay, WeChat or e-wallet, and starts
 * payment for it. The card type arrives as the serialized "payDto" intent extra. On creation the
 * pay-setting presenter reports which channels the merchant has configured, which sets
 * isSelectWx/isSelectAli and unchecks disabled boxes. The pay button sends the type number and a
 * pay code to the card presenter to create an order. Its success callback saves the DTO and then
 * either starts the Alipay or WeChat flow or opens BuySuccessActivity, and Alipay results come
 * back through MyHandler.
 */
package com.pellevex.anjia.goldcard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenter;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;
import com.pellevex.anjia.goldcard.presenter.GoldCardManagerPresenter;
import com.pellevex.anjia.goldcard.presenter.GoldCardManagerPresenterImpl;
import com.pellevex.anjia.goldcard.view.GoldCardPayView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gold_card_pay)
public class GoldCardPayActivity extends BaseActivity implements View.OnClickListener ,GoldCardPayView,PaySettingView{
	@ViewInject(R.id.gold_card_name_txt)
    private TextView nameTxt;
	@ViewInject(R.id.gold_card_describe_txt)
	private TextView describeTxt;
	@ViewInject(R.id.card_money_txt)
	private TextView cardMoneyTxt;
	@ViewInject(R.id.money_text_card_pay)
	private TextView payMoneyTxt;

	@ViewInject(R.id.card_pay_button)
	private TextView cardPayButton;

	@ViewInject(R.id.rl_ck_wxpay)
	private RelativeLayout rlAliPay;
	@ViewInject(R.id.rl_ck_alipay)
	private RelativeLayout rlrlWxPay;
	@ViewInject(R.id.rl_ck_e_wallet_pay)
	private RelativeLayout rlEWallet; //一票付电子钱包
	@ViewInject(R.id.ck_alipay)
	private AnimCheckBox ckAliPay;
	@ViewInject(R.id.ck_wxpay)
	private AnimCheckBox ckWxPay;
	@ViewInject(R.id.ck_e_wallet_pay)
	private AnimCheckBox ckEWallet;

	private GoldCardTypeDto dto;
	private GoldCardManagerPresenter presenter = new GoldCardManagerPresenterImpl(this);
	private PaySettingPresenter payPresenter = new PaySettingPresenterImpl(this);
	/**
	 * Both start true so Alipay and WeChat can be picked before the pay-setting reply arrives;
	 * getPaySettingSuccess or getPaySettingFailure later overwrites them.
	 */
	private boolean isSelectWx = true,isSelectAli = true;
	/**
	 * MyHandler holds the activity only weakly, so a late Alipay message does not keep a finished
	 * screen alive.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AxdApplication.addActivity(this);
		interceptorUserLogin(GoldCardPayActivity.class, savedInstanceState);
		// The answer arrives in getPaySettingSuccess or getPaySettingFailure, which gate the
		// Alipay and WeChat rows in onClick.
		payPresenter.getPaySetting("PELLEVEX","");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		setTitle("购买停车卡");
		dto = (GoldCardTypeDto)getIntent().getSerializableExtra("payDto");
		// Without a DTO and a type number no order can be created, so the screen closes and
		// listeners and texts are never set up.
		if(dto == null || !StringUtils.hasLength(dto.getTypeNum())){
			showToast("支付信息不完整,无法完成支付");
			finish();
		}else{
			initClick();
			initView();
		}
	}

	private void initView(){
		// The pattern always gives two decimals, e.g. 50 becomes "50.00" and 49.5 becomes "49.50";
		// the ".00" checks below then show whole amounts as "50".
		DecimalFormat df = new DecimalFormat("######0.00");
		StringBuilder sb = new StringBuilder();

		String money = df.format(dto.getFaceValue());
		if (money.contains(".00")){
			money = money.replace(".00","");
		}
		sb.append(money);
		sb.append("元停车金额");

		nameTxt.setText(sb.toString());

		// One builder is reused for the three texts, so it is emptied before each new one.
		sb.delete(0,sb.length());

		// Saving is face value minus price, e.g. face 100 and price 88 give "12.00", shown as
		// "12".
		String money1 = df.format(dto.getFaceValue()-dto.getPrice());

		sb.append("(立省");

		if (money1.contains(".00")){
			 money1 = money1.replace(".00","");
		}
		sb.append(money1);
		sb.append("元)");
		sb.append("有效期");

		// A periodType of "DAY" shows the period in days, any other non-empty type shows it in
		// months, and an empty type shows "未知".
		if(StringUtils.hasLength(dto.getPeriodType())){
			sb.append(dto.getUsefulPeriod());
			sb.append(TextUtils.equals("DAY",dto.getPeriodType())?"天":"个月");
		}else{
			sb.append("未知");
		}
		describeTxt.setText(sb.toString());

		sb.delete(0,sb.length());

		String money2 = df.format(dto.getPrice());

		sb.append("¥");
		if (money2.contains(".00")){
			 money2 = money2.replace(".00","");
		}
		sb.append(money2);
		cardMoneyTxt.setText(sb.toString());
		// The card price and the amount to pay show the same string.
		payMoneyTxt.setText(sb.toString());
	}

	private void initClick(){
		cardPayButton.setOnClickListener(this);
		rlAliPay.setOnClickListener(this);
		rlrlWxPay.setOnClickListener(this);
		rlEWallet.setOnClickListener(this);//电子钱包支付
		ckAliPay.setOnClickListener(this);
		ckWxPay.setOnClickListener(this);
		ckEWallet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.card_pay_button:{
				String payType ;
				// Checked in the order Alipay, WeChat, e-wallet; the selection handlers below keep
				// only one box checked, so the first checked box decides the pay code.
				if(ckAliPay.isChecked())
					payType = "Paid_Alipay";
				else if(ckWxPay.isChecked())
					payType = "Paid_WeiXin";
				else if(ckEWallet.isChecked())
					payType = "Paid_Account";
				else{
					showToast("请选择支付方式");
					// Leaves the switch without creating an order.
					break;
				}
				presenter.genGoldCardOrder(dto.getTypeNum(),payType);
				break;
			}
			// The box and its row share one handler; choosing a channel unchecks the other two so
			// the boxes act as one radio group, while a channel the merchant has not configured
			// only shows a message and leaves the checks as they were.
			case R.id.ck_alipay:
			case R.id.rl_ck_alipay:
				if(!isSelectAli){
					showMsg("抱歉商家没有配置支付宝支付信息");
				}else{
					ckAliPay.setChecked(true);
					ckWxPay.setChecked(false);
					ckEWallet.setChecked(false);
				}
				break;
			case R.id.ck_wxpay:
			case R.id.rl_ck_wxpay:
				if(!isSelectWx){
					showMsg("抱歉商家没有配置微信支付信息");
				}else{
					ckWxPay.setChecked(true);
					ckAliPay.setChecked(false);
					ckEWallet.setChecked(false);
				}
				break;
			// The e-wallet has no configured flag, so it can always be selected.
			case  R.id.ck_e_wallet_pay://一票付电子钱包支付
			case R.id.rl_ck_e_wallet_pay:
				ckEWallet.setChecked(true);
				ckAliPay.setChecked(false);
				ckWxPay.setChecked(false);
				break;
			default:break;
		}
	}

	@Override
	public void genGoldCardOrderSuccess(String outTradeNo, double totalFee) {
		// The card DTO is stored under "AXD"/"money" before any payment is started.
		SharedPreferencesUtil.write("AXD","money",dto);
		// The channel is read again from the checkboxes at callback time, not from the pay code
		// sent with the order.
		if(ckAliPay.isChecked()){
			presenter.goAliPay(this,mHandler,outTradeNo,totalFee);
		}else if(ckWxPay.isChecked()){
			presenter.goWXPay(this,outTradeNo, totalFee);
		}else{
			// An e-wallet order gets no further payment step here and goes straight to the success
			// screen.
			startActivity(new Intent(this, BuySuccessActivity.class));
		}
	}

	@Override
	public void showProgress() {
		showProgressDialog("请稍候...");
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showMsg(String msg) {
		showToast(msg);
	}

	@Override
	public void getPaySettingSuccess(boolean isSelectWx,boolean isSelectAli) {
		// Unchecks any channel the merchant has not configured, so a check made before the reply
		// cannot be used to pay.
		this.isSelectWx = isSelectWx;
		this.isSelectAli = isSelectAli;
		if (!isSelectWx) {
			ckWxPay.setChecked(false);
		}
		if (!isSelectAli) {
			ckAliPay.setChecked(false);
		}
	}

	@Override
	public void getPaySettingFailure(String msg) {
		// When the settings cannot be read, both external channels are turned off and only the
		// e-wallet remains usable.
		isSelectWx = false;
		isSelectAli=false;
		ckWxPay.setChecked(false);
		ckAliPay.setChecked(false);
	}

	private static class MyHandler extends Handler{
		private final WeakReference<GoldCardPayActivity> mActivity;
		public MyHandler(GoldCardPayActivity activity){
			mActivity = new WeakReference<GoldCardPayActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GoldCardPayActivity activity = mActivity.get();
			// Messages that arrive after the activity has been collected are dropped.
			if(activity != null){
				switch (msg.what) {
					case 1: {
						// Message 1 carries the raw Alipay result string in obj; only status
						// "9000" moves on to BuySuccessActivity, while other statuses only show a
						// toast.
						AlipayResult payResult = new AlipayResult((String) msg.obj);
						/**
						 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
						 */
						String resultStatus = payResult.getResultStatus();
						// 判断resultStatus 为9000则代表支付成功
						if (TextUtils.equals(resultStatus, "9000")) {
							// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
							activity.showToast("支付成功");
							activity.startActivity(new Intent(activity, BuySuccessActivity.class));
						} else {
							// 判断resultStatus 为非"9000"则代表可能支付失败
							// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
							if (TextUtils.equals(resultStatus, "8000")) {
								activity.showToast("支付结果确认中");
							} else {
								// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
								activity.showToast("支付失败");
							}
						}
						break;
					}
					// Message 2 shows whatever obj holds in a toast.
					case 2: {
						activity.showToast("检查结果为：" + msg.obj);
						break;
					}
					default:
						break;
				}
			}
		}

	}

}
