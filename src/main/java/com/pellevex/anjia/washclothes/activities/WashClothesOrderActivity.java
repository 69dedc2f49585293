/*
 * Shows the user's laundry orders in a scrollable list and opens a detail screen chosen by each
 * order's state when a row is tapped. The activity owns one order list that it shares with
 * WashClothesOrderAdapter and refills in place. WashClothesOrderPresenterImpl fetches the orders
 * and reports back through getWashOrderSuccess or getWashOrderFailure. A fetch starts on every
 * resume, on pull-to-refresh, and when scrolling stops at the bottom of a list of at least 20
 * rows. A pull disables the swipe layout, and both result callbacks enable it again.
 */
package com.pellevex.anjia.washclothes.activities;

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
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.washclothes.adapter.WashClothesOrderAdapter;
import com.pellevex.anjia.washclothes.presenter.WashClothesOrderPresenter;
import com.pellevex.anjia.washclothes.presenter.WashClothesOrderPresenterImpl;
import com.pellevex.anjia.washclothes.view.WashClothesOrderView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 洗衣订单
 */
@ContentView(R.layout.activity_wash_clothes_order)
public class WashClothesOrderActivity extends BaseActivity implements CustomItemClickListener,WashClothesOrderView ,WashClothesOrderAdapter.OnSetNoOrderPagerListener{
    @ViewInject(R.id.rv_wash_order)
    private RecyclerView recyclerView;//洗衣订单数据视图
    private WashClothesOrderAdapter adapter;//洗衣订单数据适配器
    private LinearLayoutManager linearLayoutManager;//线性布局管理器
    @ViewInject(R.id.ll_none_wash_clothes_order)
    private RelativeLayout rlNone;//空订单页面

    @ViewInject(R.id.srl_wash_order)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Updated in onScrolled and read when scrolling stops, to detect that the last row is on
     * screen.
     */
    private int lastVisibleItem;//最后一个可见子项位置

    /**
     * Built during field initialization with this activity as its view, so the presenter exists
     * before onCreate runs.
     */
    private WashClothesOrderPresenter washClothesOrderPresenter = new WashClothesOrderPresenterImpl(this);//订单页面逻辑处理

    /**
     * The same list instance is given to the adapter, so it is only cleared and refilled, never
     * replaced; a new list object would leave the adapter showing the old one.
     */
    private List<WashClothesOrderDto> list = new ArrayList<>();//洗衣订单集合
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(WashClothesOrderActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    private boolean flag =false;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first showing and on every return to the foreground, for example after a
        // detail screen opened from onItemClick closes, so the orders are fetched again each time.
        washClothesOrderPresenter.refreshOrderInfos();
    }
    @Override
    protected void init() {
        setTitle("我的订单");
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // The activity implements CustomItemClickListener and OnSetNoOrderPagerListener, so it
        // serves as those callbacks as well as the context; list is shared with the adapter by
        // reference.
        adapter = new WashClothesOrderAdapter(this,this,list,this);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabling the layout blocks a second pull while this fetch runs;
                // getWashOrderSuccess and getWashOrderFailure enable it again.
                swipeRefreshLayout.setEnabled(false);
                washClothesOrderPresenter.refreshOrderInfos();
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(50));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fetches again only when scrolling stops with the last row visible, no refresh is
                // running and at least 20 rows are loaded; with 20 rows the last index is 19, so
                // 19 + 1 == 20 passes, while a list of 12 rows never triggers this.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && !swipeRefreshLayout.isRefreshing()
                        && adapter.getItemCount() >= 20) {
                    washClothesOrderPresenter.refreshOrderInfos();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is allowed only while the first row is fully visible, so a
                // downward drag in the middle of the list scrolls instead of refreshing.
                swipeRefreshLayout
                        .setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? true
                                : false);
            }

        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Branches are tried in order and the first match wins, with status and feePayStatus
        // together choosing the screen. Statuses 4 and 5 open the in-service screen when
        // feePayStatus is 1 and the waiting-to-pay screen when it is 0, and status 6 is split by
        // isUserGraded. Any other combination, such as status 4 with feePayStatus 2 or an unlisted
        // status, leaves intent null.
        Intent intent = null;
        if(list.get(position).getStatus() == 0){//待报价确认
            intent = new Intent(this,OrderWaiteConfirmActivity.class);
            intent.putExtra("washOrder",list.get(position));
        }else if(list.get(position).getStatus() == 1){//已取消
            intent = new Intent(this,OrderCancelActivity.class);
            intent.putExtra("washOrder",list.get(position));
        }else if(list.get(position).getStatus() == 3){
            intent = new Intent(this,OrderRefusedActivity.class);
            intent.putExtra("washOrder",list.get(position));
        }else if(list.get(position).getStatus() == 4&&list.get(position).getFeePayStatus()==1){
            intent = new Intent(this,OrderServiceingActivity.class);
            intent.putExtra("washOrder",list.get(position));
        }else if(list.get(position).getStatus() == 6&&list.get(position).isUserGraded()){
            intent = new Intent(this,OrderCommentFinshActivity.class);
            intent.putExtra("washOrder",list.get(position));
        }else if(list.get(position).getStatus() == 6&&!list.get(position).isUserGraded()){
            intent = new Intent(this,OrderCommentingFinshActivity.class);
            intent.putExtra("washOrder",list.get(position));
        }else if(list.get(position).getStatus() == 2){
            intent = new Intent(this,OrderConfirmActivity.class);
            intent.putExtra("washOrder",list.get(position));
        }else if(list.get(position).getStatus() == 5&&list.get(position).getFeePayStatus()==1){
            intent = new Intent(this,OrderServiceingActivity.class);
            intent.putExtra("washOrder",list.get(position));
        }else if(list.get(position).getStatus() == 4&&list.get(position).getFeePayStatus()==0||
                list.get(position).getStatus() == 5&&list.get(position).getFeePayStatus()==0){
            intent = new Intent(this,OrderWaiteToPayActivity.class);
            intent.putExtra("washOrder",list.get(position));
        }

        // When no branch matched, nothing is started and the tap has no effect.
        if (intent!=null){
            startActivity(intent);
        }
    }

    @Override
    public void getWashOrderSuccess(List<WashClothesOrderDto> washClothesOrderDtos) {
        // Ends the refresh state started by a pull and brings the list back if the empty-order
        // page was showing.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        rlNone.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // Each successful fetch replaces all rows rather than appending to them, and an empty
        // result leaves an empty list on screen instead of the empty-order page.
        if(list!=null&&list.size()>0){
            list.clear();
        }
        list.addAll(washClothesOrderDtos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getWashOrderFailure(String msg) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty message changes nothing beyond stopping the refresh. The fixed text
        // below is shown as a toast and the current rows are kept, while any other message hides
        // the list and shows the empty-order page.
        if(StringUtils.hasLength(msg)){
            if("没有更多加载了......".equals(msg)){
                showToast(msg);
            }else {
                swipeRefreshLayout.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
            }
        }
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
    public void setNoOrderPager() {
        // Callback of WashClothesOrderAdapter.OnSetNoOrderPagerListener; it hides the list and
        // shows the empty-order page, the same switch a failed fetch makes.
        swipeRefreshLayout.setVisibility(View.GONE);
        rlNone.setVisibility(View.VISIBLE);
    }
}
