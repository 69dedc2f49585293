/*
 * Lists the user's past bills with pull-to-refresh and load-more. Requests go to
 * GetMyBillPresenterImpl, and results come back through the GetMyBillView callbacks this activity
 * implements. Scroll events keep lastVisibleItem current and decide when more is requested, while
 * the refresh and success or failure callbacks switch the swipe control off and back on. Tapping a
 * row opens HistoryBillDetailsActivity with that bill.
 */
package com.pellevex.anjia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.community.adapter.HistoryBillAdapter;
import com.pellevex.anjia.community.dto.MyBillDto;
import com.pellevex.anjia.community.presenter.GetMyBillPresenter;
import com.pellevex.anjia.community.presenter.GetMyBillPresenterImpl;
import com.pellevex.anjia.community.view.GetMyBillView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 历史账单
 */
@ContentView(R.layout.activity_history_bill)
public class HistoryBillActivity extends BaseActivity implements CustomItemClickListener,
		GetMyBillView {
	@ViewInject(R.id.srl_his_bill)
	private SwipeRefreshLayout swipeRefreshLayout;
	@ViewInject(R.id.rv_his_bill)
	private RecyclerView recyclerView;
	@ViewInject(R.id.rl_none)
	private RelativeLayout rlNone;
	private LinearLayoutManager layoutManager;
	/**
	 * Written by onScrolled and read when scrolling stops, to tell whether the last row is
	 * showing.
	 */
	private int lastVisibleItem;
	private HistoryBillAdapter adapter;
	private List<MyBillDto> list;
	
	private GetMyBillPresenter getMyBillPresenter = new GetMyBillPresenterImpl(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(HistoryBillActivity.class,savedInstanceState);
		AxdApplication.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
	
	@Override
	protected void init() {
		setTitle("历史账单");
		// The backing list is created before the first request and shared with the adapter, so the
		// callbacks change the adapter's data in place.
		list = new ArrayList<MyBillDto>();
		getMyBillPresenter.getMyBillHistoryRefresh();
		
		layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new SpaceItmeDecoration(50));
		adapter = new HistoryBillAdapter(this,this,list);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Load-more fires only when scrolling has stopped on the final row, no refresh is
				// running, and at least 10 rows are shown. For example, lastVisibleItem 9 with 10
				// rows requests more, while 5 rows never do.
				if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==adapter.getItemCount()) {
					if(!swipeRefreshLayout.isRefreshing()&&adapter.getItemCount()>=10){
						getMyBillPresenter.getMyBillHistory();
					}
				}
			}
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				// Pull-to-refresh is allowed only while the first row is fully visible, so
				// dragging down inside the list scrolls it instead of refreshing.
				swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition()==0);
			}
		});
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Stays disabled until a success or failure callback turns it back on, so another
				// pull cannot start a second refresh in the meantime.
				swipeRefreshLayout.setEnabled(false);
				getMyBillPresenter.getMyBillHistoryRefresh();
			}
		});
	}
	
	@Override
	public void onItemClick(View view, int position) {
		/**列表点击*/
		if(list!=null&&list.size()>0&&position>=0&&position<list.size()) {
			Intent intent = new Intent(HistoryBillActivity.this,HistoryBillDetailsActivity.class);
			intent.putExtra("dtoList",list.get(position));
			startActivity(intent);
		}
	}
	
	@Override
	public void showMsg(String msg) {
	
	}
	
	@Override
	public void getMyBillsSuccess(List<MyBillDto> dtoList) {
		swipeRefreshLayout.setEnabled(true);
		swipeRefreshLayout.setRefreshing(false);
		// Each delivered result replaces the shown rows rather than being appended to them.
		if(list!=null&&list.size()>0) {
			list.clear();
		}
		list.addAll(dtoList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void getMyBillsFailure(String msg) {
		swipeRefreshLayout.setEnabled(true);
		swipeRefreshLayout.setRefreshing(false);
		// A null or empty message only stops the spinner. The no-more-data text just shows a
		// toast, and any other message hides the list and shows the empty view.
		if(StringUtils.hasLength(msg)) {
			if("没有更多加载了......".equals(msg)) {
				showToast(msg);
			} else {
				swipeRefreshLayout.setVisibility(View.GONE);
				rlNone.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void showProgress() {
		showProgressDialog("请稍后.....");
	}
	
	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}
}
