/*
 * Shows GiftConvertDto records in a RecyclerView under a SwipeRefreshLayout, loaded through a
 * GiftConvertPresenterImpl that answers via getGiftSuccess and getGiftFail. A refresh is requested
 * each time the fragment is both resumed and visible, and on pull-to-refresh. A load-more is
 * requested when scrolling stops at the end of a list of 10 or more items. Each result replaces
 * the whole list; a failure or an adapter callback swaps it for the rlNone empty view.
 */
package com.pellevex.anjia.monthlyrent.fragment;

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
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.monthlyrent.dto.GiftConvertDto;
import com.pellevex.anjia.monthlyrent.presenter.GiftConvertPresenter;
import com.pellevex.anjia.monthlyrent.presenter.GiftConvertPresenterImpl;
import com.pellevex.anjia.monthlyrent.view.GiftConvertView;
import com.pellevex.anjia.my.activities.GiftCashingRecordActivity;
import com.pellevex.anjia.my.adapter.GiftCashingRecordAdapter;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发货
 *一般fragment嵌套viewpager，这个fragmengt里不能使用onCreat里写初始化加载数据的方法了，
 * 特别是在加载数据很慢的时候，所以在fragmengt里用框架里自带方法：setUserVisibleHint();
 * 滑动切换的就会被执行该方法了
 */

public class GiftSendGoodsFragment extends BaseFragment implements GiftConvertView, GiftCashingRecordAdapter.OnSetNoOrderPagerListener {
    //滑动最后一个Item的位置
    private int lastVisibleItem;
    private GiftCashingRecordActivity activity;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManger;
    private GiftCashingRecordAdapter adapter;
    /**
     * Backing data for the adapter, which is built with this same list object; getGiftSuccess
     * changes it in place and then calls notifyDataSetChanged.
     */
    private List<GiftConvertDto> list = new ArrayList<GiftConvertDto>();
    /**
     * Built with this fragment as its view during construction; its callbacks use
     * swipeRefreshLayout and rlNone, which exist only after initView.
     */
    private GiftConvertPresenter giftConverPresenter = new GiftConvertPresenterImpl(this);
    private RelativeLayout rlNone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_cashing_record, container, false);
        // The host must be a GiftCashingRecordActivity, or this cast throws ClassCastException.
        activity  = (GiftCashingRecordActivity) getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches a setUserVisibleHint(true) that arrived before the fragment was resumed and was
        // therefore skipped there.
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    public void onVisibilityChanged(boolean isVisible){
        if(isVisible){
            giftConverPresenter.getGiftConverRefresh();
        }
    }

    private void initView(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
        rlNone = (RelativeLayout)view.findViewById(R.id.rl_gold_card_no_find);

        adapter = new GiftCashingRecordAdapter(activity, list,this,"SHIPPED");
        layoutManger = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManger);

        // 设置item动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //给recyclerView对象设置适配器
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling stops with the last item on screen: with 12
                // items, lastVisibleItem must be 11, since 11 + 1 == 12.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() ) {
                    // Skipped while a pull-to-refresh is running; lists under 10 items never ask
                    // for more, which also stops the initial lastVisibleItem of 0 from firing on a
                    // one-item list.
                    if (!swipeRefreshLayout.isRefreshing() && adapter.getItemCount()>=10) {
                        //加载更多的业务请求
                        giftConverPresenter.getGiftConver();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManger.findLastVisibleItemPosition();
                // Pull-to-refresh is allowed only while item 0 is fully shown, so a downward drag
                // mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManger.findFirstCompletelyVisibleItemPosition()==0);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks a second pull while this request is pending; getGiftSuccess and
                // getGiftFail turn it back on.
                swipeRefreshLayout.setEnabled(false);
                //数据刷新操作
                giftConverPresenter.getGiftConverRefresh();
            }
        });
    }

    @Override
    public void getGiftSuccess(List<GiftConvertDto> dtoList) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        rlNone.setVisibility(View.GONE);

        // Whatever the presenter passes becomes the whole list, for load-more as well as refresh;
        // a null or empty dtoList leaves an empty list in view rather than rlNone.
        if(list != null && list.size() >0){
            list.clear();
        }
        if(dtoList != null && dtoList.size() >0){
            list.addAll(dtoList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getGiftFail(String msg) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if(StringUtils.hasLength(msg)){
            // That exact text only raises a toast and keeps the current list; any other non-empty
            // message hides the list behind rlNone.
            if("没有更多加载了......".equals(msg)){
                showToast(msg);
            }else{
                swipeRefreshLayout.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns "SHIPPED", the same string handed to the adapter in initView; changing one without
     * the other makes them disagree.
     */
    @Override
    public String status() {
        return "SHIPPED";
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后......", activity);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    /**
     * Called by the adapter through OnSetNoOrderPagerListener; getGiftSuccess swaps the views
     * back.
     */
    @Override
    public void setNoOrderPager() {
        swipeRefreshLayout.setVisibility(View.GONE);
        rlNone.setVisibility(View.VISIBLE);
    }
}
