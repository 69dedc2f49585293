/*
 * Works the same as SubWaitForPayFragment, except that every presenter call passes 1 instead of 0.
 * A MyOrderPresenterImpl built with this fragment as its view is asked to refresh on resume and on
 * pull-down. getMyOrderList is called when the list comes to rest on its last row. The presenter's
 * callbacks replace the shared records list, toggle the list against the empty placeholder and
 * clear the loading state. Tapping a row sends that row's record to EParkOrderProgressActivity.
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

public class SubWaitingFragment extends SubOrderFragment implements CustomItemClickListener,MyOrderView {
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
	 * Created with the fragment itself as its view at construction time, while its responses touch
	 * views that exist only after onCreateView.
	 */
	private MyOrderPresenter mMyOrderPresenter = new MyOrderPresenterImpl(this);
	/**
	 * The adapter draws this list and onItemClick reads it, so updates change its contents rather
	 * than replacing the object.
	 */
	private List<MyOrderListRecord> records  = new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and wiring run once per fragment instance, and later calls return the cached
		// view.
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
			// For example, 4 rows with position 3 last visible gives 3 + 1 == 4, so coming to rest
			// there asks the presenter for more. lastVisibleItem holds whatever onScrolled last
			// recorded.
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// 当前状态为停止滑动
				// 且最后一个可视的ITEM是最后一条
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
					mMyOrderPresenter.getMyOrderList(1);
				}
				super.onScrollStateChanged(recyclerView, newState);
			}

			// Pull-to-refresh is allowed only while row 0 is completely on screen, and otherwise
			// the gesture scrolls the list.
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
				// Turned off so that a second pull cannot start another request before onSuccess
				// or onFail re-enables it.
				mSwipeRefreshLayout.setEnabled(false);
				mMyOrderPresenter.refreshOrderList(1);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume fetches the list again.
		mMyOrderPresenter.refreshOrderList(1);
	}

	@Override
	public void onItemClick(View view,int position) {
		Intent intent = new Intent(activity,EParkOrderProgressActivity.class);
		// The index refers to records, the list the adapter was constructed with.
		intent.putExtra("MyOrderListRecord",records.get(position));
		startActivity(intent);
	}

	/** 请求成功后接口 **/
	@Override
	public void onSuccess(String msg) {
		// A toast appears only when msg has length. The refresh control is then re-enabled and
		// stopped and the dialog hidden, the same as in onFail.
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
		// The contents are swapped in place on the same list object, and then the adapter redraws
		// every row.
		records.clear();
		records.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showParkingList() {
		// These two calls are opposites: this one shows the record container and hides the
		// placeholder, and noParkingList does the reverse.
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

	/**
	 * The BaseActivity it is attached to owns the progress dialog; once detached, nothing is done.
	 */
	@Override
	public void hideProgress() {
		if (getActivity() != null) {
			((BaseActivity)getActivity()).dismissProgressDialog();
		}
	}

	@Override
	public void showMsg(String msg) {

	}
}
