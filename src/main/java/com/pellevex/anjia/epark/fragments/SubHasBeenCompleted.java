/*
 * Shows a pull-to-refresh list of order records fetched with the argument 2 on every presenter
 * call, and opens the tapped record's detail screen. A MyOrderPresenterImpl bound to this fragment
 * as MyOrderView is asked to refresh on each onResume and on a pull, and to load more when
 * scrolling settles on the last row. It replies through notifyDataSetChanged, which replaces the
 * contents of the records list shared with the SubOrderAdapter. It also replies through
 * showParkingList or noParkingList for the list or the empty layout, and through onSuccess or
 * onFail, which stop the spinner and dismiss the progress dialog.
 */
package com.pellevex.anjia.epark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.carsebright.adapter.MyDecoration;
import com.pellevex.anjia.dto.MyOrderListRecord;
import com.pellevex.anjia.epark.activities.EParkOrderProgressActivity;
import com.pellevex.anjia.epark.adapter.SubOrderAdapter;
import com.pellevex.anjia.epark.presenter.MyOrderPresenter;
import com.pellevex.anjia.epark.presenter.MyOrderPresenterImpl;
import com.pellevex.anjia.epark.view.MyOrderView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SubHasBeenCompleted extends SubOrderFragment
        implements CustomItemClickListener,MyOrderView{
    private LinearLayoutManager layoutManager;
    /**
     * Holds the last visible row index from onScrolled; checked against the item count once
     * scrolling goes idle, and 0 before any scroll.
     */
    private int lastVisibleItem;
    private LinearLayout llOrderRecords;
    private RelativeLayout llNoneDataLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private SubOrderAdapter adapter;
    private BaseActivity activity;
    /**
     * Kept after the first inflation so that repeated onCreateView calls reuse the same wired
     * layout.
     */
    private View view;

    /**
     * Exists from construction, ahead of the views; callbacks like showParkingList read views that
     * initView assigns, so onCreateView has to run first.
     */
    private MyOrderPresenter mMyOrderPresenter=new MyOrderPresenterImpl(this);

    /**
     * Given to the adapter once, so updates clear and refill it rather than assigning a new list.
     */
    private List<MyOrderListRecord> records=new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Skips inflation and initView when a view already exists, which avoids stacking a second
        // scroll listener.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_subscribeorder, container, false);
            activity=(BaseActivity)getActivity();
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        llOrderRecords = (LinearLayout) view.findViewById(R.id.ll_subscribe_order);
        llNoneDataLayout = (RelativeLayout) view.findViewById(R.id.ll_no_subscribe_order);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_subscribe_order);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_subscribe_order);
        layoutManager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubOrderAdapter(activity, records, this);
        recyclerView.setAdapter(adapter);
        MyDecoration myDecoration = new MyDecoration(12);
        recyclerView.addItemDecoration(myDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // Example: with 8 rows and row 7 last visible, 7 + 1 == 8 so getMyOrderList(2)
                    // is called; with row 5 last visible, nothing happens.
                    mMyOrderPresenter.getMyOrderList(2);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The pull gesture is enabled only while row 0 is completely visible, so a
                // downward drag elsewhere scrolls the list.
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Off until the request ends; onSuccess and onFail both switch it back on.
                mSwipeRefreshLayout.setEnabled(false);
                mMyOrderPresenter.refreshOrderList(2);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a reload, not just the first display.
        mMyOrderPresenter.refreshOrderList(2);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent=new Intent(activity, EParkOrderProgressActivity.class);
        // putExtra accepts the record only as a Serializable or Parcelable; the position comes
        // from the adapter and indexes records.
        intent.putExtra("MyOrderListRecord",records.get(position));
        startActivity(intent);
    }

    @Override
    public void onSuccess(String msg) {
        // The toast depends on hasLength accepting the message; the spinner and dialog cleanup
        // below runs regardless.
        if (StringUtils.hasLength(msg)){
            showToast(msg);
        }
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        hideProgress();
    }

    @Override
    public void onFail(String msg) {
        if (StringUtils.hasLength(msg)){
            showToast(msg);
        }
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        hideProgress();
    }

    @Override
    public void notifyDataSetChanged(List<MyOrderListRecord> list) {
        // The adapter keeps the same list reference, so clearing and refilling it in place is what
        // makes the new rows appear; an empty list shows none.
        records.clear();
        records.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        ((BaseActivity)getActivity()).showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        // After the fragment detaches, getActivity() returns null, and a late presenter callback
        // can still land here.
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void showParkingList() {
        // Shows the list and hides the empty layout; noParkingList does the opposite.
        llOrderRecords.setVisibility(View.VISIBLE);
        llNoneDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void noParkingList() {
        llNoneDataLayout.setVisibility(View.VISIBLE);
        llOrderRecords.setVisibility(View.GONE);
    }
}
