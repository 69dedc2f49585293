/*
 * Shows the not-shipped gift exchange records in a pull-to-refresh list and drives a presenter
 * that fetches them. The fragment builds the list in initView. It then asks the presenter for a
 * fresh first page whenever the fragment is both resumed and visible, and on every pull-down. It
 * asks for another page when the user stops scrolling at the bottom. Results come back through the
 * GiftConvertView callbacks, which refill the list, switch between the list and the empty panel,
 * and re-enable the swipe gesture that onRefresh disabled.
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

public class NotSendGoodsFragment extends BaseFragment implements GiftConvertView, GiftCashingRecordAdapter.OnSetNoOrderPagerListener{
    private RecyclerView recyclerView;//内容视图
    private GiftCashingRecordActivity activity;//管理Fragment的Activity
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    private LinearLayoutManager layoutManger;//列表类型
    private GiftCashingRecordAdapter adapter;//数据Adapter
    private RelativeLayout rlNone;

    /**
     * Adapter position of the last item on screen; it is updated on every scroll and read when
     * scrolling settles to decide whether to load another page.
     */
    private int lastVisibleItem;

    /**
     * Backing data handed to the adapter at construction; getGiftSuccess edits it in place and
     * then notifies the adapter.
     */
    private List<GiftConvertDto> list = new ArrayList<>();

    /**
     * Built when the field is initialised, with this fragment as its view, so it already exists
     * before onCreateView runs.
     */
    private GiftConvertPresenter giftConverPresenter = new GiftConvertPresenterImpl(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gift_cashing_record, container, false);
        // The hosting activity must be a GiftCashingRecordActivity; any other host makes this cast
        // throw ClassCastException.
        activity = (GiftCashingRecordActivity) getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint this covers both orders in which the fragment can
        // become resumed and visible, so a refresh runs as soon as both hold, whichever comes
        // last.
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

    /**
     * Only becoming visible does any work; becoming hidden triggers nothing.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            giftConverPresenter.getGiftConverRefresh();
        }
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        rlNone = (RelativeLayout) view.findViewById(R.id.rl_gold_card_no_find);
        adapter = new GiftCashingRecordAdapter(activity, list, this, "NOT_SHIPPED");
        layoutManger = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManger);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list has stopped at its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // Example: with 10 items and lastVisibleItem 9, 9 + 1 equals 10 and the next
                    // page is requested. A list of 7 items never pages, and neither does any list
                    // while a refresh is running.
                    if (!swipeRefreshLayout.isRefreshing() && adapter.getItemCount() >= 10) {
                        giftConverPresenter.getGiftConver();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManger.findLastVisibleItemPosition();// 获取最后一个可见的ItemPosition
                // Pull-to-refresh is allowed only while the first item is fully visible, that is,
                // while the list is at its top.
                swipeRefreshLayout.setEnabled(layoutManger.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The gesture is turned off while the request runs so another pull cannot start a
                // second one; getGiftSuccess and getGiftFail turn it back on.
                swipeRefreshLayout.setEnabled(false);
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
        if (list != null && list.size() > 0) {
            list.clear();
        }
        if (dtoList != null && dtoList.size() > 0) {
            list.addAll(dtoList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getGiftFail(String msg) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if (StringUtils.hasLength(msg)) {
            if ("没有更多加载了......".equals(msg)) {
                showToast(msg);
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String status() {
        return "NOT_SHIPPED";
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

    @Override
    public void setNoOrderPager() {
        swipeRefreshLayout.setVisibility(View.GONE);
        rlNone.setVisibility(View.VISIBLE);
    }
}
