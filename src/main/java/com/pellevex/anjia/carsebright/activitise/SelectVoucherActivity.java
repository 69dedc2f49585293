/*
 * Shows the vouchers the caller passed in and lets the user pick at most one. It returns the
 * chosen index as the "position" extra with result code 101. init marks the starting item checked,
 * and onItemClick keeps the items' checked flags and the position field in step. A position equal
 * to the list size means no voucher is chosen.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.SelectVoucherAdapter;
import com.pellevex.anjia.dto.VoucherDto;
import com.pellevex.anjia.dto.VouchersListDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择优惠券
 */
@ContentView(R.layout.activity_select_voucher)
public class SelectVoucherActivity extends BaseActivity implements CustomItemClickListener{
	@ViewInject(R.id.card_pay_button)
	private Button card_pay_button;
	@ViewInject(R.id.rl_voucher)
	private RecyclerView rl_voucher;
	@ViewInject(R.id.swipeRefreshLayout)
	private SwipeRefreshLayout swipeRefreshLayout;
	private SelectVoucherAdapter adapter;

	private LinearLayoutManager linearLayoutManager;

	/**
	 * The adapter draws the checked flags held on these items, so every selection change is made
	 * on these objects and then followed by a refresh.
	 */
	ArrayList<VouchersListDto> mVouchersList;
	ArrayList<VoucherDto> mVouchers;
	private int mPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AxdApplication.addActivity(this);
		interceptorUserLogin(CardPayActivity.class,savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
	@Override
	protected void init() {
		setTitle("选择优惠券");
		linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		mVouchersList = getIntent().getParcelableArrayListExtra("mVouchersList");
		mVouchers = getIntent().getParcelableArrayListExtra("mVouchers");
		mPosition = getIntent().getIntExtra("mPosition", 0);
		// Clamps the incoming index: an index in range is kept, any other becomes the list size,
		// meaning none. For example, size 3 with mPosition 5 gives 3, and the loop below then
		// checks no item. A null list gives 0.
		position = mVouchersList != null
				? (mPosition >= 0 && mPosition < mVouchersList.size() ? mPosition : mVouchersList.size()) : 0;
		if (mVouchersList != null && mVouchersList.size() > 0){
			rl_voucher.setLayoutManager(linearLayoutManager);
			rl_voucher.setItemAnimator(new DefaultItemAnimator());
			rl_voucher.addItemDecoration(new SpaceItmeDecoration(2));
			for (int i = 0; i < mVouchersList.size(); i++) {
				if (mPosition == i){
					mVouchersList.get(i).setChecked(true);
				}else {
					mVouchersList.get(i).setChecked(false);
				}
			}
			adapter = new SelectVoucherAdapter(SelectVoucherActivity.this, mVouchersList, SelectVoucherActivity.this);
			rl_voucher.setAdapter(adapter);
			// Pull-to-refresh stays off because the list is filled only from the intent, so there
			// is nothing to reload.
			swipeRefreshLayout.setEnabled(false);
		}

		card_pay_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("position",position );
				// If the user never tapped an item, the returned index is the clamped starting
				// index.
				setResult(101, intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private int position;
	@Override
	public void onItemClick(View view, int position) {
		// only react while the list is idle and not computing its layout
		if(rl_voucher.getScrollState()==0&&!rl_voucher.isComputingLayout()){
			// The guard matters because notifyDataSetChanged throws while RecyclerView is
			// computing a layout. Tapping the checked item clears it and sets position to the list
			// size. For example, with size 4 and item 2 checked, tapping 2 gives position 4 and no
			// checked item, while tapping 1 checks only item 1.
			this.position = position;
			for (int i = 0; i < mVouchersList.size(); i++) {
				if (position == i) {
					if (mVouchersList.get(i).isChecked()){
						this.position = mVouchersList.size();
						mVouchersList.get(i).setChecked(false);
					}else {
						mVouchersList.get(i).setChecked(true);
					}
				}else {
					mVouchersList.get(i).setChecked(false);
				}
			}
			adapter.notifyDataSetChanged();
		}

	}
}
