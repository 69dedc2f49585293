/*
 * Shows a wash-clothes order that is waiting for confirmation, filled from the "washOrder"
 * Serializable extra. The user can cancel the order, send a reminder, or call the business. Cancel
 * and reminder requests are built from the order's trade number and passed to two presenters,
 * which answer through the view callbacks at the end of the class. A call goes through an alert
 * dialog, then an MPermissions request with code 1003. The generated proxy routes a grant to
 * requestSdcardSuccess, which dials the phone field that onClick filled in. If the extra is
 * missing, the detail views keep their layout defaults.
 */
package com.pellevex.anjia.washclothes.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.vo.WashClothesOrderVo;
import com.pellevex.anjia.washclothes.presenter.CancelWashClothesOrderPresenter;
import com.pellevex.anjia.washclothes.presenter.CancelWashClothesOrderPresenterImpl;
import com.pellevex.anjia.washclothes.presenter.ReminderWashClothesOrderPresenter;
import com.pellevex.anjia.washclothes.presenter.ReminderWashClothesOrderPresenterImpl;
import com.pellevex.anjia.washclothes.view.CancelWashClothesOrderView;
import com.pellevex.anjia.washclothes.view.ReminderWashClothesOrderView;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wash_order_waite_confirm)
public class OrderWaiteConfirmActivity extends BaseActivity implements
		View.OnClickListener, AlertDialog.OnShowingListener,
		ReminderWashClothesOrderView, CancelWashClothesOrderView {
	@ViewInject(R.id.iv_top)
	private ImageView iv_top;
	@ViewInject(R.id.tiele_title)
	private TextView tiele_title;
	@ViewInject(R.id.rl_tell_phone)
	RelativeLayout rlTellPhone;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.rl_top_bg)
	private RelativeLayout rl_top_bg;
	@ViewInject(R.id.btn_cancel)
	private Button buttonCancel;
	@ViewInject(R.id.btn_confirm)
	private  Button buttonConfirm;
	private ReminderWashClothesOrderPresenter reminderWashClothesOrderPresenter = new ReminderWashClothesOrderPresenterImpl(
			this);
	private CancelWashClothesOrderPresenter cancelWashClothesOrderPresenter = new CancelWashClothesOrderPresenterImpl(
			this);
	private Dialog cancelDialog;
	private WashClothesOrderDto dto;
	private String phone;
	@ViewInject(R.id.tv_getwash_time)
	private TextView tv_getwash_time;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_order_adress)
	private TextView tv_order_adress;
	@ViewInject(R.id.tv_order)
	private TextView tv_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(OrderWaiteConfirmActivity.class,
				savedInstanceState);
		// Registers with the application's activity list; onDestroy removes it so the list does
		// not keep a finished activity.
		AxdApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		tiele_title.setText("订单详情");
		tv_status.setText("待确认");
		iv_top.setImageResource(R.drawable.image_wash_top_waitegetwash);
		rl_top_bg.setBackgroundResource(R.color.color_serviceing);
		rlTellPhone.setOnClickListener(this);
		buttonConfirm.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		// 获取上个页面传递过来的数值
		dto = (WashClothesOrderDto) getIntent().getSerializableExtra(
				"washOrder");
		if (dto != null) {
			if (dto.getTakingDate() != null) {
				// Expects two timestamps joined by a comma. For parts shaped "yyyy-MM-dd
				// HH:mm:ss", the first 16 characters of the first part and characters 11–15 of the
				// second give "yyyy-MM-dd HH:mm-HH:mm". A value with no comma or with shorter
				// parts throws here.
				String[] date = (dto.getTakingDate()).split(",");
				String time = date[0].substring(0, 16);
				String times = date[1].substring(11).substring(0, 5);
				tv_getwash_time.setText(time + "-" + times);
			} else {
				tv_getwash_time.setText("未知");
			}

			if (dto.getOutTradeNo() != null) {
				// Only the display drops the first four characters; cancel and remind still send
				// the full trade number.
				tv_order.setText(dto.getOutTradeNo().toString().substring(4));
			} else {
				tv_order.setText("未知");
			}

			if (dto.getAddress() != null) {
				tv_order_adress.setText(dto.getAddress());
			} else {
				tv_order_adress.setText("未知");
			}
			// Name and phone also show the placeholder for empty strings, while address and trade
			// number check only for null.
			if (TextUtils.isEmpty(dto.getUserRealName())) {
				tv_name.setText("未知");
			} else {
				tv_name.setText(dto.getUserRealName());
			}
			if (TextUtils.isEmpty(dto.getUserPhone())) {
				tv_phone.setText("未知");
			} else {
				tv_phone.setText(dto.getUserPhone());
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Cancel and remind both need a non-empty trade number; without one they only show a
			// toast.
			if (dto != null && !TextUtils.isEmpty(dto.getOutTradeNo())) {
				// A new dialog is built on each tap and kept in the field, so cancelSuccess and
				// cancelFailure can dismiss the latest one.
				cancelDialog = AxdDialogUtils.getDialog(this,
						R.layout.dialog_cancel_order);
				Button cancel = (Button) cancelDialog
						.findViewById(R.id.button_authorization_false);
				Button confirm = (Button) cancelDialog
						.findViewById(R.id.button_authorization_true);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						cancelDialog.dismiss();
					}
				});
				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The dialog stays open until the presenter reports success or failure.
						cancelWashClothesOrderPresenter.cancelWashClothesOrder(new WashClothesOrderVo(dto.getOutTradeNo()));
					}
				});
				cancelDialog.show();
			}else {
				showToast("未获取到订单编号");
			}
			break;
		case R.id.btn_confirm:
			if(dto!=null&&!TextUtils.isEmpty(dto.getOutTradeNo())){
				reminderWashClothesOrderPresenter
				.raminderWashClothesOrder(new WashClothesOrderVo(dto
						.getOutTradeNo()));
			}else {
				showToast("未获取到订单编号");
			}
			break;
		case R.id.rl_tell_phone:
			if (dto != null) {
				// Without a business phone, a fixed number is used. An empty business phone is
				// kept, and phone() then reports failure.
				if (dto.getBusinessPhone() != null) {
					phone = dto.getBusinessPhone();
				}else {
					phone="400-000-0000";
				}
				
				AlertDialog alertDialog = new AlertDialog(this).builder();
				alertDialog.setOnShowingListener(this);
				alertDialog.setTitle("提示:")
						.setMsg("您将拨打商家电话:" + phone)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The call itself waits for the permission result, which arrives
								// through onRequestPermissionsResult and the proxy.
								MPermissions.requestPermissions(OrderWaiteConfirmActivity.this, 1003,Manifest.permission.CALL_PHONE);
							}
						})
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called through the proxy when CALL_PHONE is refused for code 1003.
	 */
	@PermissionDenied(1003)
	public void requestSdcardFailed() {
		showToast("未获取到拨打电话权限");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwarding to MPermissions is what reaches the proxy and the annotated grant and denial
		// methods.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions,
				grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	@Override
	public void isShowing(boolean tag) {

	}
	@PermissionGrant(1003)
	public void requestSdcardSuccess() {
		// Relies on phone having been set by the click that opened the dialog.
		phone();
	}

	private void phone() {
		if (!TextUtils.isEmpty(phone)) {
			Intent intentphone = new Intent(Intent.ACTION_CALL);
			Uri phoneNum = Uri.parse("tel:" + phone);
			intentphone.setData(phoneNum);
			// ACTION_CALL needs CALL_PHONE, so the permission is checked again; if it is not
			// granted, nothing happens and no message is shown.
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				startActivity(intentphone);
			}
			
		} else {
			showToast("获取电话号码失败");
		}

	}

	/**
	 * The progress and message callbacks are left empty, so these presenter signals have no
	 * visible effect.
	 */
	@Override
	public void showProgress() {
		
	}

	@Override
	public void hideProgress() {
		
	}

	@Override
	public void showMsg(String msg) {
		
	}

	/**
	 * Presenter results are shown as a toast, and the activity stays open.
	 */
	@Override
	public void getSuccess(String msg) {
		showToast(msg);
		
	}

	@Override
	public void getFailure(String msg) {
		showToast(msg);
		
	}

	@Override
	public void cancelSuccess(String msg) {
		showToast(msg);
		// After a successful cancel, the screen closes and the dialog that started the cancel is
		// dismissed.
		finish();
		cancelDialog.dismiss();
	}

	@Override
	public void cancelFailure(String msg) {
		// On failure, the dialog closes but the order screen stays open, so the user can try
		// again.
		showToast(msg);
		cancelDialog.dismiss();
		
	}

}
