/*
 * Shows a berth booking's order details passed in by the launching intent and, when pay is tapped,
 * closes itself and forwards the same booking object to the payment screen. onCreate reads the
 * serialized booking, then initView fills the injected text views, and onClick builds the next
 * intent. The activity registers with the application on create and unregisters on destroy.
 */
package com.pellevex.anjia.epark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BookBerthDto;
import com.pellevex.anjia.util.DateUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单确认
 */
@ContentView(R.layout.activity_orderconfirmation)
public class OrderConfirmationActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.orderconfirmation_pay_button)
	Button pay_button;
	
	@ViewInject(R.id.tv_berth_order_time)
	private TextView tvCrateDate;
	@ViewInject(R.id.tv_berth_book_time)
	private TextView tvArrivaDate;
	@ViewInject(R.id.tv_berth_parking_name)
	private TextView tvParkingName;
	@ViewInject(R.id.tv_berth_parking_address)
	private TextView tvAddress;
	@ViewInject(R.id.tv_berth_license)
	private TextView tvLicense;
	@ViewInject(R.id.tv_berth_owner_info)
	private TextView tvUserName;
	@ViewInject(R.id.tv_berth_phone)
	private TextView tvPhone;
	@ViewInject(R.id.tv_berth_order_id)
	private TextView tvorderNo;
	@ViewInject(R.id.tv_berth_book_fee)
	private TextView tvBookFee;
	
	/**
	 * Read once from the "BookBerthDto" extra. It is null if the extra is absent; the views then
	 * keep their layout text and null is forwarded on pay.
	 */
	private BookBerthDto bookBerthDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(OrderConfirmationActivity.class,savedInstanceState);
		AxdApplication.addActivity(this);
		bookBerthDto = (BookBerthDto) getIntent().getSerializableExtra("BookBerthDto");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the application's list does not keep a destroyed
		// activity.
		AxdApplication.removeActivity(this);
	}

	private void initView() {
		pay_button.setOnClickListener(this);
		if(bookBerthDto!=null){
			tvAddress.setText(bookBerthDto.getAddress());
			tvArrivaDate.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", bookBerthDto.getArriveTime()));
			tvCrateDate.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", bookBerthDto.getCreateDate()));
			tvLicense.setText(bookBerthDto.getLicense());
			tvorderNo.setText(bookBerthDto.getOrderNo()); 
			tvUserName.setText(bookBerthDto.getUserName());
			tvPhone.setText(bookBerthDto.getUserName()); 
			tvParkingName.setText(bookBerthDto.getParkingName());
			// The fee is divided by 100.0 before display, so a stored 1500 shows as "￥15.0".
			tvBookFee.setText("￥"+bookBerthDto.getBookFee()/100.0);
		}
	}

	@Override
	protected void init() {
		setTitle("订单确认");
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
			case R.id.orderconfirmation_pay_button:
				intent = new Intent(this, EParkOrderPayActivity.class);
				intent.putExtra("BookBerthDto", bookBerthDto);
				// finish only schedules closing, so the startActivity call below still opens the
				// payment screen, and this screen leaves the back stack.
				finish();
				break;
			default:
				break;
		}
		// The intent stays null for any other view id, so nothing is started.
		if (null != intent) {
			startActivity(intent);
		}
	}
}
