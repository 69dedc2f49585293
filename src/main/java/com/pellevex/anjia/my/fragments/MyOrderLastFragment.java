/*
 * Shows a pull-to-refresh list of orders with status value 2 that keeps loading as you scroll,
 * fetched ten at a time through a MyOrderPresenter built with this fragment as its view.
 * getOrderInfos sends every request. renderOrderFragments appends each returned page to dataList,
 * which is the same list the adapter draws from, then advances pageNo so the next request asks for
 * the following page. Pull-to-refresh and every onResume after the first reset pageNo to 1 and
 * empty the list before asking again; stopping at the last row asks for the next page.
 */
package com.pellevex.anjia.my.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.carsebright.activitise.CarWashOrderDetailActivity;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.NoUseDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.adapter.MyOrderRecordAdapter;
import com.pellevex.anjia.my.presenter.MyOrderPresenter;
import com.pellevex.anjia.my.presenter.MyOrderPresenterImpl;
import com.pellevex.anjia.my.view.MyOrderView;
import com.pellevex.anjia.vo.MyOrderVo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车界面 订单页面 实现类（订单状态 2）
 */
public class MyOrderLastFragment extends BaseFragment implements MyOrderView, CustomItemClickListener {

    /**
     * Inflated only once and then reused, so a rebuilt view hierarchy keeps the orders already
     * loaded instead of fetching them again.
     */
    private View view;
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private MyOrderRecordAdapter adapter = null;
    private LinearLayoutManager layoutManager;
    /**
     * Shared with the adapter by reference, so each clear or addAll here needs a
     * notifyDataSetChanged before the rows match it.
     */
    private List<MyOrderDto> dataList;
    private RelativeLayout noneDataLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Refreshed on every scroll and compared with the adapter's item count to detect that the end
     * of the list is on screen.
     */
    private int lastVisibleItem;//翻页相关
    /**
     * Set when a next-page request starts and cleared in hideProgress, so repeated idle events at
     * the bottom send no further page requests meanwhile.
     */
    private boolean loadingMore = false;

    private final int pageSize = 10;
    /**
     * 1-based number of the page to request next; renderOrderFragments raises it after each
     * non-empty page, and refresh or resume puts it back to 1.
     */
    private int pageNo = 1;
    /**
     * Status value sent with every request; it decides which orders this list holds.
     */
    private final Integer ORDER_STATUS = 2;
    private final MyOrderPresenter presenter = new MyOrderPresenterImpl(this);

    /**
     * Stays false until the first onResume, so that resume doesn't repeat the page-1 load
     * onCreateView has just started.
     */
    private boolean flag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null){
            view = inflater.inflate(R.layout.fragment_my_order, container,false);
            activity = (BaseActivity) getActivity();
            initView(view);
            if (dataList != null && dataList.size()>0){
                dataList.clear();
            }
            getOrderInfos(pageSize,pageNo);
        }
        return view;
    }

    //请求限量 分页 的订单数据
    private void getOrderInfos(int pageSize,int pagNo){
        // The query carries the status value, the page size and the page number, and the presenter
        // performs the request.
        MyOrderVo vo = new MyOrderVo(ORDER_STATUS, pageSize, pagNo);
        presenter.getOrderInfos(vo);
    }

    /**
     * 再次显示时回到第一页重新加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied and the adapter told before page 1 is requested, so the new rows
        // aren't appended after stale ones.
        if (flag){
            pageNo = 1;
            dataList.clear();
            adapter.notifyDataSetChanged();
            getOrderInfos(pageSize,pageNo);
        }
        flag = true;
    }

    //初始化UI
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_order_record_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_my_order_record_list);
        dataList = new ArrayList<>();
        noneDataLayout = (RelativeLayout) view.findViewById(R.id.ll_none_data_fragment);
        layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        adapter = new MyOrderRecordAdapter(getActivity(),getClass(),dataList,MyOrderLastFragment.this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                pageNo = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                // Leaves the gesture enabled only while its spinner is showing; onScrolled enables
                // it again once the first row is fully visible.
                swipeRefreshLayout.setEnabled(swipeRefreshLayout.isRefreshing());
                getOrderInfos(pageSize, pageNo);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override//翻页相关
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads more only when scrolling has stopped with the last item visible and no
                // refresh or earlier page load is running; e.g. after one page of 10 rows pageNo
                // is 2, and with position 9 visible 9 + 1 == 10, so page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !swipeRefreshLayout.isRefreshing() && !loadingMore) {
                    loadingMore = true;
                    getOrderInfos(pageSize,pageNo);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh works only while the top row is fully visible, so dragging down
                // mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void renderOrderFragments(List<MyOrderDto> orders,int totalNum) {
        // A non-empty page, or any reply once pageNo is past 1, takes the paging branch; an empty
        // first page shows the placeholder. Example: pageNo 1 with 10 orders becomes pageNo 2 with
        // 10 rows.
        if ((orders != null && orders.size() > 0) || pageNo > 1) {
            pageNo++;
            // An empty later page undoes the increment, e.g. 2 goes to 3 and back to 2, so the
            // next scroll to the end asks for the same page again, and a toast reports there is
            // nothing more.
            if (orders != null && orders.size() == 0){
                pageNo--;
                showMsg("没有更多加载了");
            }else {
                dataList.addAll(orders);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                noneDataLayout.setVisibility(View.GONE);
            }
        } else {
            // The list stays hidden until a later non-empty page makes it visible again.
            swipeRefreshLayout.setVisibility(View.GONE);
            noneDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void renderConfirmedOrder(NoUseDto dto) {

    }

    @Override
    public void showProgress() {
        ((BaseActivity) getActivity()).showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        // Cleared before the try so a failing dismiss can't block later page loads; the catch also
        // absorbs getActivity() returning null once the fragment is detached.
        loadingMore = false;
        try {
            ((BaseActivity) getActivity()).dismissProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMsg(String msg) {
        super.showToast(msg);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the detail screen for the tapped order, passing it under the extra key MyOrderDto
        // and logging an analytics event first; an empty list or a null entry shows the
        // placeholder instead.
        if (dataList.size() > 0){
            MyOrderDto dto = dataList.get(position);
            if (dto != null){
                Intent intent = new Intent(getActivity(), CarWashOrderDetailActivity.class);
                intent.putExtra("MyOrderDto",dto);
                if (intent != null){
                    MobclickAgent.onEvent(getActivity().getApplicationContext(),"car_washing_05");
                    startActivity(intent);
                }
            }else {
                swipeRefreshLayout.setVisibility(View.GONE);
                noneDataLayout.setVisibility(View.VISIBLE);
            }
        }else {
            swipeRefreshLayout.setVisibility(View.GONE);
            noneDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
