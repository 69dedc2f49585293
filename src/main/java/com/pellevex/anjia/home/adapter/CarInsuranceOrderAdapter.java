/*
 * Shows a user's car insurance orders in a RecyclerView, one row per order, and acts as the view
 * for two presenters. onBindViewHolder picks the row layout and buttons from the order's status
 * code. The cancel and cancel-order buttons open showCancelDialog. Confirming stores the order
 * number in orderNumber, which getOrderNo then returns, and starts the cancel presenter. On
 * success, operatorOrderSuccess asks the list presenter to refresh, and
 * getCarInsuranceOrderSuccess refills the same list object the caller passed in. The progress
 * dialog is shown and hidden through the host activity along this chain.
 */
package com.pellevex.anjia.home.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.home.activities.insurance.SubmitOrderPayActivity;
import com.pellevex.anjia.home.presenter.insurance.CarInsuranceOrderPresenter;
import com.pellevex.anjia.home.presenter.insurance.CarInsuranceOrderPresenterImpl;
import com.pellevex.anjia.home.presenter.insurance.OrderCarSavetetyPresenter;
import com.pellevex.anjia.home.presenter.insurance.OrderCarSavetetyPresenterImpl;
import com.pellevex.anjia.home.view.CarInsuranceOrderView;
import com.pellevex.anjia.home.view.OrderCarSavetetyView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircleView;

import java.text.SimpleDateFormat;
import java.util.List;

