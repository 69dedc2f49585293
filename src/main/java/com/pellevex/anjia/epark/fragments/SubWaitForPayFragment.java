/*
 * Shows one list of orders in a pull-to-refresh RecyclerView and acts as the view for a
 * MyOrderPresenterImpl, passing 0 on every presenter call. The presenter is asked for a fresh list
 * on each resume and on each pull-down, and getMyOrderList is called when scrolling stops on the
 * last row. The presenter answers through the MyOrderView callbacks. notifyDataSetChanged replaces
 * the records the adapter draws, showParkingList and noParkingList switch between the list and the
 * empty placeholder, and onSuccess or onFail ends the loading state. Tapping a row opens
 * EParkOrderProgressActivity with that row's record.
 */
package com.pellevex.anjia.epark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.carsebright.adapter.MyDecoration;
import com.pellevex.anjia.dto.MyOrderListRecord;
import com.pellevex.anjia.epark.activities.EParkOrderProgressActivity;
import com.pellevex.anjia.epark.adapter.SubOrderAdapter;
import com.pellevex.anjia.epark.presenter.MyOrderPresenter;
import com.pellevex.anjia.epark.presenter.MyOrderPresenterImpl;
import com.pellevex.anjia.epark.view.MyOrderView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 待支付
 */
public class SubWaitForPayFragment extends SubOrderFragment implements CustomItemClickListener,MyOrderView {
	private View view;
	private BaseActivity activity;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LinearLayout llOrderRecords;
	private RelativeLayout llNoneDataLayout;
	private RecyclerView recyclerView;
	private SubOrderAdapter adapter;
	private LinearLayoutManager layoutManager;
	private int lastVisibleItem;
	/**
	 * Built when the fragment object is constructed, before any view exists, so callbacks that
	 * touch views rely on onCreateView having already run initView.
	 */
	private MyOrderPresenter mMyOrderPresenter = new MyOrderPresenterImpl(this);
	/**
	 * One list object lasts for the fragment's lifetime, because the adapter is built on it and
	 * onItemClick indexes into it.
	 */
	private List<MyOrderListRecord> records  = new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a later request returns the same tree and
		// initView is not repeated.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_subscribeorder,container,false);
			activity = (BaseActivity) getActivity();
			initView(view);
		}
		return view;
	}

	private void initView(View view) {
		llOrderRecords = (LinearLayout) view.findViewById(R.id.ll_subscribe_order);
		llNoneDataLayout = (RelativeLayout) view.findViewById(R.id.ll_no_subscribe_order);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_subscribe_order);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_subscribe_order);
		layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new SubOrderAdapter(activity,records,this);
		recyclerView.setAdapter(adapter);
		MyDecoration myDecoration = new MyDecoration(12);
		recyclerView.addItemDecoration(myDecoration);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// lastVisibleItem is the value onScrolled last stored. For example, with 10 rows and
			// position 9 last visible, 9 + 1 equals the item count of 10, so stopping there calls
			// getMyOrderList.
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// 当前状态为停止滑动
				// 且最后一个可视的ITEM是最后一条
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
					mMyOrderPresenter.getMyOrderList(0);
				}
				super.onScrollStateChanged(recyclerView, newState);
			}

			// Pull-to-refresh stays enabled only while position 0 is fully visible, so a downward
			// drag in the middle of the list scrolls it instead of refreshing.
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// 获取最后一个可视的ITEM
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				// 根据条目是否完全显示判断是否能够刷新
				mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
			}
		});
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Turned off while the request runs, and onSuccess and onFail turn it back on.
				mSwipeRefreshLayout.setEnabled(false);
				mMyOrderPresenter.refreshOrderList(0);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including a return from the order detail screen.
		mMyOrderPresenter.refreshOrderList(0);
	}

	@Override
	public void onItemClick(View view,int position) {
		Intent intent = new Intent(activity,EParkOrderProgressActivity.class);
		// position indexes the same records list the adapter was built on, and putExtra with an
		// object requires MyOrderListRecord to be Serializable or Parcelable.
		intent.putExtra("MyOrderListRecord",records.get(position));
		startActivity(intent);
	}

	/** 请求成功后接口 **/
	@Override
	public void onSuccess(String msg) {
		// Both outcomes end the same way, with an optional toast, then the swipe control
		// re-enabled, its spinner stopped and the dialog dismissed, so either answer clears the
		// loading state.
		if(StringUtils.hasLength(msg)) {
			showToast(msg);
		}
		mSwipeRefreshLayout.setEnabled(true);
		mSwipeRefreshLayout.setRefreshing(false);
		hideProgress();
	}
	/** 请求失败后接口 **/
	@Override
	public void onFail(String msg) {
		if(StringUtils.hasLength(msg)) {
			showToast(msg);
		}
		mSwipeRefreshLayout.setEnabled(true);
		mSwipeRefreshLayout.setRefreshing(false);
		hideProgress();
	}
	/** 刷新列表 **/
	@Override
	public void notifyDataSetChanged(List<MyOrderListRecord> list) {
		// Clearing and adding in place keeps the object the adapter was given, and an empty list
		// leaves no rows.
		records.clear();
		records.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Has no effect, and the toasts here come from onSuccess and onFail.
	 */
	@Override
	public void showMsg(String msg) {

	}

	@Override
	public void showParkingList() {
		// After either of these two calls, exactly one of the list container and the empty
		// placeholder is visible.
		llOrderRecords.setVisibility(View.VISIBLE);
		llNoneDataLayout.setVisibility(View.GONE);
	}

	@Override
	public void noParkingList() {
		llNoneDataLayout.setVisibility(View.VISIBLE);
		llOrderRecords.setVisibility(View.GONE);
	}

	@Override
	public void showProgress() {
		((BaseActivity)getActivity()).showProgressDialog("");
	}

	@Override
	public void hideProgress() {
		// getActivity() is null once the fragment is detached, so a late response then dismisses
		// nothing.
		if (getActivity() != null) {
			((BaseActivity)getActivity()).dismissProgressDialog();
		}
	}
}
