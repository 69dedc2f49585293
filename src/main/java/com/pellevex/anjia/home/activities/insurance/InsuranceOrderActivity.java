/*
 * Lists the user's insurance-market orders in a MyListView and reloads them from the start on
 * every resume and every pull-to-refresh. initData empties the shared dtoList and asks
 * QueryInsurancePresenter for orders. getCarInsuranceOrderSuccess appends the result and reverses
 * it. When the query fails or returns no orders, the activity closes itself and opens
 * InsuranceActivity. Buttons lead to InsuranceActivity and to OrderActivity.
 */
package com.pellevex.anjia.home.activities.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.MyListView;
import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.home.adapter.InsuranceOrderAdapter;
import com.pellevex.anjia.home.presenter.insurance.QueryInsurancePresenter;
import com.pellevex.anjia.home.presenter.insurance.QueryInsurancePresenterImpl;
import com.pellevex.anjia.home.view.CarInsuranceOrderView;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.vo.QueryInsuranceVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 车保超市订单列表
 */
@ContentView(R.layout.activity_insurance_order)
public class InsuranceOrderActivity extends BaseActivity implements CarInsuranceOrderView {

	private InsuranceOrderAdapter adapter;
	@ViewInject(R.id.insurance_order_list)
	private MyListView orderLv;
	@ViewInject(R.id.add_car_btn)
	private Button addCarBtn;

	@ViewInject(R.id.rl_insurance_order)
	private RelativeLayout rlOrder;

	@ViewInject(R.id.swipeRefreshLayout)
	private SwipeRefreshLayout swipeRefreshLayout;

	private QueryInsurancePresenter queryInsurancePresenter = new QueryInsurancePresenterImpl(this);

	/**
	 * Shared with the adapter and changed in place; initData empties it before each query, so
	 * success only ever appends to an empty list.
	 */
	private List<CarInsuranceOrderDto> dtoList = new ArrayList<CarInsuranceOrderDto>();

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		interceptorUserLogin(CarInsuranceOrderActivity.class,savedInstanceState);
		AxdApplication.addActivity(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	private void initData() {
		// Clears and redraws before the request so stale rows are not shown while the new ones
		// load.
		if (null != dtoList && dtoList.size() > 0) {
			dtoList.clear();
			adapter.notifyDataSetChanged();
		}
		QueryInsuranceVo vo = new QueryInsuranceVo("1.0");
		queryInsurancePresenter.getCarInsuranceOrders(vo);
	}

	private void initView() {
		adapter = new InsuranceOrderAdapter(this, dtoList);
		orderLv.setAdapter(adapter);
		addCarBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InsuranceOrderActivity.this,InsuranceActivity.class);
				startActivity(intent);
			}
		});

		rlOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InsuranceOrderActivity.this, OrderActivity.class);
				// The order type value 2 and the flag are read by OrderActivity.
				intent.putExtra("orderType",2);
				intent.putExtra("flag",true);
				startActivity(intent);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen runs a full reload, so the list never keeps rows from an
		// earlier visit.
		initData();
	}

	@Override
	protected void init() {
		setTitle("车保超市");
		orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(InsuranceOrderActivity.this,InsuranceOrderDetailActivity.class);
				// The position indexes dtoList directly; it lines up with the rows because the
				// adapter was built on this same list.
				intent.putExtra("carInsuranceOrderDto", (Serializable) dtoList.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void getCarInsuranceOrderSuccess(List<CarInsuranceOrderDto> list) {
		swipeRefreshLayout.setRefreshing(false);
		if(null != list && list.size()>0){
			// Example: a reply of [A, B, C] into the emptied list is shown as [C, B, A]. The
			// reversal is correct only because initData cleared the list first.
			dtoList.addAll(list);
			Collections.reverse(dtoList);
			adapter.notifyDataSetChanged();
		}else{
			// no orders yet: go to the insurance page instead
			finish();
			startActivity(new Intent(InsuranceOrderActivity.this,InsuranceActivity.class));
		}
	}

	@Override
	public void getCarInsuranceOrderFailure(String msg) {
		// Any failure, whatever its message, takes the same exit to InsuranceActivity.
		finish();
		startActivity(new Intent(InsuranceOrderActivity.this,InsuranceActivity.class));
	}

	@Override
	public String getVersion() {
		return null;
	}

	@Override
	public void showProgress() {
		showProgressDialog("请稍后......");
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showMsg(String msg) {
	}

}
