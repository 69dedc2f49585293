/*
 * Lists the user's orders with order status 5, ten per page, through MyOrderPresenterImpl, which
 * receives this fragment as its view. The view is built once in onCreateView, and page 1 is
 * requested there. renderOrderFragments appends each page that has orders and moves pageNo to the
 * next page to fetch, and scrolling onto the last row asks for that page. A pull-to-refresh or any
 * resume after the first empties the list and starts again from page 1, and tapping a row opens
 * CarWashOrderDetailActivity for that order.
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

public class MyOrderCancleFragment extends BaseFragment implements MyOrderView, CustomItemClickListener{
    private BaseActivity activity;
    /**
     * Cached after the first inflate, so later onCreateView calls return it without rebuilding the
     * list or sending another request.
     */
    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyOrderRecordAdapter adapter = null;
    private LinearLayoutManager layoutManager;
    private int lastVisibleItem;
    /**
     * Raised when scrolling starts a load and lowered in hideProgress, which keeps repeated idle
     * events at the bottom from fetching the same page twice.
     */
    private boolean loadingMore = false;
    private List<MyOrderDto> dataList;
    private final int pageSize = 10;
    /**
     * The page the next load asks for; it only grows in renderOrderFragments, after a page arrives
     * with orders.
     */
    private int pageNo = 1;
    private final Integer ORDER_STATUS = 5;
    private final MyOrderPresenter presenter = new MyOrderPresenterImpl(this);
    private RelativeLayout noneDataLayout;
    private boolean flag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_order, container, false);
            activity = (BaseActivity) getActivity();
            // dataList and the adapter are created here, so this must precede any use of them; the
            // first request then passes page 1 directly while pageNo is still 1.
            initView(view);
            if (dataList != null && dataList.size() > 0 ){
                dataList.clear();
            }
            getOrderInfos(pageSize, 1);
        }
        return view;
    }

    /**
     * The pageSize parameter shadows the field, and every caller passes the field itself, so it is
     * always 10.
     */
    private void getOrderInfos(final int pageSize,int pagNo) {
        MyOrderVo vo = new MyOrderVo(ORDER_STATUS,pageSize,pagNo);
        presenter.getOrderInfos(vo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens in onCreateView; later resumes reload from the first page
        if (flag){
            pageNo=1;
            dataList.clear();
            adapter.notifyDataSetChanged();
            getOrderInfos(pageSize, pageNo);
        }
        flag = true;
    }

    /**
     * The adapter holds the same dataList object, so every clear or addAll on it needs
     * notifyDataSetChanged afterwards for the rows to match.
     */
    private void initView(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_order_record_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_my_order_record_list);
        dataList = new ArrayList<>();
        noneDataLayout = (RelativeLayout) view.findViewById(R.id.ll_none_data_fragment);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        adapter = new MyOrderRecordAdapter(getActivity(),getClass(),dataList,this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo=1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setEnabled(swipeRefreshLayout.isRefreshing());
                getOrderInfos(pageSize, pageNo);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fetches the next page only once scrolling stops with the last adapter row
                // visible and nothing else loading or refreshing. For example, with 10 rows,
                // lastVisibleItem 9 gives 9 + 1 == 10, and pageNo, which is 2 by then, is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !swipeRefreshLayout.isRefreshing() && !loadingMore) {
                    loadingMore = true;
                    getOrderInfos(pageSize, pageNo);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The refresh gesture is enabled only when row 0 is fully visible, so a downward
                // drag elsewhere just scrolls the list.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        recyclerView.setAdapter(adapter);
    }
    /**
     * A page with orders advances pageNo and appends them. An empty page after page 1 undoes the
     * advance and shows a no-more-data toast. An empty first page hides the list behind the
     * empty-data layout. For example, if page 3 comes back empty, pageNo goes from 3 to 4 and back
     * to 3.
     */
    @Override
    public void renderOrderFragments(List<MyOrderDto> orders,int totalRecord) {
        if ((orders!=null && orders.size()>0) || pageNo>1) {
            pageNo++;
            if (orders == null || orders.size()==0){
                pageNo--;
                showMsg("没有更多加载了");
            }else {
                dataList.addAll(orders);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                noneDataLayout.setVisibility(View.GONE);
            }
        }else {
            swipeRefreshLayout.setVisibility(View.GONE);
            noneDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void renderConfirmedOrder(NoUseDto dto) {

    }

    @Override
    public void showProgress() {
        ((BaseActivity)getActivity()).showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        // Cleared outside the try so that a throwing dialog call, such as when getActivity is null
        // after detach, still unblocks scroll loading.
        loadingMore = false;
        try {
            ((BaseActivity) getActivity()).dismissProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showMsg(String msg) {
        super.showToast(msg);
    }

    /**
     * position is used as an index into dataList; an empty list or a null entry shows the
     * empty-data layout rather than opening the detail screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        if(dataList.size()>0){
            MyOrderDto dto = dataList.get(position);
            if(dto!=null){
                //跳转
                Intent intent = new Intent(getActivity(), CarWashOrderDetailActivity.class);
                intent.putExtra("MyOrderDto",dto);
                if(intent!=null){
                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "car_washing_05");
                    startActivity(intent);
                }
            }else{
                swipeRefreshLayout.setVisibility(View.GONE);
                noneDataLayout.setVisibility(View.VISIBLE);
            }
        }else{
            swipeRefreshLayout.setVisibility(View.GONE);
            noneDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
