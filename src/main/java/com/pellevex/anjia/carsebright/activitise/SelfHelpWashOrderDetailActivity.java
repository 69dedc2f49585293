/*
 * Fills an order summary with the fee, the order number, the creation time and a fixed completed
 * status. The order comes from the "MyOrderDto" intent extra. When that extra is absent, it comes
 * from the object stored under "money" in the "AXD" preferences. If both are null, the text views
 * keep their layout content.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.os.Bundle;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_self_help_wash_order_detail)
public class SelfHelpWashOrderDetailActivity extends BaseActivity {
	@ViewInject(R.id.money_tv)
	private TextView moneyTv;
	@ViewInject(R.id.order_no_tv)
	private TextView orderNoTv;
	@ViewInject(R.id.order_time_tv)
	private TextView orderTimeTv;
	@ViewInject(R.id.order_remark_tv)
	private TextView orderRemarkTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AxdApplication.addActivity(this);
		interceptorUserLogin(SelfHelpWashOrderDetailActivity.class,savedInstanceState);
		setTitle("服务状态");
		MyOrderDto mMyOrderDto = (MyOrderDto)getIntent().getSerializableExtra("MyOrderDto");
		if (mMyOrderDto == null ){
			 mMyOrderDto = SharedPreferencesUtil.read("AXD", "money",MyOrderDto.class,null);
		}
		if (mMyOrderDto != null) {
			moneyTv.setText("￥" + mMyOrderDto.getFee());
			orderNoTv.setText("订单编号:" + mMyOrderDto.getOrderNo());
			if (mMyOrderDto.getCreateDate() != null){
				// Shows the creation date in year/month/day hour:minute form, and a null date
				// shows unknown instead.
				orderTimeTv.setText("服务时间:"+ DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mMyOrderDto.getCreateDate()));
			}else {
				orderTimeTv.setText("服务时间:未知");
			}
			// The status text is completed whatever state the order object holds.
			orderRemarkTv.setText("订单状态:已完成");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
	}
}
