/*
 * Shows a paged list of packages and opens the details of a tapped one. Data comes from a
 * PackagePresenter that reports back through setPackages or packageNull. When the "Goods_Type"
 * extra is non-empty it loads temporary packages, otherwise regular ones, ten per page. pageNo is
 * shared by pull-to-refresh, scroll-to-end paging and the presenter callbacks. Two refresh layouts
 * take turns on screen: the first holds the list, and the second appears when the first page comes
 * back empty.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.GoodsRecyclerViewAdapter;
import com.pellevex.anjia.carsebright.presenter.PackagePresenter;
import com.pellevex.anjia.carsebright.presenter.PackagePresenterImpl;
import com.pellevex.anjia.carsebright.view.PackageView;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_goods)
public class GoodsActivity extends BaseActivity implements CustomItemClickListener,
		View.OnClickListener,PackageView{
	/**
	 * Page size passed to every presenter call.
	 */
	private final int pageSize= 10;
	/**
	 * Position of the last visible row, refreshed on each scroll and compared with the adapter
	 * size to detect the end of the list.
	 */
	int lastVisibleItem = 0;
	/**
	 * 1-based page counter; it goes up on reaching the end and packageNull steps it back when that
	 * page is empty.
	 */
	int pageNo = 1;
	/**
	 * Set only by setPackages and cleared in onStop; onItemClick indexes into it with the adapter
	 * position.
	 */
	List<MyPackagesDto> myPackagesDtos;
	@ViewInject(R.id.rv_goods)
	RecyclerView recyclerView;
	@ViewInject(R.id.goods_back)
	TextView textBack;
	private LinearLayoutManager linearLayoutManager;
	private GoodsRecyclerViewAdapter adapter;
	@ViewInject(R.id.swipe_refresh_widget1)
	SwipeRefreshLayout swipeRefreshLayout1;
	@ViewInject(R.id.swipe_refresh_widget2)
	SwipeRefreshLayout swipeRefreshLayout2;
	private PackagePresenter packagePresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.interceptorUserLogin(GoodsActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
	}
	
	@Override
	protected void init() {
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		packagePresenter=new PackagePresenterImpl(this);
		// Read before the layout manager has a RecyclerView or any rows, so this is only a
		// starting value until onScrolled overwrites it.
		lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new GoodsRecyclerViewAdapter(this,myPackagesDtos,this);
		recyclerView.setAdapter(adapter);
		textBack.setOnClickListener(this);
		initSwipeRefresh();
	}

	@Override
	protected void onResume() {
		// Every return to the screen reloads from page 1, so paging does not carry over after
		// leaving the screen.
		showProgressDialog("正在加载中");
		pageNo = 1;
		if (getIntent().getStringExtra("Goods_Type")!=null&&getIntent().getStringExtra("Goods_Type").length()>0) {
			packagePresenter.showTemporayPackage(pageSize,pageNo);
		}else {
			// The regular branch passes a literal 1, which equals the pageNo just set.
			packagePresenter.selectPackage(pageSize,1);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Dropping the list and replacing the presenter means the next onResume starts from an
		// empty state.
		this.myPackagesDtos = null;
		this.packagePresenter = new PackagePresenterImpl(this);
		super.onStop();
	}

	private void initSwipeRefresh() {
		swipeRefreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				swipeRefreshLayout1.setEnabled(swipeRefreshLayout1.isRefreshing());
				if (getIntent().getStringExtra("Goods_Type")!=null&&getIntent().getStringExtra("Goods_Type").length()>0) {
					packagePresenter.showTemporayPackage(pageSize,pageNo);
				}else {
					packagePresenter.selectPackage(pageSize,1);
				}
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
				// Pull-to-refresh is allowed only while the first row is fully visible, that is,
				// when the list is at the top.
				swipeRefreshLayout1.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads the next page once scrolling stops with the last row visible; with 10
				// rows, lastVisibleItem 9 gives 9 + 1 == 10, and pageNo goes from 1 to 2.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
					pageNo++;
					if (getIntent().getStringExtra("Goods_Type")!=null&&getIntent().getStringExtra("Goods_Type").length()>0) {
						packagePresenter.showTemporayPackage(pageSize,pageNo);
					}else {
						packagePresenter.selectPackage(pageSize,pageNo);
					}
					swipeRefreshLayout1.setRefreshing(false);
				}
			}
		});
		// Refreshing the empty-state layout reloads page 1, the same way the list layout does.
		swipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				swipeRefreshLayout2.setEnabled(swipeRefreshLayout2.isRefreshing());
				if (getIntent().getStringExtra("Goods_Type")!=null&&getIntent().getStringExtra("Goods_Type").length()>0) {
					packagePresenter.showTemporayPackage(pageSize,pageNo);
				}else {
					packagePresenter.selectPackage(pageSize,1);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	public void onItemClick(View view, int pos) {
		Intent it = new Intent(this,GoodsDetailsActivity.class);
		// pos is the adapter position, which matches myPackagesDtos because setPackages gives the
		// adapter that same list.
		it.putExtra("myPackagesDto", myPackagesDtos.get(pos));
		startActivity(it);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_back:
			finish();
			break;
		}
	}
	/**
	 * Steps pageNo back so the next scroll to the end asks for the same page again; a page 3 that
	 * returns nothing leaves pageNo at 2. Switches to swipeRefreshLayout2 only when page 1 returns
	 * nothing and it is not already shown.
	 */
	@Override
	public void packageNull(String msg) {
		dismissProgressDialog();
		showToast(msg);
		swipeRefreshLayout1.setRefreshing(false);
		swipeRefreshLayout2.setRefreshing(false);
		if (swipeRefreshLayout2.getVisibility()==View.GONE && pageNo==1) {
			show();
		}
		if (pageNo>1) {
			pageNo-=1;
		}
		
	}

	@Override
	public void setPackages(List<MyPackagesDto> myPackagesDtos) {
		dismissProgressDialog();
		// A successful load brings the list layout back if an empty first page had hidden it.
		if (swipeRefreshLayout1.getVisibility()==View.GONE) {
			hide();
		}		
		swipeRefreshLayout1.setRefreshing(false);
		swipeRefreshLayout2.setRefreshing(false);
		// The held list and the adapter both take the passed list as it is.
		this.myPackagesDtos = myPackagesDtos;
		adapter.setList(myPackagesDtos);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Hides the list layout and shows the empty-state layout; hide() swaps them back.
	 */
	void show(){
		swipeRefreshLayout1.setVisibility(View.GONE);
		swipeRefreshLayout2.setVisibility(View.VISIBLE);
	}
	void hide(){
		swipeRefreshLayout1.setVisibility(View.VISIBLE);
		swipeRefreshLayout2.setVisibility(View.GONE);
	}
}
