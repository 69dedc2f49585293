/*
 * Shows the signed-in user's car insurance orders in a RecyclerView with pull-to-refresh. Every
 * resume, every pull and every stop at the bottom of a long enough list asks the presenter for
 * orders through refreshOrderInfos. The presenter answers through the CarInsuranceOrderView
 * callbacks. Those callbacks rewrite the one dtoList that the adapter was built with, or swap the
 * list area for the empty-orders layout. Tapping a row opens InsuranceOrderDetailActivity with
 * that row's DTO.
 */
package com.pellevex.anjia.home.activities.insurance;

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
import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.home.adapter.CarInsuranceOrderAdapter;
import com.pellevex.anjia.home.presenter.insurance.CarInsuranceOrderPresenter;
import com.pellevex.anjia.home.presenter.insurance.CarInsuranceOrderPresenterImpl;
import com.pellevex.anjia.home.view.CarInsuranceOrderView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_car_insurance_order)
public class CarInsuranceOrderActivity extends BaseActivity implements CarInsuranceOrderView, CustomItemClickListener, CarInsuranceOrderAdapter.OnSetNoOrderPagerListener {


    @ViewInject(R.id.rv_insurance_order)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_insurance_order)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_none_insurance_order)
    private RelativeLayout rlNone;

    private CarInsuranceOrderAdapter adapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Built with this activity as its view, so results come back through
     * getCarInsuranceOrderSuccess and getCarInsuranceOrderFailure.
     */
    private CarInsuranceOrderPresenter carInsuranceOrderPresenter = new CarInsuranceOrderPresenterImpl(this);

    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * settles.
     */
    private int lastVisibleItem;

    /**
     * The list object handed to the adapter; callbacks change its contents in place and never
     * reassign it.
     */
    private List<CarInsuranceOrderDto> dtoList = new ArrayList<>();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(CarInsuranceOrderActivity.class, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including coming back from the order detail page.
        carInsuranceOrderPresenter.refreshOrderInfos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }


    @Override
    protected void init() {
        setTitle("我的订单");
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new CarInsuranceOrderAdapter(CarInsuranceOrderActivity.this, dtoList, CarInsuranceOrderActivity.this, CarInsuranceOrderActivity.this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turned off while a request is in flight so a second pull cannot start another;
                // both result callbacks turn it back on.
                swipeRefreshLayout.setEnabled(false);
                carInsuranceOrderPresenter.refreshOrderInfos();
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(50));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // reached the last item while idle: request more orders
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == adapter.getItemCount() &&
                        !swipeRefreshLayout.isRefreshing() &&
                        adapter.getItemCount() >= 10) {
                    carInsuranceOrderPresenter.refreshOrderInfos();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is allowed only while row 0 is fully visible, so a downward drag
                // in mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void getCarInsuranceOrderSuccess(List<CarInsuranceOrderDto> list) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        rlNone.setVisibility(View.GONE);
        // Clearing and then adding keeps the same list object, so the adapter sees the new rows
        // after notifyDataSetChanged.
        if (null != dtoList && dtoList.size() > 0) {
            dtoList.clear();
        }
        dtoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCarInsuranceOrderFailure(String msg) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty message only stops the spinner and leaves the screen as it is.
        if (StringUtils.hasLength(msg)) {
            // The end-of-list message is shown as a toast and the loaded rows stay; any other
            // message replaces the list with the empty-orders layout.
            if ("没有更多加载了......".equals(msg)) {
                showToast(msg);
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getVersion() {
        return "1.0";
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
        showToast(msg);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against stale positions, for example a tap that lands just after the list was
        // cleared.
        if (null != dtoList && dtoList.size() > 0 && position > -1 && position < dtoList.size()) {
            Intent intent = new Intent(this, InsuranceOrderDetailActivity.class);
            intent.putExtra("carInsuranceOrderDto", dtoList.get(position));
            startActivity(intent);
        }
    }

    @Override
    public void setNoOrderPager() {
        swipeRefreshLayout.setVisibility(View.GONE);
        rlNone.setVisibility(View.VISIBLE);
    }
}
