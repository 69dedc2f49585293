/*
 * Lists the user's cars with their violation data, loaded through CarViolationPresenter, which
 * reports back to this activity through the CarOffenceFindView and DeleteCarView callbacks. Every
 * reload calls presenter.getCarViolations. A reload starts on pull-to-refresh, in onCreate, after
 * a car is deleted, or in onResume when a payment or comment screen has set the shared
 * Constant.CONTROL_RESULT flag. A successful load fills the adapter and sizes the list, and a
 * failed one swaps in the empty layout. Taps open the add-car screen, the violation order list or
 * a per-plate query result.
 */
package com.pellevex.anjia.illegal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.register.addCar.AddCarNewActivity;
import com.pellevex.anjia.illegal.adapter.CarOffenceFindAdapter;
import com.pellevex.anjia.illegal.dto.CarViolationsDto;
import com.pellevex.anjia.illegal.presenter.CarViolationPresenter;
import com.pellevex.anjia.illegal.presenter.CarViolationPresenterImpl;
import com.pellevex.anjia.illegal.view.CarOffenceFindView;
import com.pellevex.anjia.illegal.view.DeleteCarView;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_car_offence_find)
public class CarOffenceFindActivity extends BaseActivity implements
		AlertDialog.OnShowingListener,SwipeMenuListView.OnCloseSwipeRefreshListener,View.OnClickListener,CarOffenceFindView,DeleteCarView, AdapterView.OnItemClickListener {

	@ViewInject(R.id.illegal_list_view)
	private ListView listView;
	@ViewInject(R.id.scroll_view)
	private ScrollView scrollView;
	@ViewInject(R.id.add_car_btn)
	private Button addCarBtn;
	@ViewInject(R.id.btn_add_car)
	private Button btnAddCar;
	@ViewInject(R.id.swipe_refresh)
	private SwipeRefreshLayout swipeRefresh;
	@ViewInject(R.id.order_msg_layout)
	private RelativeLayout orderMsgLayout;
	@ViewInject(R.id.msg_title_txt)
	private TextView msgTitleTxt;

	@ViewInject(R.id.ll_none)
	private LinearLayout llNone;

	
	private CarViolationPresenter presenter = new CarViolationPresenterImpl(this,this);
	
	/**
	 * Last list from a successful load; onItemClick indexes it by position, so it must stay in
	 * step with the adapter's data.
	 */
	private List<CarViolationsDto> dtos;
	private CarOffenceFindAdapter adapter;
	private SwipeRefreshLayout.OnRefreshListener refreshListener;
	
	
	private AlertDialog alertDialog;
	private String license;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AxdApplication.addActivity(this);
		// The first reload runs only when the login check returns true.
		if(interceptorUserLogin(CarOffenceFindActivity.class,savedInstanceState)){
			toRefresh();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	   // The flag is read once and cleared before reloading, so a later resume reloads again only
	   // if another screen sets it.
	   if(Constant.CONTROL_RESULT){
			Constant.CONTROL_RESULT = false;
			toRefresh();
		}
	}


	@Override
	protected void init() {
		adapter = new CarOffenceFindAdapter(this, dtos);
		listView.setAdapter(adapter);
		btnAddCar.setOnClickListener(this);
		addCarBtn.setOnClickListener(this);
		orderMsgLayout.setOnClickListener(this);
		msgTitleTxt.setOnClickListener(this);
		// A caller can pass isNull=true to start on the empty layout; a later successful load
		// switches back to the list.
		if (getIntent().getBooleanExtra("isNull", false)) {
			swipeRefresh.setVisibility(View.GONE);
			llNone.setVisibility(View.VISIBLE);
		}
		initRefresh();
	}

	/**
	 * Needs refreshListener from initRefresh in init(). It calls onRefresh directly because
	 * setRefreshing only shows the spinner and does not invoke the listener.
	 */
	private void toRefresh(){
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(true);
			}
		});
		refreshListener.onRefresh();
	}
	
	private void initRefresh(){
		refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				presenter.getCarViolations();
			}
		};
		swipeRefresh.setOnRefreshListener(refreshListener);
	}
	
	
	/**
	 * Gives the ListView a fixed height of 174dp per row, then pushes the add button down with a
	 * top margin when the list is short. The 58dp bar is subtracted from the screen height and is
	 * also added in the test. Example at 1px per dp, on an 800px screen with two cars:
	 * screenHeight is 742, the list is 348, and 348+58+105=511 < 742, so topMargin = 742-348-65 =
	 * 329.
	 */
	private void initViewLocation() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		int barHeight = DisplayUtil.dip2px(this, 58);
		screenHeight = screenHeight - barHeight;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
		layoutParams.height = adapter.getCount() * DisplayUtil.dip2px(this, 174);
		listView.setLayoutParams(layoutParams);
		int bottom = DisplayUtil.dip2px(this, 105);
		if (layoutParams.height + barHeight + bottom < screenHeight) {
			int top = screenHeight - layoutParams.height - DisplayUtil.dip2px(this, 65);
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) addCarBtn.getLayoutParams();
			layoutParam.topMargin = top;
			addCarBtn.setLayoutParams(layoutParam);
		}
		// Item clicks are wired only here, after a successful load.
		listView.setOnItemClickListener(this);
	}

	/**
	 * Built once and reused, so the confirm handler reads license when it is clicked. Its progress
	 * dialog is dismissed by deleteCarSuccess or deleteCarFailure.
	 */
	private void showDeleteDialog() {
		if (alertDialog == null) {
			alertDialog = new AlertDialog(this).builder();
			alertDialog.setOnShowingListener(this);
			alertDialog.setTitle("提示").setMsg("确定要删除当前车辆?").setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showProgressDialog("请稍后...");
							presenter.deleteUserCar(userName, license);
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
		}
		alertDialog.show();
	}

	@Override
	public void isShowing(boolean isShowing) {

	}

	@Override
	public void onScrollStart() {
		// While a swipe-menu row is being dragged, both the outer ScrollView and pull-to-refresh
		// are disabled; onScrollEnd re-enables them.
		scrollView.setEnabled(false);
		swipeRefresh.setEnabled(false);
	}

	@Override
	public void onScrollEnd() {
		scrollView.setEnabled(true);
		swipeRefresh.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_car_btn:
			case R.id.btn_add_car:
				Intent addCar = new Intent(this,AddCarNewActivity.class);
				startActivity(addCar);
				break;
			case R.id.order_msg_layout:
			case R.id.msg_title_txt:
				Intent intent = new Intent(this,OrderActivity.class);
				intent.putExtra("orderType", 4);//4 违章订单
				intent.putExtra("flag", true);
				startActivity(intent);
				break;
			default:
				break;
			}
	}

	@Override
	public void getCarViolationsSuccess(List<CarViolationsDto> dtos) {
		// Stops the spinner first. The list is then kept for onItemClick and given to the adapter.
		// The list views come back if a failure or the isNull extra had hidden them. Finally the
		// height is recomputed for the new row count.
		closeRefresh();
		this.dtos = dtos;
		adapter.setDtos(dtos);
		adapter.notifyDataSetChanged();
		if(swipeRefresh.getVisibility()==View.GONE){
			swipeRefresh.setVisibility(View.VISIBLE);
			llNone.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
		initViewLocation();
	}
	
	private void closeRefresh(){
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(false);
			}
		});
	}

	@Override
	public void getCarViolationsFailure(String msg) {
		// Toasts only a non-empty message that differs from the no-plate-bound message; either way
		// the empty layout replaces the list.
		if(StringUtils.hasLength(msg)&&!"尚未绑定车牌".equals(msg)){
			showToast(msg);
		}
		swipeRefresh.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		llNone.setVisibility(View.VISIBLE);
	}

	@Override
	public void deleteCarSuccess() {
		dismissProgressDialog();
		showToast("操作成功");
		toRefresh();
	}

	@Override
	public void deleteCarFailure(String msg) {
		dismissProgressDialog();
		showToast(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dtos from the last successful load, and only that car's plate is passed
        // on.
        Intent it = new Intent(this,QueryResultActivity.class);
        it.putExtra("license",dtos.get(position).getLicense());
        startActivity(it);
	}
}
