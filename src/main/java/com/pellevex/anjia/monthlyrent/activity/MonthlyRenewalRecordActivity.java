/*
 * Shows the user's payment records in a RecyclerView, fed by a presenter that reports back through
 * the RenewalRecordView callbacks. init fires the first request. It also wires pull-to-refresh to
 * getMonthlyRecordRefresh and adds a scroll listener that requests more once the last row settles
 * on screen. Both success and failure re-enable the SwipeRefreshLayout and stop its spinner. On
 * success, the adapter's shared list is refilled with the returned records. On failure, the screen
 * either toasts the no-more-data message or replaces the list with the empty-state layout.
 */
package com.pellevex.anjia.monthlyrent.activity;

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
import com.pellevex.anjia.monthlyrent.adapter.MonthlyRenewalRecordAdapter;
import com.pellevex.anjia.monthlyrent.dto.MonthlyRentDto;
import com.pellevex.anjia.monthlyrent.presenter.MonthlyRecordPresenter;
import com.pellevex.anjia.monthlyrent.presenter.MonthlyRecordPresenterImpl;
import com.pellevex.anjia.monthlyrent.view.RenewalRecordView;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_monthly_renewal_record)
public class MonthlyRenewalRecordActivity extends BaseActivity implements RenewalRecordView {

    @ViewInject(R.id.rv_monthly)
    private RecyclerView recyclerView;

    @ViewInject(R.id.srl_monthly)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.rl_no_find)
    private RelativeLayout rlNone;


    /**
     * Shared with the adapter by reference, so results are written into this same instance and
     * followed by notifyDataSetChanged; the field itself is not reassigned.
     */
    private List<MonthlyRentDto> list;
    private MonthlyRenewalRecordAdapter adapter;
    private MonthlyRecordPresenter monthlyRecordPresenter = new MonthlyRecordPresenterImpl(this);
    private LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll in onScrolled and read when scrolling settles, to tell whether the
     * bottom row is on screen.
     */
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MonthlyRenewalRecordActivity.class, savedInstanceState);

        AxdApplication.addActivity(this);

    }

    @Override
    protected void init() {
        setTitle("缴费记录");

        // Created before the first request so the success callback has a list to fill.
        list = new ArrayList<>();
        //获取数据
        monthlyRecordPresenter.getMonthlyRecord();

        //设置线性布局管理器
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(50));

        //设置适配器
        adapter = new MonthlyRenewalRecordAdapter(this,list);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断当前的状态是停止滑动且  获取的最后一个条目时所有条目的总数  并且没有刷新层    此条件满足则开始加载更多数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && !swipeRefreshLayout.isRefreshing()
                        && adapter.getItemCount()>=10) {
                    // Example: with 10 items and lastVisibleItem 9, 9 + 1 == 10, so when scrolling
                    // stops and no refresh is running, another request is made. With fewer than 10
                    // items this listener makes no request.
                    monthlyRecordPresenter.getMonthlyRecord();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //找到最后一个可见条目的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //判断当recyclerView滑动到顶部时 为刷新层设置可用
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        //刷新布局
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //正在刷新时需要禁止滑动
                swipeRefreshLayout.setEnabled(false);
                // The layout is disabled so no second pull can start while the request runs; both
                // result callbacks turn it back on.
                monthlyRecordPresenter.getMonthlyRecordRefresh();
            }
        });

    }

    @Override
    public void getMonthlyRecordSuccess(int totalNum, List<MonthlyRentDto> monthlyRentDtoList) {
        //停止刷新
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // Clearing first means each successful response replaces what is shown instead of
        // appending to it, and this includes responses to the scroll-triggered request.
        if(list!=null && list.size()>0){
            list.clear();
        }

        list.addAll(monthlyRentDtoList);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void getMonthlyRecordFailure(String msg) {
        //停止刷新
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty message only stops the spinner, and the record list stays as it was.
        if(StringUtils.hasLength(msg)){

            if("没有更多加载了......".equals(msg)){
                showToast(msg);
            }else {
                // Hiding the refresh layout also hides its pull gesture, leaving only the
                // empty-state view on screen.
                swipeRefreshLayout.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void showMsg(String msg) {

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
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
}
