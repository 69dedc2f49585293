/*
 * Shows one parking reservation passed in through the intent, tracks its progress on a step bar,
 * and lets the user cancel, pay for or renew it. init reads the record and uses its status to pick
 * the step titles, the step reached and which actions are shown. It fills the info fields, with
 * "未知" as a fallback, and starts the fee-standard request. The isCanDelayed flag is set only when
 * the record has a status, and both action buttons branch on it. Without a status, cancel confirms
 * and cancels, and pay opens the payment screen; with one, cancel may warn of a breach fee and pay
 * renews the booking. Each network call is an xUtils post whose callback updates the views or
 * finishes the activity.
 */
package com.pellevex.anjia.epark.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.BookBerthDto;
import com.pellevex.anjia.dto.MyOrderListRecord;
import com.pellevex.anjia.dto.ReqParkingFeeDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.BookBerthVo;
import com.pellevex.anjia.vo.ReqParkingFeeVo;
import com.pellevex.anjia.widget.CancelOrderDialog;
import com.pellevex.anjia.widget.stepview.StepView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 停车预约订单状态查询
 */
@ContentView(R.layout.activity_epark_order_progress)
public class EParkOrderProgressActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_berth_order_info_address)//地址
	private TextView tvAddress;
	@ViewInject(R.id.tv_berth_order_book_time)//到达时间
	private TextView tvArrivaDate;
	@ViewInject(R.id.tv_berth_order_info_order_time)//下单时间
	private TextView tvCrateDate;
	@ViewInject(R.id.tv_berth_order_info_license)//车牌号
	private TextView tvLicense;
	@ViewInject(R.id.tv_berth_order_info_id)//订单编号
	private TextView tvorderNo;
	@ViewInject(R.id.tv_berth_order_info_phone)//联系电话
	private TextView tvPhone;
	@ViewInject(R.id.tv_berth_order_info_onwer)//姓名
	private TextView tvUserName;
	@ViewInject(R.id.tv_berth_order_info_parking_name)//车场
	private TextView tvParkingName;
	@ViewInject(R.id.breakup_fee_txt)//违约金
	private TextView breakupFeeTxt;
	@ViewInject(R.id.ll_default)
	private LinearLayout llDefaultl;
	@ViewInject(R.id.line_layout)
	LinearLayout lineLayout;
	@ViewInject(R.id.tv_cancle_order)//取消订单
	private TextView tvCancle;
	@ViewInject(R.id.tv_go_pay)//去支付
	private TextView tvGoPay;
	@ViewInject(R.id.ll_order_type)
	private LinearLayout llOrderType;
	@ViewInject(R.id.rl_epark_order)
	RelativeLayout rl_order;
	@ViewInject(R.id.rl_epark_charge)
	RelativeLayout rl_charge;
	@ViewInject(R.id.ll_stop_info)
	LinearLayout ll_Order;
	@ViewInject(R.id.ll_fee_standard)
	LinearLayout ll_Charge;
	@ViewInject(R.id.image_epark_order)
	ImageView imageOrder;
	@ViewInject(R.id.image_epark_charge)
	ImageView imageCharge;
	private boolean flagOrder=false;//订单详情是否已收起
	private boolean flagCharge=false;//收费标准是否已收起
	@ViewInject(R.id.step_view)
	private StepView stepView;
	/**
	 * Step-bar labels built in init: "预约成功" first, then one more chosen from the status, giving
	 * two entries per init call.
	 */
	private List<String> titles = new ArrayList<String>();
	@ViewInject(R.id.tv_parking_fee_daytime)
	private TextView tvDayTime;
	@ViewInject(R.id.tv_parking_fee_night)
	private TextView tvNight;
	@ViewInject(R.id.tv_parking_fee_member)
	private TextView tv_parking_fee_member;

	/**
	 * Record read from the "MyOrderListRecord" serializable extra; every view fill, button handler
	 * and request in this class reads from it.
	 */
	private MyOrderListRecord mMyOrderListRecord;
	/**
	 * Set to true in init only when the record's status is non-null; the cancel and pay listeners
	 * branch on it.
	 */
	private boolean isCanDelayed=false;//是否可以续约 默认不可续约

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(EParkOrderProgressActivity.class,savedInstanceState);
		// Registered with the application here and removed again in onDestroy, so the two calls
		// stay paired.
		AxdApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		mMyOrderListRecord= (MyOrderListRecord) getIntent().getSerializableExtra("MyOrderListRecord");
		setTitle("订单详情");
		titles.add("预约成功");
		// The status picks the second title and the done colour: for example, 3 gives "完成服务" in
		// orange, 1 gives "已取消" in grey, and null gives "完成服务" plus the action bar below.
		if (null != mMyOrderListRecord.getStatus()) {
			if (mMyOrderListRecord.getStatus() > 1) {
				titles.add("完成服务");
				stepView.setDoneColor(Color.parseColor("#FB7852"));
			} else {
				titles.add("已取消");
				stepView.setDoneColor(Color.parseColor("#e0e0e0"));
			}
		} else {
			// A missing status marks an order that can still be paid or cancelled, so the action
			// bar, the pay button and an enabled cancel button are shown; isCanDelayed stays false
			// for it.
			titles.add("完成服务");
			lineLayout.setVisibility(View.VISIBLE);
			tvGoPay.setTextColor(getResources().getColor(R.color.colourEssential));
			tvGoPay.setVisibility(View.VISIBLE);
			tvCancle.setTextColor(getResources().getColor(R.color.black));
			tvCancle.setEnabled(true);
			stepView.setDoneColor(Color.parseColor("#FB7852"));
		}
		stepView.setStepTitles(titles);
		stepView.setTitleBelowBar(true);
		stepView.setLargeRadius(50);
		stepView.setSmallRadius(25);
		stepView.setType(1);
		// The radii are set again from dp values converted to pixels for the screen density, after
		// the fixed values just above.
		stepView.setLargeRadius(DisplayUtil.dip2px(EParkOrderProgressActivity.this, 13));
		stepView.setSmallRadius(DisplayUtil.dip2px(EParkOrderProgressActivity.this, 6));
		stepView.setLineHeight(2f);
		stepView.setUnDoneColor(Color.parseColor("#e0e0e0"));
		stepView.setUnDoneLargeRadiusColor(Color.parseColor("#d5d5d5"));
		stepView.setDoneLargeRadiusColor(Color.parseColor("#d5d5d5"));

		if (mMyOrderListRecord != null) {
			if (StringUtils.hasText(mMyOrderListRecord.getAddress())) {
				tvAddress.setText(mMyOrderListRecord.getAddress());
			} else {
				tvAddress.setText("未知");
			}
			tvArrivaDate.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mMyOrderListRecord.getBook_time()));
			tvCrateDate.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mMyOrderListRecord.getCreate_date()));
			if (StringUtils.hasText(mMyOrderListRecord.getLicense())) {
				tvLicense.setText(mMyOrderListRecord.getLicense());
			} else {
				tvLicense.setText("未知");
			}
			if (StringUtils.hasText(mMyOrderListRecord.getOrder_no())) {
				// ASCII letters are removed only for display, so "AB12C34" shows as "1234"; the
				// requests below still send the raw order number.
				tvorderNo.setText(mMyOrderListRecord.getOrder_no().replaceAll("[a-zA-Z]",""));
			} else {
				tvorderNo.setText("未知");
			}
			if (StringUtils.hasText(mMyOrderListRecord.getPhone())) {
				tvPhone.setText(mMyOrderListRecord.getPhone());
			} else {
				tvPhone.setText("未知");
			}
			if (StringUtils.hasText(mMyOrderListRecord.getUser_name())) {
				tvUserName.setText(mMyOrderListRecord.getUser_name());
			} else {
				tvUserName.setText("未知");
			}
			if (StringUtils.hasText(mMyOrderListRecord.getParking_name())) {
				tvParkingName.setText(mMyOrderListRecord.getParking_name());
			} else {
				tvParkingName.setText("未知");
			}
			// Runs asynchronously; the fee-standard texts are filled later from the response,
			// independently of the steps below.
			requestParkingFee();
			if (null != mMyOrderListRecord.getStatus()) {
				//如果预约订单的状态不为空说明可以续约
				isCanDelayed=true;
				// Status 2 or 3 advances the bar once and keeps the action bar with cancel
				// enabled; 4 or higher advances twice and hides it; 1 or lower advances twice,
				// hides it, and may show the breach fee.
				if (mMyOrderListRecord.getStatus() > 1 && mMyOrderListRecord.getStatus()<4) {
					stepView.nextStep();
					llOrderType.setVisibility(View.VISIBLE);
					tvCancle.setTextColor(getResources().getColor(R.color.black));
					tvCancle.setEnabled(true);
				} else if (mMyOrderListRecord.getStatus() >=4 ) {
					stepView.nextStep();
					stepView.nextStep();
					llOrderType.setVisibility(View.GONE);
				} else {
					stepView.nextStep();
					stepView.nextStep();
					llOrderType.setVisibility(View.GONE);
					//如果违约金不为空并且不是0元则显示违约金
					if(StringUtils.hasLength(mMyOrderListRecord.getBreak_contract_fee()) &&
							!mMyOrderListRecord.getBreak_contract_fee().equals("0")){
						// Shown only when the fee text is non-empty and not exactly "0"; for
						// example, "5" is displayed as "5元".
						llDefaultl.setVisibility(View.VISIBLE);
						breakupFeeTxt.setText(mMyOrderListRecord.getBreak_contract_fee()+"元");
						llDefaultl.setVisibility(View.VISIBLE);
					}
			}
			}
		}

		// Without renewal, this button simply cancels after a confirmation. With renewal, it needs
		// both the breach time and the breach fee; if either is missing, only a toast appears.
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断是否可以续约，不可以续约就是取消操作
				if(!isCanDelayed){
					final CancelOrderDialog authorizationDialog =CancelOrderDialog.getDialog(EParkOrderProgressActivity.this);
					Button buttonFalse=(Button)authorizationDialog.findViewById(R.id.button_authorization_false);
					Button buttonTrue=(Button)authorizationDialog.findViewById(R.id.button_authorization_true);
					String msg="您确定要取消订单?";
					TextView textView=(TextView)authorizationDialog.findViewById(R.id.msg_txt);
					textView.setText(msg);
					buttonFalse.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							authorizationDialog.dismiss();
						}
					});
					buttonTrue.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							authorizationDialog.dismiss();
							cancleOrder();// 取消订单
						}
					});
					authorizationDialog.show();
				}else if(mMyOrderListRecord.getBreakContractTime()!=null && StringUtils.hasLength(mMyOrderListRecord.getBreakContractFee())){
					final CancelOrderDialog authorizationDialog =CancelOrderDialog.getDialog(EParkOrderProgressActivity.this);
					Button buttonFalse=(Button)authorizationDialog.findViewById(R.id.button_authorization_false);
					Button buttonTrue=(Button)authorizationDialog.findViewById(R.id.button_authorization_true);
					String msg="您确定要取消订单?";
					// The warning replaces the plain question when too little time is left before
					// the booked time. For example, a breach time of 30 and a fee of "10" give a
					// message naming 30 minutes and 10元.
					if(isOverTime(mMyOrderListRecord.getBreakContractTime(),mMyOrderListRecord.getBook_time())){
						msg="由于您没有在预约时间"+mMyOrderListRecord.getBreakContractTime()+"分钟以前取消订单，我们将扣除您违约费"+mMyOrderListRecord.getBreakContractFee()+"元，您还确认取消订单吗?";
					}
					TextView textView=(TextView)authorizationDialog.findViewById(R.id.msg_txt);
					textView.setText(msg);
					buttonFalse.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							authorizationDialog.dismiss();
						}
					});
					buttonTrue.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							authorizationDialog.dismiss();
							cancleOrder();// 取消订单
						}
					});
					authorizationDialog.show();
				}else{
					showToast("抱歉，配置信息不完整");
				}
			}
		});
		tvGoPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断是否可以续约，不能续约代表是去支付
				if(!isCanDelayed){
					// Payment path: the order's fields are copied into a BookBerthDto for the
					// payment screen, and this activity finishes so Back does not return to it.
					Intent intent=new Intent(EParkOrderProgressActivity.this,EParkOrderPayActivity.class);
					BookBerthDto bookBerthDto=new BookBerthDto();
					bookBerthDto.setArriveTime(mMyOrderListRecord.getBook_time());
					bookBerthDto.setLicense(mMyOrderListRecord.getLicense());
					bookBerthDto.setAddress(mMyOrderListRecord.getAddress());
					// The fee is converted from yuan to cents by multiplying by 100 and
					// rounding to the nearest cent. For example, 12.5 becomes 1250.
					bookBerthDto.setBookFee((int) Math.round(mMyOrderListRecord.getFee() * 100));
					bookBerthDto.setUserName(mMyOrderListRecord.getUser_name());
					// The creation time goes from milliseconds to whole seconds before the int
					// cast.
					bookBerthDto.setCreateDate((int)(mMyOrderListRecord.getCreate_date().getTime() / 1000));
					bookBerthDto.setParkingId(mMyOrderListRecord.getParking_id());
					bookBerthDto.setOrderNo(mMyOrderListRecord.getOrder_no());
					bookBerthDto.setParkingName(mMyOrderListRecord.getParking_name());
					intent.putExtra("BookBerthDto",bookBerthDto);
					startActivity(intent);
					finish();
				}else{
					//弹出一个提示框，续约之后跳转到确认订单页面
					AlertDialog.Builder builder = new AlertDialog.Builder(EParkOrderProgressActivity.this);
					builder.setMessage("您确定要续约订单?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showProgressDialog("续约中...");
							// The new arrival time is the book time plus orderMaxWaitTime minutes;
							// for example, "30" adds 30*60*1000 = 1,800,000 ms. The sum is divided
							// by 1000 before formatting as "yyyy-MM-dd HH:mm". A non-numeric wait
							// value makes parseInt throw NumberFormatException inside this click
							// handler.
							RequestParams params = HttpUtil.convertVo2Params(new BookBerthVo(mMyOrderListRecord.getLicense(),
									mMyOrderListRecord.getParking_id(),DateUtil.coverDateFormat("yyyy-MM-dd HH:mm",(mMyOrderListRecord.getBook_time().getTime()+
									Integer.parseInt(mMyOrderListRecord.getOrderMaxWaitTime())*60*1000)/1000),1), "https://api.service.example/eparking/bookBerth.jhtml");
							x.http().post(params, new Callback.CommonCallback<String>() {
								@Override
								public void onSuccess(String result) {
									if (StringUtils.hasLength(result)) {
										BaseDto reqBaseDto = JSON.parseObject(result, BaseDto.class);
										if (reqBaseDto.getCode() == 200) {
											try {
												BookBerthDto bookBerthDto = reqBaseDto.getExtrDatas(BookBerthDto.class);
												Intent startAct = new Intent(EParkOrderProgressActivity.this, OrderConfirmationActivity.class);
												// The same sum is passed here in milliseconds,
												// without the division by 1000, and it overwrites
												// the arrival time on the DTO returned by the server
												// before OrderConfirmationActivity opens.
												bookBerthDto.setArriveTime(DateUtil.coverDateFormattoDate("yyyy-MM-dd HH:mm:ss",
														(mMyOrderListRecord.getBook_time().getTime()+Integer.parseInt(mMyOrderListRecord.getOrderMaxWaitTime())*60*1000)));
												startAct.putExtra("BookBerthDto", bookBerthDto);
												startActivity(startAct);
												finish();
											} catch (ParseException e) {
												e.printStackTrace();
											}
										} else {
											// A non-200 code shows the server's message; an empty
											// response body does nothing.
											showToast(reqBaseDto.getMsg());
										}
									}
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {

								}

								@Override
								public void onCancelled(CancelledException cex) {

								}

								@Override
								public void onFinished() {
									// The "续约中..." progress dialog opened before the post is
									// closed here.
									dismissProgressDialog();
								}
							});
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}

			}
		});
		rl_order.setOnClickListener(this);
		rl_charge.setOnClickListener(this);
	}

	/**
	 * 判断是否超期
	 * @param time
	 * @param presetTime
	 * @return true为超期，false为未超期
	 */
	private boolean isOverTime(int time,Date presetTime){
		// Stays false unless the comparison below runs, so a null presetTime makes getTime throw
		// inside the try, and the method returns false.
		boolean isOver=false;
		Date currentTime=new Date();
		try {
			//得到两者相差的分钟数
			long diff=presetTime.getTime()-currentTime.getTime();
			// Integer division truncates toward zero. For example, 14 min 30 s left gives 14,
			// which is over a limit of 15. A book time already past gives a negative count, which
			// is below any limit of zero or more.
			long betweenMM=diff/(60*1000);
			isOver=betweenMM<time;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOver;
	}

	private void cancleOrder() {
		// A Umeng analytics event is recorded before the cancel request is sent.
		MobclickAgent.onEvent(getApplicationContext(), "e_parking_05");
		showProgressDialog("操作中...");
		// The body is the empty BaseVo's parameters plus ver=1 and orderSn, which carries the full
		// order number, letters included.
		RequestParams params = HttpUtil.convertVo2Params(new BaseVo(), "https://api.service.example/eparking/orderCancel.jhtml");
		params.addBodyParameter("ver","1");
		params.addBodyParameter("orderSn",mMyOrderListRecord.getOrder_no());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (StringUtils.hasText(result)) {
					BaseDto reqBaseDto = JSON.parseObject(result, BaseDto.class);
					// On code 200 the activity finishes, and the server's message is still toasted
					// for both success and failure codes.
					if (reqBaseDto.getCode() == 200) {
						finish();
					}
					showToast(reqBaseDto.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only a network failure reaches this toast; server-side refusals arrive through
				// onSuccess.
				showToast("取消订单失败，请检查网络");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			// The progress dialog is dismissed here in every outcome, because onError only
			// shows a message and onCancelled does nothing.
			@Override
			public void onFinished() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * The fee-standard section is filled from parkFee for this parking id. Network failures leave
	 * it unchanged and show a message.
	 */
	private void requestParkingFee() {
		// The fee standard is looked up by the record's parking id alone.
		RequestParams params = HttpUtil.convertVo2Params(new ReqParkingFeeVo(mMyOrderListRecord.getParking_id()), "https://api.service.example/eparking/parkFee.jhtml");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (StringUtils.hasText(result)) {
					BaseDto reqBaseDto = JSON.parseObject(result, BaseDto.class);
					if (reqBaseDto.getCode() == 200) {
						ReqParkingFeeDto reqParkingFeeDto = reqBaseDto.getExtrDatas(ReqParkingFeeDto.class);
						// Each line is a bullet plus period and fee joined by a comma, e.g. "•
						// A,B" for period A and fee B.
						tvDayTime.setText("• "+reqParkingFeeDto.getDaytimeperiod()+","+reqParkingFeeDto.getFeeday());
						tvNight.setText("• "+reqParkingFeeDto.getNighttimeperiod()+","+reqParkingFeeDto.getFeenight());
						tv_parking_fee_member.setText("• "+reqParkingFeeDto.getFeedetail());
					}else {
						// A non-200 code shows the server's message, and the three fee texts keep
						// whatever they held before.
						showToast(reqBaseDto.getMsg());
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("网络请求失败，请稍后重试");
			}
			@Override
			public void onCancelled(CancelledException cex) {

			}
			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Both flags start false, so the first tap on a header hides its section and shows the up
	 * arrow, and the next tap shows it again with the down arrow.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_epark_charge:
				if(!flagCharge){
					ll_Charge.setVisibility(View.GONE);
					flagCharge=true;
					imageCharge.setImageResource(R.drawable.up_arrow);
				}else {
					ll_Charge.setVisibility(View.VISIBLE);
					flagCharge=false;
					imageCharge.setImageResource(R.drawable.down_arrow);
				}
				break;
			case R.id.rl_epark_order:
				if(!flagOrder){
					ll_Order.setVisibility(View.GONE);
					flagOrder=true;
					imageOrder.setImageResource(R.drawable.up_arrow);
				}else {
					ll_Order.setVisibility(View.VISIBLE);
					flagOrder=false;
					imageOrder.setImageResource(R.drawable.down_arrow);
				}
			break;
			default:
				break;
		}

	}
}