public class CarInsuranceOrderAdapter extends
		RecyclerView.Adapter<CarInsuranceOrderAdapter.ViewHolder> implements
		CarInsuranceOrderView,OrderCarSavetetyView {
	/**
	 * Host screen: inflates rows, starts the pay screen, and supplies the progress dialog and
	 * toasts.
	 */
	private BaseActivity activity;
	/**
	 * The caller's list, kept by reference: a refresh clears and refills this same object rather
	 * than replacing it.
	 */
	private List<CarInsuranceOrderDto> list;
	private CustomItemClickListener mCustomItemClickListener;
	/**
	 * Shared by every bind to render the buying and cancellation dates as year/month/day
	 * hour:minute.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	
	/**
	 * Both presenters receive this adapter as their view, so their results come back through the
	 * callback methods below.
	 */
	private CarInsuranceOrderPresenter carInsuranceOrderPresenter=new CarInsuranceOrderPresenterImpl(this);
	private OrderCarSavetetyPresenter orderCarSavetetyPresenter=new OrderCarSavetetyPresenterImpl(this);
	private OnSetNoOrderPagerListener mOnSetNoOrderPagerListener;
	private Dialog cancelDialog;
	/**
	 * Set only when a cancel is confirmed with a non-empty order number, and read back through
	 * getOrderNo.
	 */
	private String orderNumber=null;
	
	public CarInsuranceOrderAdapter(BaseActivity activity,
			List<CarInsuranceOrderDto> list,
			CustomItemClickListener mCustomItemClickListener,
			OnSetNoOrderPagerListener mOnSetNoOrderPagerListener) {
		this.activity = activity;
		this.list = list;
		this.mCustomItemClickListener = mCustomItemClickListener;
		this.mOnSetNoOrderPagerListener = mOnSetNoOrderPagerListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.layout_car_insurance_order_item, parent, false);
		ViewHolder viewHolder = new ViewHolder(view, mCustomItemClickListener);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Declared final so the click listeners created below can capture the item for this
		// position.
		final CarInsuranceOrderDto dto = list.get(position);
		// A null item or null status shows placeholders and hides the buttons. Statuses above 6
		// bind nothing.
		if (dto == null || dto.getStatus() == null) {
			holder.tvState.setText("未知");
			holder.tvNumber.setText("未知");
			holder.tvStartTime.setText("未知");
			holder.llMoney.setVisibility(View.GONE);
			holder.llEndTime.setVisibility(View.GONE);
			holder.rlButton.setVisibility(View.GONE);
			holder.ll_company.setVisibility(View.GONE);
		} else {
			// 0-未确认 1-已确认 2-已取消 3-服务中 4、5、6-已完成
			if (dto.getStatus() == 0) {
				holder.imageType.setVisibility(View.VISIBLE);
				holder.tvState.setText("未确认");
				holder.llMoney.setVisibility(View.GONE);
				holder.llEndTime.setVisibility(View.GONE);
				holder.rlButton.setVisibility(View.VISIBLE);
				holder.buttonOrder.setVisibility(View.VISIBLE);
				holder.buttonPayFor.setVisibility(View.GONE);
				holder.buttonCancelsOrder.setVisibility(View.GONE);
				holder.buttonOrder.setText("取消订单");
				// The listener is set again on every bind because holders are recycled, so each
				// button always acts on the item it currently shows.
				holder.buttonOrder.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showCancelDialog(dto);
					}
				});
				if (dto.getOrderNo() != null) {
					holder.tvNumber.setText(dto.getOrderNo());
				} else {
					holder.tvNumber.setText("未知");
				}
				if (dto.getBuyingDate() != null) {
					holder.tvStartTime.setText(sdf.format(dto.getBuyingDate()));
				} else {
					holder.tvStartTime.setText("未知");
				}
				// The company block is shown only when a company name is present; otherwise the
				// whole row section is hidden.
				if (StringUtils.hasLength(dto.getInsuranceCompany())) {
					holder.ll_company.setVisibility(View.VISIBLE);
					holder.tvBankName.setText(dto.getInsuranceCompany());
					if (dto.getCompanyReferred() != null) {
						holder.tvBank.setText(dto.getCompanyReferred());
					} else {
						// With no short name, the badge text falls back to the literal "??".
						holder.tvBank.setText("??");
					}
					if (StringUtils.hasLength(dto.getCompanyColor())) {
						// isHex is true only when every character is a hex digit, so "#FC8D68"
						// (the '#' fails the test) is used as given, while a bare "FC8D68" falls
						// to the defaults.
						if (!isHex(dto.getCompanyColor())) {
							holder.circleView.setColor(dto.getCompanyColor());
							holder.tvBank.setTextColor(Color.parseColor(dto
									.getCompanyColor()));
							// The circle is redrawn after each colour change so the new colour
							// appears even when the holder is reused.
							holder.circleView.invaliView();
						} else {
							holder.circleView.setColor("#FC8D68");
							holder.tvBank.setTextColor(Color.parseColor("#ABABAB"));
							holder.circleView.invaliView();
						}
					} else {
						holder.circleView.setColor("#FC8D68");
						holder.tvBank.setTextColor(Color.parseColor("#ABABAB"));
						holder.circleView.invaliView();
					}
				} else {
					holder.ll_company.setVisibility(View.GONE);
				}
			} else if (dto.getStatus() == 1) {
				holder.imageType.setVisibility(View.VISIBLE);
				holder.tvState.setText("已确认");
				holder.llMoney.setVisibility(View.VISIBLE);
				holder.llEndTime.setVisibility(View.GONE);
				holder.rlButton.setVisibility(View.VISIBLE);
				holder.buttonOrder.setVisibility(View.GONE);
				holder.buttonPayFor.setVisibility(View.VISIBLE);
				holder.buttonCancelsOrder.setVisibility(View.VISIBLE);
				// Confirmed orders (status 1) can be paid or cancelled, so both buttons are shown
				// and the single cancel button used by status 0 is hidden.
				holder.buttonPayFor.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 缴纳车险款
						Intent intent = new Intent(activity,
								SubmitOrderPayActivity.class);
						// The whole order is passed to the pay screen as an extra, which compiles
						// only if the DTO is Serializable or Parcelable.
						intent.putExtra("mCarInsuranceOrderDto", dto);
						activity.startActivity(intent);
					}
				});
				holder.buttonCancelsOrder.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showCancelDialog(dto);
					}
				});
				if (dto.getOrderNo() != null) {
					holder.tvNumber.setText(dto.getOrderNo());
				} else {
					holder.tvNumber.setText("未知");
				}
				if (dto.getBuyingDate() != null) {
					holder.tvStartTime.setText(sdf.format(dto.getBuyingDate()));
				} else {
					holder.tvStartTime.setText("未知");
				}
				if (dto.getFee() != null) {
					// The fee is joined to the 元 suffix by string concatenation, so a fee of 300
					// shows "300元".
					holder.tvMoney.setText(dto.getFee() + "元");
				} else {
					holder.tvMoney.setText("未知");
				}
				if (StringUtils.hasLength(dto.getInsuranceCompany())) {
					holder.ll_company.setVisibility(View.VISIBLE);
					holder.tvBankName.setText(dto.getInsuranceCompany());
					if (dto.getCompanyReferred() != null) {
						holder.tvBank.setText(dto.getCompanyReferred());
					} else {
						holder.tvBank.setText("??");
					}
					if (StringUtils.hasLength(dto.getCompanyColor())) {
						if (!isHex(dto.getCompanyColor())) {
							holder.circleView.setColor(dto.getCompanyColor());
							holder.tvBank.setTextColor(Color.parseColor(dto
									.getCompanyColor()));
							holder.circleView.invaliView();
						} else {
							holder.circleView.setColor("#FC8D68");
							holder.tvBank.setTextColor(Color.parseColor("#ABABAB"));
							holder.circleView.invaliView();
						}
					} else {
						holder.circleView.setColor("#FC8D68");
						holder.tvBank.setTextColor(Color.parseColor("#ABABAB"));
						holder.circleView.invaliView();
					}
				} else {
					holder.ll_company.setVisibility(View.GONE);
				}
			} else if (dto.getStatus() == 2) {
				holder.tvState.setText("已取消");
				holder.llMoney.setVisibility(View.GONE);
				// Cancelled orders reuse the end-time row to show the cancellation date, and they
				// have no fee row or buttons.
				holder.llEndTime.setVisibility(View.VISIBLE);
				holder.rlButton.setVisibility(View.GONE);
				if (dto.getOrderNo() != null) {
					holder.tvNumber.setText(dto.getOrderNo());
				} else {
					holder.tvNumber.setText("未知");
				}
				if (dto.getBuyingDate() != null) {
					holder.tvStartTime.setText(sdf.format(dto.getBuyingDate()));
				} else {
					holder.tvStartTime.setText("未知");
				}
				if (dto.getOrderCancelDate() != null) {
					holder.tvEndTime.setText(sdf.format(dto
							.getOrderCancelDate()));
				} else {
					holder.tvEndTime.setText("未知");
				}
				if (StringUtils.hasLength(dto.getInsuranceCompany())) {
					holder.ll_company.setVisibility(View.VISIBLE);
					holder.tvBankName.setText(dto.getInsuranceCompany());
					if (dto.getCompanyReferred() != null) {
						holder.tvBank.setText(dto.getCompanyReferred());
					} else {
						holder.tvBank.setText("??");
					}
					if (StringUtils.hasLength(dto.getCompanyColor())) {
						if (!isHex(dto.getCompanyColor())) {
							holder.circleView.setColor(dto.getCompanyColor());
							holder.tvBank.setTextColor(Color.parseColor(dto.getCompanyColor()));
							holder.circleView.invaliView();
						} else {
							holder.circleView.setColor("#FC8D68");
							holder.tvBank.setTextColor(Color.parseColor("#ABABAB"));
							holder.circleView.invaliView();
						}
					} else {
						holder.circleView.setColor("#FC8D68");
						holder.tvBank.setTextColor(Color.parseColor("#ABABAB"));
						holder.circleView.invaliView();
					}
				} else {
					holder.ll_company.setVisibility(View.GONE);
				}
			} else if (dto.getStatus() == 3) {
				// In-service orders show the fee but offer no actions.
				holder.tvState.setText("服务中");
				holder.llMoney.setVisibility(View.VISIBLE);
				holder.llEndTime.setVisibility(View.GONE);
				holder.rlButton.setVisibility(View.GONE);
				if (dto.getOrderNo() != null) {
					holder.tvNumber.setText(dto.getOrderNo());
				} else {
					holder.tvNumber.setText("未知");
				}
				if (dto.getBuyingDate() != null) {
					holder.tvStartTime.setText(sdf.format(dto.getBuyingDate()));
				} else {
					holder.tvStartTime.setText("未知");
				}
				if (dto.getFee() != null) {
					holder.tvMoney.setText(dto.getFee() + "元");
				} else {
					holder.tvMoney.setText("未知");
				}
				if (StringUtils.hasLength(dto.getInsuranceCompany())) {
					holder.ll_company.setVisibility(View.VISIBLE);
					holder.tvBankName.setText(dto.getInsuranceCompany());
					if (dto.getCompanyReferred() != null) {
						holder.tvBank.setText(dto.getCompanyReferred());
					} else {
						holder.tvBank.setText("??");
					}
					if (StringUtils.hasLength(dto.getCompanyColor())) {
						if (!isHex(dto.getCompanyColor())) {
							holder.circleView.setColor(dto.getCompanyColor());
							holder.tvBank.setTextColor(Color.parseColor(dto.getCompanyColor()));
							holder.circleView.invaliView();
						} else {
							holder.circleView.setColor("#FC8D68");
							holder.tvBank.setTextColor(Color.parseColor("#ABABAB"));
							holder.circleView.invaliView();
						}
					} else {
						holder.circleView.setColor("#FC8D68");
						holder.tvBank.setTextColor(Color.parseColor("#ABABAB"));
						holder.circleView.invaliView();
					}
				} else {
					holder.ll_company.setVisibility(View.GONE);
				}
			} else if (dto.getStatus() == 4 || dto.getStatus() == 5 || dto.getStatus() == 6) {
				holder.tvState.setText("已完成");
				holder.llMoney.setVisibility(View.VISIBLE);
				holder.llEndTime.setVisibility(View.GONE);
				holder.rlButton.setVisibility(View.GONE);
				if (dto.getOrderNo() != null) {
					holder.tvNumber.setText(dto.getOrderNo());
				} else {
					holder.tvNumber.setText("未知");
				}
				if (dto.getBuyingDate() != null) {
					holder.tvStartTime.setText(sdf.format(dto.getBuyingDate()));
				} else {
					holder.tvStartTime.setText("未知");
				}
				if (dto.getFee() != null) {
					holder.tvMoney.setText(dto.getFee() + "元");
				} else {
					holder.tvMoney.setText("未知");
				}
				if (StringUtils.hasLength(dto.getInsuranceCompany())) {
					holder.ll_company.setVisibility(View.VISIBLE);
					holder.tvBankName.setText(dto.getInsuranceCompany());
					if (dto.getCompanyReferred() != null) {
						holder.tvBank.setText(dto.getCompanyReferred());
					} else {
						holder.tvBank.setText("??");
					}
					if (StringUtils.hasLength(dto.getCompanyColor())) {
						if (!isHex(dto.getCompanyColor())) {
							holder.circleView.setColor(dto.getCompanyColor());
							holder.tvBank.setTextColor(Color.parseColor(dto.getCompanyColor()));
							holder.circleView.invaliView();
						} else {
							holder.circleView.setColor("#FC8D68");
							holder.tvBank.setTextColor(Color.parseColor("#ABABAB"));
							holder.circleView.invaliView();
						}
					} else {
						holder.circleView.setColor("#FC8D68");
						holder.tvBank.setTextColor(Color.parseColor("#ABABAB"));
						holder.circleView.invaliView();
					}
				} else {
					holder.ll_company.setVisibility(View.GONE);
				}
			} 
		}
	}
	/**
	 * Each call builds a new dialog and overwrites cancelDialog. The buttons dismiss the dialog
	 * they belong to.
	 */
	private void showCancelDialog(final CarInsuranceOrderDto dto){//显示取消订单dialog
		// The dialog comes from the shared dialog layout and must contain the message and the two
		// authorization buttons looked up below.
		final Dialog dialog = AxdDialogUtils.getDialog(activity,
				R.layout.dialog_cancel_order);
		cancelDialog = dialog;
		TextView tvMsg = (TextView) cancelDialog.findViewById(R.id.msg_txt);
		tvMsg.setTextColor(Color.parseColor("#444444"));
		Button cancel = (Button) cancelDialog
				.findViewById(R.id.button_authorization_false);
		Button confirm = (Button) cancelDialog
				.findViewById(R.id.button_authorization_true);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the check, so an order with no number closes it
				// and only shows a toast.
				dialog.dismiss();
				if(StringUtils.hasLength(dto.getOrderNo())){
					// The number is stored before operatorOrder runs so that getOrderNo already
					// returns it when the cancel is sent.
					orderNumber=dto.getOrderNo();
					showProgress();
					orderCarSavetetyPresenter.operatorOrder();
				}else{
					Toast.makeText(activity, "未获取到订单信息，请稍后再试!", Toast.LENGTH_LONG).show();
				}
			}
		});
		cancelDialog.show();
	}

	/**
	 * Scans every character without stopping early and returns false if any one character falls
	 * outside 0-9, A-F and a-f.
	 */
	private boolean isHex(String str) {// 判断字符串是否全为十六进制字符
		char[] arr = str.toCharArray();
		boolean isHexFlg = true;
		for (int i = 0; i < arr.length; i++) {
			char c = arr[i];
			if ((c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f')){
				isHexFlg = false;
			}
		}
		return isHexFlg;
	}

	/**
	 * Caches the row's child views once per inflated row and forwards whole-row clicks to the
	 * screen's listener.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements
			OnClickListener {
		private CustomItemClickListener mCustomItemClickListener;
		private ImageView imageType;
		private TextView tvState, tvNumber, tvStartTime, tvMoney, tvEndTime,tvBank,tvBankName;
		private LinearLayout llMoney, llEndTime,ll_company;
		private RelativeLayout rlButton;
		private Button buttonOrder, buttonPayFor, buttonCancelsOrder;
		private CircleView circleView;

		public ViewHolder(View itemView,
				CustomItemClickListener mCustomItemClickListener) {
			super(itemView);
			this.mCustomItemClickListener = mCustomItemClickListener;
			// The whole row is clickable, while the buttons inside it keep the listeners set
			// during binding.
			itemView.setOnClickListener(this);
			imageType = (ImageView) itemView
					.findViewById(R.id.insurance_order_image);
			tvState = (TextView) itemView
					.findViewById(R.id.insurance_order_state);
			tvNumber = (TextView) itemView
					.findViewById(R.id.tv_insurance_order_number);
			tvStartTime = (TextView) itemView
					.findViewById(R.id.tv_insurance_order_start_time);
			tvMoney = (TextView) itemView
					.findViewById(R.id.tv_insurance_order_money);
			tvEndTime = (TextView) itemView
					.findViewById(R.id.tv_insurance_order_end_time);
			llMoney = (LinearLayout) itemView
					.findViewById(R.id.ll_insurance_order_money);
			llEndTime = (LinearLayout) itemView
					.findViewById(R.id.ll_insurance_order_end_time);
			rlButton = (RelativeLayout) itemView
					.findViewById(R.id.rl_button_insurance_order);
			buttonOrder = (Button) itemView
					.findViewById(R.id.button_operation_order);
			circleView=(CircleView) itemView.findViewById(R.id.circleView);
			tvBank=(TextView) itemView.findViewById(R.id.tv_bank);
			buttonPayFor = (Button) itemView
					.findViewById(R.id.button_payfor_insurance_order);
			buttonCancelsOrder = (Button) itemView
					.findViewById(R.id.button_cancels_insurance_order);
			tvBankName=(TextView) itemView.findViewById(R.id.tv_bank_name);
			ll_company=(LinearLayout) itemView.findViewById(R.id.ll_company);
		}

		@Override
		public void onClick(View v) {
			if (mCustomItemClickListener != null) {
				// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an update is
				// still pending, so the listener may receive -1.
				mCustomItemClickListener.onItemClick(v, getAdapterPosition());
			}
		}

	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return list != null ? list.size() : 0;
	}

	@Override
	public void getCarInsuranceOrderSuccess(List<CarInsuranceOrderDto> dtoList) {
		// Closes the progress dialog that operatorOrderSuccess opened for the refresh.
		hideProgress();
		if(dtoList!=null&&dtoList.size()>0){
			list.clear();
			list.addAll(dtoList);
			notifyDataSetChanged();
		}else{
			// When the refresh returns null or an empty list, the old rows stay in place and the
			// screen is told to show its no-order page.
			mOnSetNoOrderPagerListener.setNoOrderPager();
		}
	}

	@Override
	public void getCarInsuranceOrderFailure(String msg) {
		showMsg(msg);
		hideProgress();
	}

	@Override
	public void showProgress() {
		activity.showProgressDialog("请稍后");
	}

	@Override
	public void hideProgress() {
		activity.dismissProgressDialog();
	}

	@Override
	public void showMsg(String msg) {
		activity.showToast(msg);
	}

	@Override
	public Integer getBusinessNum() {
		// Fixed values handed to the presenters through the view interface: no business number,
		// and version "1.0".
		return null;
	}
	@Override
	public String getOrderNo() {
		return orderNumber;
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public void operatorOrderSuccess(BaseDto baseDto) {
		// The progress dialog from the cancel is closed and a new one opened, and the refresh
		// result closes that second one.
		hideProgress();
		showProgress();
		carInsuranceOrderPresenter.refreshOrderInfos();
		// The toast shows the message the server returned for the cancel.
		activity.showToast(baseDto.getMsg());
	}

	@Override
	public void operatorOrderFailuer(String msg) {
		hideProgress();
		// The presenter's message is not shown; the user always sees the same retry text.
		activity.showToast("取消失败，请稍候再试");
	}
	
	/**
	 * Implemented by the screen so it can switch to an empty state when a refresh finds no orders.
	 */
	public interface OnSetNoOrderPagerListener {
		void setNoOrderPager();
	}
}
